/*
 * Shows a person's interests as a RecyclerView of text items, each prefixed with "#", read
 * straight from the given string list.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.livevideochat.livevideocall.R;

import java.util.List;

public class Livu_PagerPersonInterests extends RecyclerView.Adapter<Livu_PagerPersonInterests.Myview> {

    Context context;
    List<String> data;
    int cnt = 0;

    public Livu_PagerPersonInterests(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Myview onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied
        // and RecyclerView supplies default layout params.
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.livu_layout_interests, null);
        return new Myview(viewLayout);
    }

    @Override
    public void onBindViewHolder(Myview holder, int position) {
        // For example, "music" displays as "#music", and a null entry displays as "#null".
        holder.personInterests.setText("#" + data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Myview extends RecyclerView.ViewHolder {
        TextView personInterests;

        public Myview(View itemView) {
            super(itemView);
            personInterests = (TextView) itemView.findViewById(R.id.personInterests);
        }
    }
}
