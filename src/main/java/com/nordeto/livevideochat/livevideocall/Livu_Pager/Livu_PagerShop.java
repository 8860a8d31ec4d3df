/*
 * RecyclerView adapter that draws one row per coin offer and forwards a tapped row's offer to the
 * shop screen's buyOffer. It keeps the list it is given by reference, so the rows reflect the same
 * objects that Livu_ActShop fills.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActShop;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalShop;
import com.nordeto.livevideochat.livevideocall.R;

import java.util.ArrayList;

/**
 * The shop's coin offers; a tap hands the offer to Livu_ActShop to buy.
 */
public class Livu_PagerShop extends RecyclerView.Adapter<Livu_PagerShop.MyViewHolder> {
    /**
     * The caller's own list object, held by reference.
     */
    ArrayList<Livu_ModalShop> data;
    Context context;

    public Livu_PagerShop(Context context, ArrayList<Livu_ModalShop> data) {
        this.context = context;
        this.data = data;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView offerImage;
        TextView offerName, offerCoins, offerAmount, offerPercentage;

        public MyViewHolder(View itemView) {
            super(itemView);
            offerImage = itemView.findViewById(R.id.offerImage);
            offerName = itemView.findViewById(R.id.offerName);
            offerCoins = itemView.findViewById(R.id.offerCoins);
            offerAmount = itemView.findViewById(R.id.offerAmount);
            offerPercentage = itemView.findViewById(R.id.offerPercentage);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.livu_layout_shopitem, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The image URL is the server plus "/images/offer/" plus the stored name, for example
        // "gold.png".
        Glide.with(context).load(Livu_Constant.server + "/images/offer/" + data.get(position).getOffermainimage()).into(holder.offerImage);
        holder.offerName.setText("" + data.get(position).getOffername());
        // For example, "500" becomes "500 coins".
        holder.offerCoins.setText(data.get(position).getOfferamountcoin() + " coins");
        holder.offerAmount.setText("" + data.get(position).getOfferamount());
        // For example, "20" becomes "+20%".
        holder.offerPercentage.setText("+" + data.get(position).getOfferpercentage() + "%");
        // The click casts the context to Livu_ActShop, so this adapter works only when created
        // from that screen. The offer at the bound position is read when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Livu_ActShop) context).buyOffer(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per offer, with no extra rows.
        return data.size();
    }
}
