/*
 * Shows the signed-in user's chat threads, newest first, each paired with the chat partner's name,
 * and keeps both up to date through Firestore snapshot listeners. onCreateView inflates the
 * layout, and onResume then runs init followed by showAllChats, but only when a connection is
 * present. The thread listener refills the thread list on every snapshot and starts one
 * user-document listener per thread. Those listeners fill a parallel name list by position and
 * build the adapter once enough replies have arrived. onPause removes the thread listener and
 * every name listener.
 */
package com.elsatec.getgaari.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatec.getgaari.Adapters.AllChatsAdapter;
import com.elsatec.getgaari.ModelClass.AllChatsData;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.util.ArrayList;

public class AllChatsActivity extends Fragment {

    RecyclerView allChats_rv;

    FirebaseFirestore firestore;
    /**
     * Parallel to nameList: the thread at position i is shown with the name at position i, and the
     * adapter receives both lists together.
     */
    ArrayList<AllChatsData> allChatsList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();

    String userUid;

    AllChatsAdapter adapter;

    Query query;
    ListenerRegistration chatsListener;
    /**
     * Holds one registration per thread of the latest thread snapshot, so the old name listeners
     * can be removed when a new snapshot arrives or the fragment pauses.
     */
    ArrayList<ListenerRegistration> userListeners = new ArrayList<>();

    /**
     * Shared by all name listeners and overwritten by each reply; it is only read within the same
     * callback that sets it.
     */
    String personName;

    View view;

    ViewDialog viewDialog;

    /**
     * Counts replies, not distinct threads, so a second reply from one user document also moves it
     * forward.
     */
    int nameReplyCount = 0;

    @Override
    public void onResume() {
        super.onResume();

        // Without a connection neither init nor showAllChats runs, so no listener is added and
        // chatsListener keeps whatever value it had before.
        if (Utils.getInstance().isInternetConnected(getActivity())) {
            init();
            showAllChats();
        } else {
            Utils.getInstance().AlertMessage(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume adds the listeners again.
        if (chatsListener != null) {
            chatsListener.remove();
        }
        for (ListenerRegistration userListener : userListeners) {
            userListener.remove();
        }
        userListeners.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because init looks up the RecyclerView from this view on every resume,
        // so this must run before onResume.
        view = inflater.inflate(R.layout.activity_all_chats, container, false);

        viewDialog = new ViewDialog(getActivity());

        MainActivity.isGetGaari = false;
        MainActivity.isProfile = false;
        MainActivity.isMyCars = false;

        return view;
    }

    private void showAllChats() {

        // Reset before a new listener is added so replies from an earlier resume are not counted
        // toward this one.
        nameReplyCount = 0;

        // When userUid is null (a guest), no query is made and no loading dialog is shown.
        if (userUid != null && !firestore.collection("Chat").document(userUid).collection("Threads").getPath().isEmpty()) {
            viewDialog.showDialog();
            // Sorting by DateTime descending puts the most recent thread at list position 0, and
            // the name list follows that same order.
            query = firestore.collection("Chat").document(userUid).collection("Threads").orderBy("DateTime", Query.Direction.DESCENDING);
            chatsListener = query.addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {

                    // A null snapshot comes with an error in e; the else branch only hides the
                    // loading dialog and leaves the list as it was.
                    if (snapshot != null) {
                        allChatsList.clear();
                        for (DocumentSnapshot documentSnapshot : snapshot.getDocuments()) {
                            // Each thread document is mapped to AllChatsData, whose getUserUid
                            // later selects which users document to watch for the name.
                            AllChatsData allChatsData = documentSnapshot.toObject(AllChatsData.class);
                            Log.d("documentSnapshotId", "onEvent: "+documentSnapshot.getId());
                            if(!documentSnapshot.getId().equals("n10jLoYBVYTRffVVeo30XKpoZDZ2")){
                                allChatsList.add(allChatsData);
                            }
                        }

                        if (allChatsList.size() > 0) {
                            allChats_rv.setVisibility(View.VISIBLE);

                            // Names are cleared together with the threads so both lists are
                            // refilled by the same snapshot, and the reply count starts again;
                            // the previous snapshot's name listeners stop.
                            nameList.clear();
                            nameReplyCount = 0;
                            for (ListenerRegistration userListener : userListeners) {
                                userListener.remove();
                            }
                            userListeners.clear();

                            for (int i = 0; i < allChatsList.size(); i++) {
                                final int index = i;
                                // Reserves the slot so that set(index) works whatever order
                                // replies come in: with three threads, a reply for index 2
                                // arriving first needs size 3 already.
                                nameList.add(null);
                                userListeners.add(firestore.collection("users").document(allChatsList.get(i).getUserUid())
                                        .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                                            @Override
                                            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {

                                                // A failed lookup counts as a reply without a name.
                                                personName = snapshot != null ? snapshot.getString("Name") : null;
                                                // Each name takes its thread's place, so a later
                                                // change of the user document replaces it.
                                                nameList.set(index, personName);
                                                // Counts name replies across all listeners; the
                                                // adapter is built once this count reaches the
                                                // number of threads, and again on each later reply.
                                                nameReplyCount += 1;

                                                Log.d("personname", "onEvent: "+personName+nameReplyCount+allChatsList.size());

                                                // Show the list once every chat partner's name has arrived
                                                if (nameReplyCount >= allChatsList.size()) {
                                                    viewDialog.hideDialog();
                                                    // A new adapter over the same two lists replaces the
                                                    // old one each time the threshold is met.
                                                    adapter = new AllChatsAdapter(getActivity(), allChatsList, nameList);
                                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                                    allChats_rv.setLayoutManager(layoutManager);
                                                    allChats_rv.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }));
                            }

                        } else {
                            // An empty thread list only hides the dialog; the RecyclerView keeps
                            // its visibility and its adapter.
                            viewDialog.hideDialog();
                        }
                    } else {
                        viewDialog.hideDialog();
                    }
                }
            });
        }

    }

    private void init() {
        allChats_rv = view.findViewById(R.id.allChats_rv);

        firestore = FirebaseFirestore.getInstance();
        // Read again on every resume, so a change of user in MainActivity is picked up the next
        // time the fragment resumes.
        userUid = MainActivity.userEmailId;

    }
}
