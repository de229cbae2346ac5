/*
 * Shows and sends a one-to-one chat about a car between the signed-in user and one other user,
 * stored in Firestore under Chat/{user}/Threads/{other}/Messages. On each resume while online,
 * init reads the views, the car held by Utils and the intent extras. clickListeners then wires the
 * buttons, and showChat resolves the other user's id and attaches live listeners for the message
 * list and that user's phone number. Sending writes the sender's copy of a message first and, once
 * that write completes, the receiver's copy under the same id, while both users' thread summaries
 * are updated in parallel. Call and WhatsApp actions go through a terms dialog and use the phone
 * number kept in contactNumber.
 */
package com.elsatec.getgaari.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatec.getgaari.Adapters.ChatAdapter;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.ChatMessageData;
import com.elsatec.getgaari.ModelClass.SoftInputAssist;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends AppCompatActivity {

    //Variables
    TextView personName, disclaimer, viewAdd, payNow;
    ImageButton sendBtn;
    EditText chatMessage;
    RecyclerView chatView;
    /**
     * Shared by the chat listener, which clears and refills it on each non-empty snapshot, and by
     * saveInSenderAccount, which reads its size for an analytics event.
     */
    ArrayList<ChatMessageData> chatList = new ArrayList<>();
    ChatAdapter adapter;
    RelativeLayout chatlist_RL;


    //FireBase
    FirebaseFirestore firestore;

    //Util Class
    CarData selectedCar;

    //Get Value from Bundle
    boolean isFromAllChatsActivity;

    //sender and reciever ids
    String senderId;
    /**
     * The other user's id, set in showChat from the "renterId" extra or from the car's owner; the
     * send button does nothing while it is null.
     */
    String recieverId;
    /**
     * Trimmed text of the current send, read by saveInSenderAccount when it builds the message
     * map.
     */
    String message;
    /**
     * Generated once per send and used for both the sender's and the receiver's copy, so the two
     * message documents share one id.
     */
    String messageId;

    /**
     * Car fields come from the extras in init; blank ones are filled from selectedCar at send
     * time.
     */
    String carId;
    String carName;
    String carYear;

    ImageView whatsappCntct, callContact;
    /**
     * Kept current by phoneListener and null until its first snapshot arrives; while null the call
     * and WhatsApp actions show "Number not found".
     */
    String contactNumber;
    Intent callIntent;
    String samplestring = "";
    Query chatQuery;
    ListenerRegistration phoneListener, chatListener;
    /**
     * Set to true just before the car details sheet opens; it is static so other classes can read
     * it, and nothing here resets it.
     */
    public static boolean fromChatActivity;
    Context context;
    SoftInputAssist softInputAssist;
    ViewDialog viewDialog;
    String encryptedValue;
    /**
     * Static, and shown or hidden together with the chat list by the chat listener.
     */
    public static TextView date_tv;

    /**
     * Assigned only in the online branch of onResume, which the analytics calls in the dialog and
     * in sending rely on.
     */
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Log.d("Value", "onCreate: Run");
        // Gives selectedCar a non-null value before init replaces it with the car held by Utils.
        selectedCar = new CarData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Value", "onStart: Run");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Value", "onResume: Run");

        // All views, listeners and Firestore access are set up only when the device is online.
        // Offline, the fields stay null and nothing on the screen is wired up. onResume runs again
        // on every resume, which re-initialises everything and adds fresh snapshot listeners each
        // time; onPause removes them.
        if (Utils.getInstance().isInternetConnected(this)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            //ViewDialog
            viewDialog = new ViewDialog(this);

            //Util Class
            softInputAssist = new SoftInputAssist(this);
            // Paired with softInputAssist.onPause in onPause and onDestroy in onStop.
            softInputAssist.onResume();

            // The loading dialog stays up until the chat listener's first event hides it, whether
            // that event has messages or not.
            viewDialog.showDialog();

            // Must run first: clickListeners and showChat use the views, firestore, senderId and
            // extras that init sets.
            init();

            clickListeners();

            showChat();

            // For this one hard-coded account id no car is fetched; saveInSenderAccount also gives
            // that account fixed car fields.
            if(!MainActivity.userEmailId.equals("n10jLoYBVYTRffVVeo30XKpoZDZ2")) {
                getCarDetails();
            }

            // Any exception from marking the thread read is swallowed, so setup has already
            // completed either way.
            try {
                makeMessagesReaded();

            }catch (Exception e){

            }

        } else {
            Utils.getInstance().AlertMessage(this);
        }

        Log.d("encryptedHashKey", "onResume: ");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Value", "onPause: Run");
        // Only set up in onResume when the device was online
        if (softInputAssist != null) {
            softInputAssist.onPause();
        }
        if (phoneListener != null) {
            phoneListener.remove();
        }
        if (chatListener != null) {
            chatListener.remove();
        }
        Log.d("encryptedHashKey", "onPause: ");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Value", "onStop: Run");
        if (softInputAssist != null) {
            softInputAssist.onDestroy();
        }
        // Leaving the screen ends the activity, so coming back needs a new launch with fresh
        // extras.
        finish();
    }

    private void getCarDetails() {

        // A car id from the extras takes precedence; otherwise the id of the car held by Utils is
        // used.
        if (carId == null || carId.isEmpty()) {
            carId = selectedCar.getCarID();
        }

        // Asynchronous, so showChat has already read the receiver id from the earlier car; the
        // fetched car is used only by later clicks and sends.
        firestore.collection("AllCars").document(carId).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // A car document that no longer exists leaves the earlier car in place.
                if (task.isSuccessful() && task.getResult().exists()) {
                    selectedCar = task.getResult().toObject(CarData.class);
                }
            }
        });

    }

    private void makeMessagesReaded() {
        ArrayList<Map<String, Object>> conversationList = new ArrayList<Map<String, Object>>();
        // Reads the other user's id from the "renterId" extra, whichever screen opened the chat.
        recieverId = getIntent().getExtras().getString("renterId");

        // Marks the current user's thread summary for this user as read; a Firestore update needs
        // an existing document, and its result is not observed.
        firestore.collection("Chat")
                .document(MainActivity.userEmailId)
                .collection("Threads")
                .document(recieverId)
                .update("Read", true);
    }

    private void showChat() {
        try {
            // Opened from the chat list, the title is the "carName" extra; otherwise it joins
            // make, model and variant, so A, B and C give "A B C".
            if (isFromAllChatsActivity) {
                recieverId = getIntent().getExtras().getString("renterId");
                Bundle bundle = getIntent().getExtras();
                personName.setText(bundle.getString("carName"));

            } else {
                personName.setText(selectedCar.getCarMake() + " " + selectedCar.getCarModel() + " " + selectedCar.getCarVariant());
            }
            if (isFromAllChatsActivity) {
                recieverId = getIntent().getExtras().getString("renterId");
                // Listens to the sender's own copy of the thread, oldest first, so the list order
                // follows DateTime.
                chatQuery = firestore.collection("Chat").document(senderId).collection("Threads").document(recieverId)
                        .collection("Messages").orderBy("DateTime", Query.Direction.ASCENDING);
                phoneListener = firestore.collection("users")
                        .document(recieverId)
                        .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                            @Override
                            public void onEvent(DocumentSnapshot value, FirebaseFirestoreException error) {
                                // Phone is read into contactNumber on every change to the user
                                // document. The call and WhatsApp buttons later require it to be
                                // non-null. A failed listen (null snapshot) keeps the earlier number.
                                if (value != null) {
                                    contactNumber = value.getString("Phone");
                                }
                                Log.d("uuidforcontact", "showChat: fromallchatactivity   " + contactNumber);

                            }
                        });
            } else {
                // Opened from a car, the other party is that car's owner.
                recieverId = selectedCar.getUserId();
                Log.d("uuidforcontact", "showChat: " + selectedCar.getUserId());
                chatQuery = firestore.collection("Chat").document(senderId).collection("Threads").document(recieverId)
                        .collection("Messages").orderBy("DateTime", Query.Direction.ASCENDING);
                phoneListener = firestore.collection("users")
                        .document(recieverId)
                        .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                            @Override
                            public void onEvent(DocumentSnapshot value, FirebaseFirestoreException error) {

                                if (value != null) {
                                    contactNumber = value.getString("Phone");
                                }
                                Log.d("uuidforcontact", "showChat:    " + contactNumber);

                            }
                        });
            }


            chatListener = chatQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
                    // On an empty or failed (null) snapshot the old list is left untouched and only
                    // the name and disclaimer are shown. Each non-empty event rebuilds the whole
                    // list and replaces the adapter, so the view is redrawn from scratch rather
                    // than updated incrementally.
                    if (value != null && !value.isEmpty()) {

                        chatList.clear();
                        viewDialog.hideDialog();
                        for (DocumentSnapshot documentSnapshot : value.getDocuments()) {
                            ChatMessageData chatMessageData = documentSnapshot.toObject(ChatMessageData.class);
                            String documentId = String.valueOf(documentSnapshot.getId());
                            chatMessageData.setDocumentId(documentId);
                            chatList.add(chatMessageData);
                        }
                        personName.setVisibility(View.VISIBLE);
                        if (chatList.size() > 0) {
                            callContact.setVisibility(View.VISIBLE);
                            whatsappCntct.setVisibility(View.VISIBLE);
                            disclaimer.setVisibility(View.GONE);
                            chatlist_RL.setVisibility(View.VISIBLE);
                            date_tv.setVisibility(View.VISIBLE);
                            payNow.setVisibility(View.VISIBLE);
                        } else {
                            disclaimer.setVisibility(View.VISIBLE);
                            chatlist_RL.setVisibility(View.GONE);
                            date_tv.setVisibility(View.GONE);
                            payNow.setVisibility(View.GONE);
                        }

                        // A new adapter and layout manager are attached on every event instead of
                        // updating the existing ones.
                        adapter = new ChatAdapter(chatList, ChatActivity.this, recieverId,false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ChatActivity.this);
                        chatView.setLayoutManager(layoutManager);
                        // Scrolls to the last index, the newest message in ascending order; with 5
                        // messages that is position 4.
                        chatView.scrollToPosition(chatList.size() - 1);
                        chatView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        Log.d("testingliveupdate", "onEvent: " + chatList.size());
                    } else {
                        personName.setVisibility(View.VISIBLE);
                        disclaimer.setVisibility(View.VISIBLE);
                        viewDialog.hideDialog();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the queries or listeners is logged, and no chat
            // listener is attached.
            Log.d("Show", "showChat: " + e.getMessage());
        }
    }

    private void clickListeners() {

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = chatMessage.getText().toString().trim();
                // Blank or whitespace-only input sends nothing, as does a send before both ids are
                // resolved.
                if (!message.isEmpty() && senderId != null && recieverId != null) {
                    // The input is cleared before the writes begin, and message keeps the text for
                    // them.
                    chatMessage.setText("");
                    callContact.setVisibility(View.VISIBLE);
                    whatsappCntct.setVisibility(View.VISIBLE);
                    saveInSenderAccount();
                }

            }
        });
        whatsappCntct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailoguebox(true);
            }
        });

        callContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailoguebox(false);
            }
        });
        viewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current car to Utils so the details sheet shows this chat's car.
                if (selectedCar != null) {
                    fromChatActivity = true;
                    Utils.getInstance().setSelectedMyRentalCar(selectedCar);
                    RenteeCarDetailsView renteeCarDetailsView = new RenteeCarDetailsView();
                    renteeCarDetailsView.show(getSupportFragmentManager(), renteeCarDetailsView.getTag());

                }
            }
        });

        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage();
            }
        });
    }

    private void showMessage() {
        AlertDialog.Builder builder
                = new AlertDialog.Builder(this);
        // Fixed payment details; the only button dismisses the dialog.
        builder.setMessage(
                "Bank Account Details\n" + "Bank Name: Meezan Bank\n" + "Account Title: Example Rentals Private Limited\n" + "Account No. : 00000000000000");

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                    dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * isWhatsapp picks what the Agree card does: open WhatsApp when true, open the dialer when
     * false.
     */
    private void dailoguebox(boolean isWhatsapp){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.disclaimerlayout, viewGroup, false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.show();

        TextView HeadingforPolicy = alertDialog.findViewById(R.id.HeadingforPolicy);
        TextView policystatus = alertDialog.findViewById(R.id.policystatus);
        TextView smsbtn = alertDialog.findViewById(R.id.disclaimer_smsbtn);
        TextView whatsappbtn = alertDialog.findViewById(R.id.disclaimer_whatsappbtn);
        // Reuses a shared disclaimer layout, relabelling its two buttons as Cancel and Agree and
        // hiding the call card.
        smsbtn.setText("Cancel");
        whatsappbtn.setText("Agree");

        CardView call_cv = alertDialog.findViewById(R.id.makeCallBtn);
        CardView chat_cv = alertDialog.findViewById(R.id.send_sms);
        CardView chatwithrenter_cv = alertDialog.findViewById(R.id.chatwithrenter_cv);

        call_cv.setVisibility(View.GONE);

        HeadingforPolicy.setText("Terms and Conditions");
        policystatus.setText("You’re about to list your car for rent. GetGaari is not responsible for the dealings made between you and the rentee. Kindly proceed at your own risk.");




        // This card acts as Agree: it closes the dialog first and then runs the chosen action.
        chatwithrenter_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                alertDialog.dismiss();
                if (!isWhatsapp){
                    try {
                            // When offline neither action runs and no message is shown.
                            if (Utils.getInstance().isInternetConnected(ChatActivity.this) )
                            {
                                if (contactNumber !=null){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Call_Renter",MainActivity.userRenterPhone);
                                    mFirebaseAnalytics.logEvent("Call_Renter", bundle);
                                    callIntent = new Intent(Intent.ACTION_DIAL);
                                    // ACTION_DIAL only fills the dialer with the number; the user
                                    // still places the call.
                                    callIntent.setData(Uri.parse("tel:" + contactNumber));
                                    startActivity(callIntent);
                                }
                                else {
                                    Toast.makeText(ChatActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {
                        Log.d("TAG", "onClick: " + e.getMessage());
                    }


                }
                else {
                    try {

                        if (Utils.getInstance().isInternetConnected(ChatActivity.this) ){
                            if (contactNumber !=null){
                                Bundle bundle = new Bundle();
                                // The logged value is the car's renter phone, while the chat link
                                // uses contactNumber from the listener.
                                bundle.putString("WhatsApp_Renter_Android", selectedCar.getRenterPhone());
                                mFirebaseAnalytics.logEvent("WhatsApp_Renter_Android", bundle);
                            setClickToChat(view, contactNumber, selectedCar);
                            }
                            else {
                                Toast.makeText(ChatActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                            }

                        }


                    } catch (Exception  e) {
                        Log.d("TAG", "onClick: " + e.getMessage());
                        Toast.makeText(ChatActivity.this, "Number not found", Toast.LENGTH_SHORT).show();
                    }
            }

            }
        });
        // This card acts as Cancel and only closes the dialog.
        chat_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Static so other screens can build the same WhatsApp click-to-chat link from a view's
     * context.
     */
    public static void setClickToChat(View v, String phoneNumber, CarData carDetail) {

        String clickToChatUrl = "";
        String textMessage = "";
        // When the signed-in user owns the car, the link opens the chat without prefilled text.
        if (carDetail.getUserId().equals(MainActivity.userEmailId)) {

            // A number containing "+92" is used as given; otherwise "92" is prepended, so "12345"
            // becomes phone=9212345.
            if (phoneNumber.contains("+92")) {
                clickToChatUrl = "https://api.whatsapp.com/send?phone=" + phoneNumber;
            } else {
                clickToChatUrl = "https://api.whatsapp.com/send?phone=" + "92" + phoneNumber;
            }

        } else {
            // Prefilled enquiry built from the renter name and the car's make, model, year and
            // colour.
            textMessage = "Hi " + carDetail.getRenterName() + "," + "I found your ad on Get Gaari. I'm interested in your car " + carDetail.getCarMake()
                    + " " + carDetail.getCarModel() + " " + carDetail
                    .getCarModelYear() + " color " + carDetail.getCarColor() + " for rent. Is it Available?";


            if (phoneNumber.contains("+92")) {
                clickToChatUrl = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + textMessage;
            } else {
                clickToChatUrl = "https://api.whatsapp.com/send?phone=" + "92" + phoneNumber + "&text=" + textMessage;
            }
        }


        try {
            // getPackageInfo throws NameNotFoundException when that package is absent; both
            // branches start the same ACTION_VIEW intent, so the link opens in whatever app
            // handles it.
            v.getContext().getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
            whatsappIntent.setData(Uri.parse(clickToChatUrl));
            v.getContext().startActivity(whatsappIntent);
        } catch (PackageManager.NameNotFoundException e) {
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, (Uri.parse(clickToChatUrl))));

        }

    }

    private void saveInSenderAccount() {
        // One server-timestamp placeholder is put into every map, so the message and both thread
        // summaries get the server's write time.
        FieldValue date = FieldValue.serverTimestamp();
        Log.d("carDetailbundle", "saveInSenderAccount:  " + date.toString());
        Bundle bundle = getIntent().getExtras();
        // The hard-coded account sends with empty car id and year and a fixed conversation name.
        if (MainActivity.userEmailId.equals("n10jLoYBVYTRffVVeo30XKpoZDZ2")) {
            carId = "";
            carName = "Chat With Get Gaari";
            carYear = "";
        }else {
            // Values from the extras are kept; only null or empty ones are filled from
            // selectedCar.
            if (carId == null || carId.isEmpty()) {
                carId = selectedCar.getCarID();
            }
            if (carName == null || carName.isEmpty()) {
                carName = selectedCar.getCarMake() + " " + selectedCar.getCarModel() + " " + selectedCar.getCarVariant();
            }
            if (carYear == null || carYear.isEmpty()) {
                carYear = selectedCar.getCarModelYear();
            }

        }


        Map<String, Object> messageData = new HashMap<>();
        messageData.put("DateTime", date);
        messageData.put("Message", message);
        messageData.put("from", senderId);
        messageData.put("to", recieverId);
        messageData.put("CarID", carId);
        messageData.put("CarName", carName);
        messageData.put("CarYear", carYear);

        // The sender's own copy is marked read; the completion callback switches it to unread for
        // the receiver's copy.
        messageData.put("Read", true);

        Map<String, Object> recieverData = new HashMap<>();
        Map<String, Object> senderData = new HashMap<>();

        // recieverData is the sender's thread summary and describes the other user, so it is
        // written under the sender's Threads, already read.
        recieverData.put("DateTime", date);
        recieverData.put("UserUid", recieverId);
        recieverData.put("CarID", carId);
        recieverData.put("CarYear", carYear);
        recieverData.put("Read", true);
        if (MainActivity.userEmailId.equals("n10jLoYBVYTRffVVeo30XKpoZDZ2")) {
            recieverData.put("CarName", carName);
            senderData.put("CarName", carName);
        }else {
            if (isFromAllChatsActivity) {
                Bundle extras = getIntent().getExtras();
                recieverData.put("CarName", extras.getString("carName"));
                senderData.put("CarName", extras.getString("carName"));

            } else {
                recieverData.put("CarName", selectedCar.getCarMake() + " " + selectedCar.getCarModel() + " " + selectedCar.getCarVariant());
                senderData.put("CarName", selectedCar.getCarMake() + " " + selectedCar.getCarModel() + " " + selectedCar.getCarVariant());
            }
        }



        // senderData goes under the receiver's Threads and names the sender, with Read false so
        // the receiver sees it as unread.
        senderData.put("DateTime", date);
        senderData.put("UserUid", senderId);
        senderData.put("CarID", carId);
        senderData.put("CarYear", carYear);
        senderData.put("Read", false);


        // Written onto the Chat/{id} document itself; writes to its subcollections alone leave
        // that document without fields.
        Map<String, Object> senderDataforuid = new HashMap<>();

        senderDataforuid.put("UserUid", senderId);



        // document() on any collection only generates a random id locally; nothing is written to
        // that collection.
        messageId = firestore.collection("AllCars").document().getId();
        //Save Message in Sender Account
        firestore.collection("Chat")
                .document(senderId)
                .collection("Threads")
                .document(recieverId)
                .collection("Messages")
                .document(messageId)
                .set(messageData)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The same map is changed to Read false before the receiver copy is
                        // written; onComplete runs whether the sender write succeeded or failed.
                        messageData.put("Read", false);
                        saveInRecieverAccount(messageData);
                    }
                });

        Log.d("chectstatusofread", "onSuccess: "+ senderId + "  threads  " +  recieverId  );
        //save in chats

        firestore.collection("Chat")
                .document(senderId)
                .collection("Threads")
                .document(recieverId)
                .set(recieverData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                    }
                });

        // These thread writes are started alongside the message writes, with no ordering between
        // them.
        firestore.collection("Chat")
                .document(recieverId)
                .collection("Threads").
                document(senderId).set(senderData);
        // set replaces the whole document each time, leaving only UserUid.
        firestore.collection("Chat").document(senderId).set(senderDataforuid);

        // Logged only when the list held exactly one message at the moment of sending.
        if (chatList.size() == 1) {
            Bundle eventParams = new Bundle();
            eventParams.putString("Message_Query","Message_Query");
            mFirebaseAnalytics.logEvent("Message_Query", eventParams);
        }

    }

    private void saveInRecieverAccount(Map<String, Object> messageData) {

        // Gives the receiver's Chat document a UserUid field, as senderDataforuid does for the
        // sender.
        Map<String, Object> senderData = new HashMap<>();
        senderData.put("UserUid", recieverId);


        // The mirror of the sender's path, with the two ids swapped and the shared messageId.
        firestore.collection("Chat")
                .document(recieverId)
                .collection("Threads")
                .document(senderId)
                .collection("Messages")
                .document(messageId)
                .set(messageData)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });

        firestore.collection("Chat")
                .document(recieverId)
                .set(senderData);

    }


    private void init() {
        chatView = findViewById(R.id.chatview_rv);
        chatMessage = findViewById(R.id.chatMessage_et);
        sendBtn = findViewById(R.id.sendBtn);
        personName = findViewById(R.id.chatAct_personName);
        disclaimer = findViewById(R.id.chatDisclaimer);
        // The car chosen on the previous screen, held by Utils; used for titles, the receiver id
        // and blank car fields.
        selectedCar = Utils.getInstance().getSelectedMyRentalCar();
        firestore = FirebaseFirestore.getInstance();
        // The signed-in user's id is the sender of every message sent from here.
        senderId = MainActivity.userEmailId;
        viewAdd = findViewById(R.id.viewAddforCar);
        whatsappCntct = findViewById(R.id.contactonWhatsapp);
        callContact = findViewById(R.id.contactoncall);
        chatlist_RL = findViewById(R.id.chatlist_rl);
        payNow = findViewById(R.id.payforCar);
        date_tv = findViewById(R.id.chateDate_tv);
        context = this;
        Bundle bundle = getIntent().getExtras();
        // If the extras are missing, the exception is swallowed and the car fields stay null until
        // send time fills them.
        try {
            carId = bundle.getString("carId");
            carYear = bundle.getString("carYear");
            carName = bundle.getString("carName");
        } catch (Exception e) {
        }

        Log.d("carDetailbundle", "saveInSenderAccount:  " + carId + carYear);

        try {
            // A missing key yields false; the catch covers only a missing bundle.
            isFromAllChatsActivity = bundle.getBoolean("AllChatsActivity");
        } catch (Exception e) {
            isFromAllChatsActivity = false;
        }

    }
}
