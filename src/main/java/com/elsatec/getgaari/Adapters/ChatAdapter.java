package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.ChatActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.Fragments.ChatwithAdmin;
import com.elsatec.getgaari.ModelClass.ChatMessageData;
import com.elsatec.getgaari.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the messages of one chat thread as bubbles: messages whose "from" is this user
 * (MainActivity.userEmailId) on the right, the other party's on the left. The chat screen's date
 * header (ChatActivity.date_tv, or ChatwithAdmin.date_tv for the admin chat) is set to the date of
 * the message bound last, i.e. of the messages coming into view.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values pick the bubble layout in onCreateViewHolder.
     */
    static final int SENT = 1;
    static final int RECEIVED = 0;

    ArrayList<ChatMessageData> chatList;
    Context mcontext;
    String recieverId;
    boolean isAdminChat;

    /**
     * Twelve-hour time, so 14:05 shows as "02:05 PM"; the date reads as a two-digit day, short
     * month name and four-digit year.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

    public ChatAdapter(ArrayList<ChatMessageData> chatList, Context mcontext, String recieverId, boolean isAdminChat) {
        this.chatList = chatList;
        this.mcontext = mcontext;
        this.recieverId = recieverId;
        this.isAdminChat = isAdminChat;
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView message, time;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.chatRow_message);
            time = itemView.findViewById(R.id.chatRow_time);
        }
    }

    @Override
    public int getItemViewType(int position) {
        String from = chatList.get(position).getFrom();
        // A null sender counts as received. The comparison uses the static
        // MainActivity.userEmailId, so that must hold this user's id before binding.
        if (from != null && from.equals(MainActivity.userEmailId)) {
            return SENT;
        }
        return RECEIVED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View v;
        if (viewType == SENT) {
            v = inflater.inflate(R.layout.chat_row_sent, parent, false);
        } else {
            v = inflater.inflate(R.layout.chat_row_received, parent, false);
        }
        return new ChatViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because both view types create a ChatViewHolder.
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        ChatMessageData chatMessageData = chatList.get(position);

        chatViewHolder.message.setText(chatMessageData.getMessage());

        // DateTime is null while the server timestamp of a message just sent is pending; such a
        // message is shown without a time and dated today.
        Date dateTime = chatMessageData.getDateTime();
        if (dateTime != null) {
            chatViewHolder.time.setText(timeFormat.format(dateTime));
        } else {
            chatViewHolder.time.setText("");
            dateTime = new Date();
        }

        // The static date header of the open chat screen must be set before any row binds.
        TextView date_tv = isAdminChat ? ChatwithAdmin.date_tv : ChatActivity.date_tv;
        date_tv.setText(dateFormat.format(dateTime));
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }
}
