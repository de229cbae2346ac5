/*
 * Runs the chat features against Firestore documents under Chat/<user>/Threads/<other>, where each
 * thread has a Messages subcollection and a copy on the other user's side. Tests sign a user in
 * and open ChatActivity, ChatwithAdmin or the inbox in MainActivity. They check both the stored
 * documents and the rows the RecyclerViews show, including live updates the test writes itself.
 * ref, doc and query turn slash paths into Firestore references and wait for reads with idle. The
 * static MainActivity.userEmailId is set by hand in several tests so the screens treat that user
 * as current.
 */
package com.elsatec.getgaari;

import static com.elsatec.getgaari.AppTestSupport.freshApp;
import static com.elsatec.getgaari.AppTestSupport.idle;
import static com.elsatec.getgaari.AppTestSupport.idleFor;
import static com.elsatec.getgaari.AppTestSupport.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.ChatActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Activities.SignInMenu;
import com.elsatec.getgaari.Fragments.ChatwithAdmin;
import com.elsatec.getgaari.Fragments.GetAGaari;
import com.elsatec.getgaari.Fragments.RenteeCarDetailsView;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.utils.Utils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Owner id of the car sampleCar01 in the sample data, used as the other side of its threads.
     */
    static final String OWNER = "sampleCompanyAutoRentals001";
    /**
     * User id under which the admin chat threads are stored.
     */
    static final String ADMIN = "n10jLoYBVYTRffVVeo30XKpoZDZ2";

    @Test
    public void messageToOwnerIsStoredOnBothSidesAndOpensFromTheInbox() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        String me = signedInUser("Usman", "+923005550000");
        // The car goes into Utils before the sheet opens, because the chat button works on the car
        // held there.
        Utils.getInstance().setSelectedMyRentalCar(doc("AllCars/sampleCar01").toObject(CarData.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        clickChatInSheet(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        idle();
        ((EditText) chat.findViewById(R.id.chatMessage_et)).setText("Is it free on Friday?");
        chat.findViewById(R.id.sendBtn).performClick();
        idle();
        // The sender's copy is in their own thread with OWNER. The same message id is then looked
        // up on the owner's side.
        List<DocumentSnapshot> mine = query("Chat/" + me + "/Threads/" + OWNER + "/Messages").getDocuments();
        assertEquals(1, mine.size());
        Map<String, Object> theirs = doc("Chat/" + OWNER + "/Threads/" + me + "/Messages/" + mine.get(0).getId()).getData();
        assertEquals("Is it free on Friday?", theirs.get("Message"));
        // The sender's copy is marked read and the owner's unread, and the owner's thread document
        // carries Read false.
        assertEquals(true, mine.get(0).get("Read"));
        assertEquals(false, theirs.get("Read"));
        assertEquals(me, theirs.get("from"));
        assertEquals(OWNER, doc("Chat/" + me + "/Threads/" + OWNER).get("UserUid"));
        assertEquals(me, doc("Chat/" + OWNER + "/Threads/" + me).get("UserUid"));
        assertEquals(false, doc("Chat/" + OWNER + "/Threads/" + me).get("Read"));
        RecyclerView list = chat.findViewById(R.id.chatview_rv);
        // The owner's reply shows up live, on the other side, under today's date.
        Map<String, Object> reply = new HashMap<>();
        // A server timestamp puts the reply after the first message; the thread's Read false then
        // flags it as unread.
        reply.put("DateTime", FieldValue.serverTimestamp());
        reply.put("Message", "Yes, it is");
        reply.put("from", OWNER);
        ref("Chat/" + me + "/Threads/" + OWNER + "/Messages/reply1").set(reply);
        ref("Chat/" + me + "/Threads/" + OWNER).update("Read", false);
        idle();
        assertEquals("Is it free on Friday?", rowText(list, 0, R.id.chatRow_message));
        assertEquals("Yes, it is", rowText(list, 1, R.id.chatRow_message));
        // Own messages align to END and the other side's to START. The mask strips the vertical
        // bits from getGravity.
        assertEquals(Gravity.END, ((LinearLayout) list.getChildAt(0)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.START, ((LinearLayout) list.getChildAt(1)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // The date header uses dd MMM yyyy in the default locale, for example 05 Mar 2026.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), ((TextView) chat.findViewById(R.id.chateDate_tv)).getText().toString());

        // An older thread with another owner comes after the new one in the inbox.
        Map<String, Object> older = new HashMap<>();
        // Date(0) is the epoch, so this thread is older than the one just written and sorts
        // second.
        older.put("DateTime", new Date(0));
        older.put("UserUid", "sampleCompanyCityCars000002");
        older.put("CarName", "Honda City");
        ref("Chat/" + me + "/Threads/sampleCompanyCityCars000002").set(older);
        main.findViewById(R.id.openAllChatActivity).performClick();
        idle();
        RecyclerView inbox = main.findViewById(R.id.allChats_rv);
        assertEquals(2, inbox.getChildCount());
        // Row names follow the users documents of each side, as the rename in
        // inboxNamesStayWithTheirThreads shows.
        assertEquals("Ali Raza", rowText(inbox, 0, R.id.allChatsRow_name));
        assertEquals("Toyota Corolla GLi", rowText(inbox, 0, R.id.allChatsRow_carName));
        assertEquals("Sara Khan", rowText(inbox, 1, R.id.allChatsRow_name));
        // The unread mark shows because the reply set this thread's Read to false.
        assertEquals(View.VISIBLE, inbox.getChildAt(0).findViewById(R.id.allChatsRow_unread).getVisibility());
        inbox.getChildAt(0).performClick();
        Intent reopen = shadowOf(main).getNextStartedActivity();
        // Reopening from the inbox passes the owner and the car through extras and sets the
        // AllChatsActivity flag.
        assertEquals(OWNER, reopen.getStringExtra("renterId"));
        assertEquals("sampleCar01", reopen.getStringExtra("carId"));
        assertTrue(reopen.getBooleanExtra("AllChatsActivity", false));
        // Utils is cleared, so the reopened chat has only the extras to find its car.
        Utils.getInstance().setSelectedMyRentalCar(null);
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, reopen).setup().get();
        idle();
        assertEquals("Toyota Corolla GLi", ((TextView) again.findViewById(R.id.chatAct_personName)).getText().toString());
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.chatview_rv)).getChildCount());
        // Opening the thread marks the user's own thread document as read.
        assertEquals(true, doc("Chat/" + me + "/Threads/" + OWNER).get("Read"));
        ((EditText) again.findViewById(R.id.chatMessage_et)).setText("See you then");
        again.findViewById(R.id.sendBtn).performClick();
        idle();
        // Three messages: the first one, the reply, and this one.
        assertEquals(3, query("Chat/" + me + "/Threads/" + OWNER + "/Messages").size());
        assertEquals("Toyota Corolla GLi", doc("Chat/" + OWNER + "/Threads/" + me).get("CarName"));
        // Going back from the inbox returns GetAGaari to the fragment container.
        main.onBackPressed();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GetAGaari);
    }

    @Test
    public void callAndWhatsAppAskForTermsFirstAndPayNowShowsTheBank() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        signedInUser("Usman", "+923005550000");
        ChatActivity chat = openChatWithOwner();
        chat.findViewById(R.id.contactoncall).performClick();
        // Call and WhatsApp first show a dialog, and only its confirm card starts the intent, as
        // the null check after the WhatsApp tap shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.chatwithrenter_cv).performClick();
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+923001110001", dial.getDataString());
        chat.findViewById(R.id.contactonWhatsapp).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.chatwithrenter_cv).performClick();
        assertTrue(shadowOf(chat).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone=+923001110001&text=Hi Auto Rentals Lahore,"));
        chat.findViewById(R.id.payforCar).performClick();
        // Pay now shows an AlertDialog whose message, read through android.R.id.message, holds the
        // bank details.
        TextView bank = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(bank.getText().toString().contains("Account No. : 00000000000000"));
    }

    @Test
    public void chatWithAdminFromTheDrawer() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        String me = signedInUser("Usman", "+923005550000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.side_nav_chatwithadmin, 0);
        ChatwithAdmin chat = Robolectric.buildActivity(ChatwithAdmin.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) chat.findViewById(R.id.chatMessage_et)).setText("How do I list my car?");
        chat.findViewById(R.id.sendBtn).performClick();
        idle();
        String id = query("Chat/" + me + "/Threads/" + ADMIN + "/Messages").getDocuments().get(0).getId();
        assertEquals("How do I list my car?", doc("Chat/" + ADMIN + "/Threads/" + me + "/Messages/" + id).get("Message"));
        assertEquals(false, doc("Chat/" + ADMIN + "/Threads/" + me).get("Read"));
        RecyclerView list = chat.findViewById(R.id.chatview_rv);
        assertEquals("How do I list my car?", rowText(list, 0, R.id.chatRow_message));
        // Each admin contact button, paired with the exact data string its intent must carry.
        // Email gives a bare mailto:.
        Object[][] buttons = {
                {R.id.contactoncall, "tel:+925550100100"},
                {R.id.contactonWhatsapp, "https://api.whatsapp.com/send?phone=+925550100100"},
                {R.id.email_admin, "mailto:"},
                {R.id.faq_admin, "http://carrentalapp.example/faq"},
        };
        for (Object[] button : buttons) {
            chat.findViewById((Integer) button[0]).performClick();
            // getNextStartedActivity removes each intent as it is read, so each pass sees only the
            // intent from its own button.
            assertEquals(button[1], shadowOf(chat).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void inboxNamesStayWithTheirThreads() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        String me = signedInUser("Usman", "+923005550000");
        Map<String, Object> thread = new HashMap<>();
        // Ali's thread (2000 ms) is newer than Sara's (1000 ms), so Ali comes first.
        thread.put("DateTime", new Date(2000));
        thread.put("UserUid", OWNER);
        ref("Chat/" + me + "/Threads/" + OWNER).set(thread);
        thread.put("DateTime", new Date(1000));
        thread.put("UserUid", "sampleCompanyCityCars000002");
        ref("Chat/" + me + "/Threads/sampleCompanyCityCars000002").set(thread);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.openAllChatActivity).performClick();
        idle();
        RecyclerView inbox = main.findViewById(R.id.allChats_rv);
        assertEquals("Ali Raza", rowText(inbox, 0, R.id.allChatsRow_name));
        assertEquals("Sara Khan", rowText(inbox, 1, R.id.allChatsRow_name));
        // Sara writes, so her thread moves up; then Ali changes his name.
        ref("Chat/" + me + "/Threads/sampleCompanyCityCars000002").update("DateTime", FieldValue.serverTimestamp());
        idle();
        // The owner's row has moved to position 1, so the new name must follow the thread and not
        // the old row position.
        ref("users/" + OWNER).update("Name", "Ali R.");
        idle();
        assertEquals("Sara Khan", rowText(inbox, 0, R.id.allChatsRow_name));
        assertEquals("Ali R.", rowText(inbox, 1, R.id.allChatsRow_name));
    }

    @Test
    public void chatScreensLeftAndResumedListenOnce() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        String me = signedInUser("Usman", "+923005550000");
        Map<String, Object> thread = new HashMap<>();
        thread.put("DateTime", new Date(1000));
        thread.put("UserUid", OWNER);
        ref("Chat/" + me + "/Threads/" + OWNER).set(thread);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.openAllChatActivity).performClick();
        Utils.getInstance().setSelectedMyRentalCar(doc("AllCars/sampleCar01").toObject(CarData.class));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
        ActivityController<ChatwithAdmin> admin = Robolectric.buildActivity(ChatwithAdmin.class).setup();
        idle();
        // Each screen is left for a moment and returned to; a reply then reaches each one once.
        main.pause().resume();
        chat.pause().resume();
        admin.pause().resume();
        idle();
        Map<String, Object> message = new HashMap<>();
        message.put("DateTime", FieldValue.serverTimestamp());
        message.put("Message", "Yes, it is");
        message.put("from", OWNER);
        ShadowLog.clear();
        ref("Chat/" + me + "/Threads/" + OWNER + "/Messages/reply1").set(message);
        ref("Chat/" + me + "/Threads/" + OWNER).update("Read", false);
        idle();
        // Entries under these log tags are counted as listener calls. One each means pausing and
        // resuming did not add a second listener.
        assertEquals(1, ShadowLog.getLogsForTag("testingliveupdate").size());
        assertEquals(1, ShadowLog.getLogsForTag("documentSnapshotId").size());
        ShadowLog.clear();
        // Written on the admin's side of the thread, where ChatwithAdmin listens.
        ref("Chat/" + ADMIN + "/Threads/" + me + "/Messages/reply2").set(message);
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("testingliveupdate").size());
        // A chat that was closed listens no more.
        chat.pause().stop().destroy();
        ShadowLog.clear();
        ref("Chat/" + me + "/Threads/" + OWNER + "/Messages/reply3").set(message);
        idle();
        assertEquals(0, ShadowLog.getLogsForTag("testingliveupdate").size());
    }

    @Test
    public void aChatFromACarTakenOffStillSends() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        String me = signedInUser("Usman", "+923005550000");
        Utils.getInstance().setSelectedMyRentalCar(doc("AllCars/sampleCar01").toObject(CarData.class));
        // The car document is deleted after being placed in Utils, so sending must work from the
        // car held in memory.
        ref("AllCars/sampleCar01").delete();
        MainActivity.userEmailId = me;
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        idle();
        ((EditText) chat.findViewById(R.id.chatMessage_et)).setText("Is it still for rent?");
        chat.findViewById(R.id.sendBtn).performClick();
        idle();
        assertEquals("Toyota Corolla GLi", doc("Chat/" + OWNER + "/Threads/" + me).get("CarName"));
        assertEquals(1, query("Chat/" + OWNER + "/Threads/" + me + "/Messages").size());
    }

    @Test
    public void blankMessagesAreNotSent() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        String me = signedInUser("Usman", "+923005550000");
        ChatActivity chat = openChatWithOwner();
        ((EditText) chat.findViewById(R.id.chatMessage_et)).setText("   ");
        chat.findViewById(R.id.sendBtn).performClick();
        ChatwithAdmin admin = Robolectric.buildActivity(ChatwithAdmin.class).setup().get();
        ((EditText) admin.findViewById(R.id.chatMessage_et)).setText("");
        admin.findViewById(R.id.sendBtn).performClick();
        idle();
        // Neither the whitespace-only nor the empty text may create the user's Chat document.
        assertFalse(doc("Chat/" + me).exists());
    }

    @Test
    public void ownersCannotChatWithThemselvesAndGuestsMustSignIn() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        CarData car = doc("AllCars/sampleCar01").toObject(CarData.class);
        Utils.getInstance().setSelectedMyRentalCar(car);
        clickChatInSheet(main);
        // No one is signed in, so the chat button sends the guest to SignInMenu.
        assertEquals(SignInMenu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Making the signed-in user the car's owner turns the button into a toast that starts
        // nothing.
        car.setUserId(signedInUser("Usman", "+923005550000"));
        MainActivity.userEmailId = car.getUserId();
        clickChatInSheet(main);
        assertEquals("You can't chat with yourself", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aGuestSeesAnEmptyInbox() throws Exception {
        freshApp(AppTestSupport.SAMPLE_DATA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.openAllChatActivity).performClick();
        // A long wait gives any listener time to fire. An empty list and no dialog mean a guest's
        // inbox stays blank.
        idleFor(10000);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.allChats_rv)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Shows a new RenteeCarDetailsView on main and taps its chat button; every caller has put the
     * car in Utils first.
     */
    static void clickChatInSheet(MainActivity main) {
        RenteeCarDetailsView sheet = new RenteeCarDetailsView();
        sheet.show(main.getSupportFragmentManager(), null);
        idle();
        sheet.getView().findViewById(R.id.send_sms).performClick();
    }

    /** ChatActivity as the car details sheet opens it: no extras, the car from Utils. */
    static ChatActivity openChatWithOwner() {
        Utils.getInstance().setSelectedMyRentalCar(doc("AllCars/sampleCar01").toObject(CarData.class));
        // A user must already be signed in, or getCurrentUser() returns null and this line throws.
        MainActivity.userEmailId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        idle();
        return chat;
    }

    static String rowText(RecyclerView list, int row, int id) {
        // Only laid-out children can be read, so row must be below the list's getChildCount().
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static DocumentReference ref(String path) {
        // Segments alternate collection and document, so the path needs an even count. For
        // example, Chat/a/Threads/b gives Chat, then a, then Threads, then b; an odd count runs
        // past the end of the array.
        String[] p = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(p[0]).document(p[1]);
        for (int i = 2; i < p.length; i += 2) {
            ref = ref.collection(p[i]).document(p[i + 1]);
        }
        return ref;
    }

    static DocumentSnapshot doc(String path) {
        // Waits with idle until the get task completes. A missing document comes back as a
        // snapshot whose exists() is false.
        Task<DocumentSnapshot> task = ref(path).get();
        idle();
        return task.getResult();
    }

    static QuerySnapshot query(String path) {
        // The last segment becomes the collection name: Chat/u/Threads/o/Messages gives document
        // Chat/u/Threads/o and collection Messages.
        int cut = path.lastIndexOf('/');
        Task<QuerySnapshot> task = ref(path.substring(0, cut)).collection(path.substring(cut + 1)).get();
        idle();
        return task.getResult();
    }
}
