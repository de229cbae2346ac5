/*
 * Runs a chat between the signed-in user, keyed by MainActivity.userEmailId, and one fixed
 * receiver account in Firestore, with shortcuts to dial, open WhatsApp, send an email or open the
 * FAQ page. When the device is online, onResume shows a loading dialog, binds the views, wires the
 * click handlers and attaches a live query through showChat; onPause detaches that query. Sending
 * first writes the message under the sender's thread, and only when that write completes does it
 * write an unread copy with the same id under the receiver's thread. The live query reads the
 * receiver-side path, so a sent message shows up once that second write lands.
 */
package com.elsatec.getgaari.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Adapters.ChatAdapter;
import com.elsatec.getgaari.ModelClass.ChatMessageData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatwithAdmin extends AppCompatActivity  {

    RecyclerView chatView;
    EditText chatMessage;
    ImageButton sendBtn;
    FirebaseFirestore firestore;
    /**
     * recieverId and messageId are set by saveInSenderAccount and read later by
     * saveInRecieverAccount, so the second write depends on the first having run; message holds
     * the trimmed text captured on the last send click.
     */
    String recieverId, messageId, message, contactNumber;
    /**
     * Emptied and refilled from each query snapshot, and read by saveInSenderAccount to decide
     * whether to log the analytics event.
     */
    ArrayList<ChatMessageData> chatList = new ArrayList<>();
    ChatAdapter adapter;
    RelativeLayout chatlist_RL;
    Query chatQuery;
    ListenerRegistration chatListener;
    TextView disclaimer, personName;
    /**
     * Static, so other classes can reach the date label; it is rebound to this screen's view on
     * every init call.
     */
    public static TextView date_tv;
    Intent callIntent;
    ImageView emailAdmin;
    boolean isFromAllChatsActivity;
    ImageView callContact,whatsappCntct;
    TextView faq;
    ViewDialog viewDialog;
    View view;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onBackPressed() {
        // Back always leaves for a fresh MainActivity and closes this screen, instead of popping
        // to whatever came before.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_with_admin);
        init();
        // Clears MainActivity's section flags and sets GetAGaari as both the back-press target and
        // the main fragment, so returning to MainActivity opens that fragment.
        MainActivity.isGetGaari = false;
        MainActivity.isProfile = false;
        MainActivity.isMyCars = false;
        Utils.getInstance().setOnBackPressedFragment(new GetAGaari());
        Utils.getInstance().setMainActivityFragment(new GetAGaari());
    }

    private void init(){
        chatView = findViewById(R.id.chatview_rv);
        chatMessage = findViewById(R.id.chatMessage_et);
        sendBtn = findViewById(R.id.sendBtn);
        firestore = FirebaseFirestore.getInstance();
        chatlist_RL = findViewById(R.id.chatlist_rl);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        whatsappCntct = findViewById(R.id.contactonWhatsapp);
        callContact = findViewById(R.id.contactoncall);
        disclaimer = findViewById(R.id.chatDisclaimer);
        date_tv = findViewById(R.id.chateDate_tv);
        emailAdmin =  findViewById(R.id.email_admin);
        faq = findViewById(R.id.faq_admin);


        // Used by both the dial button and the WhatsApp link.
        contactNumber = "+925550100100";

            // If the intent has no extras, getExtras returns null and the getBoolean call throws;
            // the catch then leaves the flag false.
            Bundle bundles = getIntent().getExtras();
            try{
                isFromAllChatsActivity = bundles.getBoolean("AllChatsActivity");
            }
            catch (Exception e){
                isFromAllChatsActivity = false;
            }

    }
    /**
     * init runs again here, re-binding views and re-reading extras; listeners and the chat query
     * are attached on every resume while connected, and onPause removes the snapshot listener.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Offline resumes only show an alert: no dialog, no handlers and no listener, so
        // chatListener stays as it was.
        if(Utils.getInstance().isInternetConnected(this)){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // The dialog is hidden by the first snapshot callback in showChat, whether that
            // snapshot has messages or not.
            viewDialog = new ViewDialog(this);
            viewDialog.showDialog();
            init();
            clickListeners();
            showChat();
        }else {
            Utils.getInstance().AlertMessage(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // chatListener is still null if every resume so far happened offline, hence the check.
        if (chatListener != null) {
            chatListener.remove();
        }
    }

 

 
    private void clickListeners() {
        sendBtn.setOnClickListener(view -> {
            message = chatMessage.getText().toString().trim();
            // Whitespace-only input trims to empty and is dropped, as is any send while no user id
            // is set; the field is cleared only when a send goes ahead.
            if (!message.isEmpty() && MainActivity.userEmailId!=null) {
                chatMessage.setText("");
                callContact.setVisibility(View.VISIBLE);
                whatsappCntct.setVisibility(View.VISIBLE);
                saveInSenderAccount();
            }
        });
        whatsappCntct.setOnClickListener(v -> {
            String url;
            // If the number already contains "92" it is used as is; otherwise "92" is put in
            // front. The stored number contains it, so the URL becomes the base plus the number
            // unchanged.
            if (contactNumber.contains("92")) {
                url = "https://api.whatsapp.com/send?phone=" + contactNumber;
            } else {
                url = "https://api.whatsapp.com/send?phone=" + 92 + contactNumber;
            }


            // getPackageInfo throws NameNotFoundException when WhatsApp is not installed; both
            // branches start the same ACTION_VIEW intent for the URL, so the probe only chooses
            // the branch.
            try {
                PackageManager pm = v.getContext().getPackageManager();
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                v.getContext().startActivity(i);
            } catch (PackageManager.NameNotFoundException e) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        callContact.setOnClickListener(v -> {

            // Logs the user's renter phone under Call_Renter before opening the dialer;
            // ACTION_DIAL only pre-fills the number and needs no call permission.
            Bundle bundle = new Bundle();
            bundle.putString("Call_Renter",MainActivity.userRenterPhone);
            mFirebaseAnalytics.logEvent("Call_Renter", bundle);

            callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + contactNumber));
            startActivity(callIntent);

        });
        emailAdmin.setOnClickListener(v -> {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the
            // recipient comes from the support_email string resource.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_email)});
            startActivity(emailIntent);
        });
        faq.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://carrentalapp.example/faq");
            Intent Viewintent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(Viewintent);
        });

    }



    private void saveInSenderAccount() {

        // serverTimestamp is a sentinel that Firestore replaces with the server's time when each
        // write is applied; the log prints the sentinel, not a time.
        FieldValue serverTimestamp = FieldValue.serverTimestamp();
        Log.d("carDetailbundle", "saveInSenderAccount:  "+serverTimestamp.toString());

        recieverId = "n10jLoYBVYTRffVVeo30XKpoZDZ2";
            // The sender's copy is stored as already read; CarID and CarYear are empty and CarName
            // is fixed, because this thread is tied to no car.
            Map<String, Object> messageData = new HashMap<>();
            Map<String, Object> senderChatInfo = new HashMap<>();
                            messageData.put("DateTime", serverTimestamp);
                            messageData.put("Message", message);
                            messageData.put("from", MainActivity.userEmailId);
                            messageData.put("to", "n10jLoYBVYTRffVVeo30XKpoZDZ2");
                            messageData.put("CarID", "");
                            messageData.put("CarName","Chat With Rental Hub");
                            messageData.put("CarYear", "");
                            messageData.put("Read", true);

                // Each side gets a thread summary whose UserUid names the other party; only the
                // receiver's summary starts unread.
                Map<String, Object> senderThread = new HashMap<>();
                Map<String, Object> recieverThread = new HashMap<>();

                senderThread.put("DateTime", serverTimestamp);
                senderThread.put("UserUid", recieverId);
                senderThread.put("CarID", "");
                senderThread.put("CarYear", "");
                senderThread.put("Read", true);
                senderThread.put("CarName", "Chat With Rental Hub");


                recieverThread.put("CarName","Chat With Rental Hub");
                recieverThread.put("DateTime", serverTimestamp);
                recieverThread.put("UserUid", MainActivity.userEmailId);
                recieverThread.put("CarID", "");
                recieverThread.put("CarYear", "");
                recieverThread.put("Read", false);

                senderChatInfo.put("UserUid", MainActivity.userEmailId);

                // Fresh document id shared by the sender's and receiver's copy of the message
                messageId = firestore.collection("AllCars").document().getId();
                // Uses addOnCompleteListener, so the receiver copy is written after the sender
                // write finishes, whether it succeeded or failed.
                firestore.collection("Chat").document(MainActivity.userEmailId)
                        .collection("Threads").document(recieverId)
                        .collection("Messages").document(messageId).set(messageData)
                        .addOnCompleteListener(task -> {
                            // Receiver's copy is the same message, marked unread
                            messageData.put("Read", false);
                            saveInRecieverAccount(messageData);
                        });

                // set replaces the whole thread document, so each send overwrites the summary with
                // the newest DateTime and Read state.
                firestore.collection("Chat").document(MainActivity.userEmailId).collection("Threads").document(recieverId).set(senderThread).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                    }
                });
                // The receiver's thread summary and the sender's top-level chat document are
                // written in parallel with the message writes, with no ordering between them.
                firestore.collection("Chat").document(recieverId).collection("Threads").document(MainActivity.userEmailId).set(recieverThread);
                firestore.collection("Chat").document(MainActivity.userEmailId).set(senderChatInfo);

              // chatList holds the last snapshot, so the event fires when the conversation showed
              // exactly one message before this send.
              if(chatList.size()==1){
            Bundle bundle = new Bundle();
            bundle.putString("Message_Query","Message_Query");
            mFirebaseAnalytics.logEvent("Message_Query",bundle);
        }






    }

    /**
     * Writes under the receiver's thread using the messageId field, so both copies of a message
     * share one document id.
     */
    private void saveInRecieverAccount(Map<String, Object> messageData) {

        Map<String, Object> RecieverChatInfo = new HashMap<>();
        RecieverChatInfo.put("UserUid", recieverId);

        firestore.collection("Chat").document(recieverId)
                .collection("Threads").document(MainActivity.userEmailId)
                .collection("Messages").document(messageId).set(messageData)
                .addOnCompleteListener(task -> {

                });

        // Gives the receiver a top-level Chat document that holds its own uid.
        firestore.collection("Chat").document(recieverId).set(RecieverChatInfo);

    }

 

    private void showChat() {
    try {
        // Listens on the receiver-side copy of the thread, ordered oldest first by DateTime, so
        // each change to that collection reruns the callback.
        chatListener = firestore.collection("Chat").document("n10jLoYBVYTRffVVeo30XKpoZDZ2").
                collection("Threads").document(MainActivity.userEmailId).collection("Messages").orderBy("DateTime", Query.Direction.ASCENDING)
                .addSnapshotListener((queryDocumentSnapshots, e) -> {

                    // A null snapshot, which the callback gets on error, and an empty one both
                    // just hide the dialog and leave the list and views untouched.
                    if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {
                        // The whole list is rebuilt from each snapshot instead of being patched,
                        // so edits and deletions show up too.
                        chatList.clear();
                        viewDialog.hideDialog();
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            ChatMessageData chatMessageData = documentSnapshot.toObject(ChatMessageData.class);
                            String documentId = String.valueOf(documentSnapshot.getId());
                            // Keeps the Firestore document id on each item, since toObject only
                            // maps the stored fields.
                            chatMessageData.setDocumentId(documentId);
                            chatList.add(chatMessageData);
                        }
                        if (chatList.size() > 0) {
                            callContact.setVisibility(View.VISIBLE);
                            whatsappCntct.setVisibility(View.VISIBLE);
                            disclaimer.setVisibility(View.GONE);
                            chatlist_RL.setVisibility(View.VISIBLE);
                            date_tv.setVisibility(View.VISIBLE);
                        } else {
                            disclaimer.setVisibility(View.VISIBLE);
                            chatlist_RL.setVisibility(View.GONE);
                            date_tv.setVisibility(View.GONE);
                        }
                        // A new adapter and layout manager are made on every snapshot; the scroll
                        // target is the last index, so the newest message ends up in view.
                        adapter = new ChatAdapter(chatList, this, "", true);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                        chatView.setLayoutManager(mLayoutManager);
                        chatView.scrollToPosition(chatList.size() - 1);
                        chatView.setAdapter(adapter);
                        Log.d("testingliveupdate", "onEvent: " + chatList.size());
                    } else {
                        viewDialog.hideDialog();
                    }
                });
    }catch (Exception e){
        Log.d("Show", "showAdminChat: "+e.getMessage());
    }




    }
}
