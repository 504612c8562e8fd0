/*
 * Shows a chat as a RecyclerView list with two row layouts, one for user messages and one for bot
 * messages. getItemViewType labels each position 0 or 1 from its MessageModel's sender,
 * onCreateViewHolder inflates the user_msg or bot_msg layout for that label, and onBindViewHolder
 * copies the message text into the matching holder's TextView. The list is stored by reference, so
 * later changes to it show once the adapter is notified.
 */
package com.zenvetec.matka365.ZENVETECAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.matka365.R;
import com.zenvetec.matka365.model.MessageModel;

import java.util.ArrayList;

public class MessageRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MessageModel> messageModalArrayList;
    private Context context;

    public MessageRVAdapter(ArrayList<MessageModel> messageModalArrayList, Context context) {
        this.messageModalArrayList = messageModalArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only type 0 gets the user layout; every other type falls through to the bot layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_msg, parent, false);
            return new UserViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bot_msg, parent, false);
        return new BotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageModel modal = messageModalArrayList.get(position);
        // The holder's class picks the TextView, and it always matches the item because
        // RecyclerView binds a holder only to positions of the view type it was created for.
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).userTV.setText(modal.getMessage());
        } else {
            ((BotViewHolder) holder).botTV.setText(modal.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return messageModalArrayList.size();
    }

    /**
     * The comparison is case-sensitive and null-safe: a sender of "User" or null gives 1, so it
     * shows as a bot row.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 for the user's messages, 1 for the bot's
        return "user".equals(messageModalArrayList.get(position).getSender()) ? 0 : 1;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView userTV;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            userTV = itemView.findViewById(R.id.idTVUser);
        }
    }

    public static class BotViewHolder extends RecyclerView.ViewHolder {
        TextView botTV;

        public BotViewHolder(@NonNull View itemView) {
            super(itemView);
            botTV = itemView.findViewById(R.id.idTVBot);
        }
    }
}
