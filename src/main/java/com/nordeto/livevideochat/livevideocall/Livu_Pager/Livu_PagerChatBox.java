/*
 * Feeds the message list of one conversation, using a single row layout that holds both an
 * outgoing block and an incoming block and shows one of them per message. Each bind compares the
 * message's username with the ProfileId stored in preferences, and a match marks the message as
 * sent by the current user. Inside the chosen block, the message type picks which child view is
 * visible: plain text, a sticker, a gallery image or a video thumbnail. Image addresses are built
 * from prefixes in Livu_Constant plus the message text.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Pager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalMessage;
import com.nordeto.livevideochat.livevideocall.R;

import java.util.List;

public class Livu_PagerChatBox extends RecyclerView.Adapter<Livu_PagerChatBox.MyViewHolder> {

    Context context;
    /**
     * Holds the current user's id as a string and is rewritten from preferences on every bind.
     */
    String usernmae;
    /**
     * The caller's list, kept by reference; the adapter never changes it, so the caller must
     * notify the adapter after editing it.
     */
    private List<Livu_ModalMessage> MessageList;

    public Livu_PagerChatBox(List<Livu_ModalMessage> MessageList, Context context) {
        this.MessageList = MessageList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return MessageList.size();
    }

    /**
     * Every message uses the same layout regardless of side or type, since getItemViewType is not
     * overridden.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.livu_layout_message, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Livu_ModalMessage m = MessageList.get(position);
        try {
            // The int ProfileId is turned into text so it can be compared with the username
            // string. For example, 42 becomes "42" and matches a username of "42".
            usernmae = "" + PreferenceClass.getInt(context, "ProfileId");
            Log.e("msg", usernmae + " / " + m.getUsername());
            // The branch for one side hides the other side's whole block, so only one half of the
            // layout shows per row.
            if (usernmae.equals(m.getUsername())) {
                holder.messageReciver.setVisibility(View.GONE);
                holder.messageSender.setVisibility(View.VISIBLE);
                holder.senderMsgDate.setText(Livu_Common.getDateFromUnixTimeStemp(m.getDateTime()));
                // Each type branch sets every sibling view in its block, because holders are
                // recycled and would otherwise keep visibility from an earlier message. A type
                // outside msg, gs, image and video changes none of them, so the previous state
                // stays.
                if (m.getType().equals("msg")) {
                    holder.stickerImageSender.setVisibility(View.GONE);
                    holder.galleryImagesender.setVisibility(View.GONE);
                    holder.galleryVideosender.setVisibility(View.GONE);
                    holder.message.setVisibility(View.VISIBLE);
                    holder.message.setText(m.getMsg());
                } else if (m.getType().equals("gs")) {
                    holder.stickerImageSender.setVisibility(View.VISIBLE);
                    holder.message.setVisibility(View.GONE);
                    holder.galleryVideosender.setVisibility(View.GONE);
                    holder.galleryImagesender.setVisibility(View.GONE);
                    Glide.with(context).load(Livu_Constant.testStickerImage + m.getMsg())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.stickerImageSender);
                } else if (m.getType().equals("image")) {
                    holder.stickerImageSender.setVisibility(View.GONE);
                    holder.message.setVisibility(View.GONE);
                    holder.galleryVideosender.setVisibility(View.GONE);
                    holder.galleryImagesender.setVisibility(View.VISIBLE);
                    // Images and videos share the chatGallreyImageVideo prefix. For video, the
                    // thumbnail goes into the ImageView inside the galleryVideosender container,
                    // not into the container itself.
                    Glide.with(context).load(Livu_Constant.chatGallreyImageVideo + m.getMsg())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.galleryImagesender);
                } else if (m.getType().equals("video")) {
                    holder.stickerImageSender.setVisibility(View.GONE);
                    holder.message.setVisibility(View.GONE);
                    holder.galleryImagesender.setVisibility(View.GONE);
                    holder.galleryVideosender.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Livu_Constant.chatGallreyImageVideo + m.getMsg())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.galleryVideothumsender);
                }
            } else {
                holder.messageReciver.setVisibility(View.VISIBLE);
                holder.messageSender.setVisibility(View.GONE);
                holder.reciverMsgDate.setText(Livu_Common.getDateFromUnixTimeStemp(m.getDateTime()));

                if (m.getType().equals("msg")) {
                    holder.stickerImagereciver.setVisibility(View.GONE);
                    holder.galleryImagereciver.setVisibility(View.GONE);
                    holder.galleryVideoreciver.setVisibility(View.GONE);
                    holder.message1.setVisibility(View.VISIBLE);
                    holder.message1.setText(m.getMsg());
                } else if (m.getType().equals("gs")) {
                    holder.stickerImagereciver.setVisibility(View.VISIBLE);
                    holder.galleryImagereciver.setVisibility(View.GONE);
                    holder.galleryVideoreciver.setVisibility(View.GONE);
                    holder.message1.setVisibility(View.GONE);
                    // The incoming sticker is loaded without a placeholder, unlike the other image
                    // loads here.
                    Glide.with(context).load(Livu_Constant.testStickerImage + m.getMsg())
                            .into(holder.stickerImagereciver);
                } else if (m.getType().equals("image")) {
                    holder.stickerImagereciver.setVisibility(View.GONE);
                    holder.message1.setVisibility(View.GONE);
                    holder.galleryVideoreciver.setVisibility(View.GONE);
                    holder.galleryImagereciver.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Livu_Constant.chatGallreyImageVideo + m.getMsg())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.galleryImagereciver);
                } else if (m.getType().equals("video")) {
                    holder.stickerImagereciver.setVisibility(View.GONE);
                    holder.message1.setVisibility(View.GONE);
                    holder.galleryImagereciver.setVisibility(View.GONE);
                    holder.galleryVideoreciver.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Livu_Constant.chatGallreyImageVideo + m.getMsg())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.galleryVideothumreciver);
                }

            }

        } catch (Exception e) {
            // Any exception, such as one from a null type, is printed, and the row stays partly
            // bound.
            e.printStackTrace();
        }


    }

    /**
     * Inner class holding the views of both blocks. As onBindViewHolder uses them, message and
     * senderMsgDate belong to the outgoing side, and message1 and reciverMsgDate to the incoming
     * side.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message, reciverMsgDate;
        public TextView message1, senderMsgDate;
        LinearLayout messageReciver, messageSender;
        ImageView stickerImagereciver, stickerImageSender, galleryImagesender, galleryImagereciver, galleryVideothumsender, galleryVideothumreciver;
        RelativeLayout galleryVideosender, galleryVideoreciver;

        public MyViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
            message1 = view.findViewById(R.id.message1);
            messageReciver = view.findViewById(R.id.messageReciver);
            messageSender = view.findViewById(R.id.messageSender);
            reciverMsgDate = view.findViewById(R.id.reciverMsgDate);
            senderMsgDate = view.findViewById(R.id.senderMsgDate);
            stickerImagereciver = view.findViewById(R.id.stickerImagereciver);
            stickerImageSender = view.findViewById(R.id.stickerImageSender);
            galleryImagesender = view.findViewById(R.id.galleryImagesender);
            galleryImagereciver = view.findViewById(R.id.galleryImagereciver);
            galleryVideosender = view.findViewById(R.id.galleryVideosender);
            galleryVideothumsender = view.findViewById(R.id.galleryVideothumsender);
            galleryVideoreciver = view.findViewById(R.id.galleryVideoreciver);
            galleryVideothumreciver = view.findViewById(R.id.galleryVideothumreciver);
        }
    }
}
