/*
 * Binds one row per chat thread and takes the partner's name from a separate names list at the
 * same position. The adapter keeps the caller's list objects rather than copies, so the owning
 * screen can add to them and notify it. A tap reads the thread at the row's current position and
 * starts ChatActivity with that thread's partner, car and year.
 */
package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Activities.ChatActivity;
import com.elsatec.getgaari.ModelClass.AllChatsData;
import com.elsatec.getgaari.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the user's chat threads (partner name, car, time of the last message, unread marker). A
 * tap opens ChatActivity on that thread with the extras it reads for a chat from this list.
 */
public class AllChatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mcontext;
    ArrayList<AllChatsData> allChatsList;
    /**
     * Parallel to allChatsList: entry i names the partner of thread i.
     */
    ArrayList<String> nameList;

    /**
     * 12-hour time with AM/PM. The date format is also used to test whether two moments fall on
     * the same calendar day.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");

    public AllChatsAdapter(Context mcontext, ArrayList<AllChatsData> allChatsList, ArrayList<String> nameList) {
        this.mcontext = mcontext;
        this.allChatsList = allChatsList;
        this.nameList = nameList;
    }

    public class AllChatsViewHolder extends RecyclerView.ViewHolder {

        TextView name, carName, time, unread;

        public AllChatsViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.allChatsRow_name);
            carName = itemView.findViewById(R.id.allChatsRow_carName);
            time = itemView.findViewById(R.id.allChatsRow_time);
            unread = itemView.findViewById(R.id.allChatsRow_unread);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.all_chats_row, parent, false);
        return new AllChatsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AllChatsViewHolder allChatsViewHolder = (AllChatsViewHolder) holder;
        // The row count comes from allChatsList alone, so every thread gets a row even without a
        // name.
        AllChatsData allChatsData = allChatsList.get(position);

        // The names list is filled by separate listeners and can be shorter than the threads list.
        if (position < nameList.size()) {
            allChatsViewHolder.name.setText(nameList.get(position));
        } else {
            allChatsViewHolder.name.setText("");
        }
        allChatsViewHolder.carName.setText(allChatsData.getCarName());

        // Today's threads show the time of the last message, older ones its date.
        Date dateTime = allChatsData.getDateTime();
        if (dateTime == null) {
            allChatsViewHolder.time.setText("");
        } else if (dayFormat.format(dateTime).equals(dayFormat.format(new Date()))) {
            allChatsViewHolder.time.setText(timeFormat.format(dateTime));
        } else {
            allChatsViewHolder.time.setText(dayFormat.format(dateTime));
        }

        // The marker is shown while the thread is unread and removed from layout once it is read.
        allChatsViewHolder.unread.setVisibility(allChatsData.isRead() ? View.GONE : View.VISIBLE);

        allChatsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than from the bound position, so it
                // stays correct after rows move.
                AllChatsData chat = allChatsList.get(allChatsViewHolder.getBindingAdapterPosition());
                Intent intent = new Intent(mcontext, ChatActivity.class);
                intent.putExtra("renterId", chat.getUserUid());
                intent.putExtra("carName", chat.getCarName());
                intent.putExtra("carId", chat.getCarID());
                intent.putExtra("carYear", chat.getCarYear());
                intent.putExtra("AllChatsActivity", true);
                mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allChatsList.size();
    }
}
