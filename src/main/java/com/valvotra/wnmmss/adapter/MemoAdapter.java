/*
 * Shows memos as cards with a title and content taken from MemoBean objects passed to setList.
 * Each inflated row gets fixed layout params and margins before it is wrapped in a holder.
 */
package com.valvotra.wnmmss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.db.MemoBean;

import java.util.ArrayList;

public class MemoAdapter extends RecyclerView.Adapter<MemoAdapter.MyViewHolder> {
    /**
     * Must be set before the adapter is attached, since getItemCount reads its size.
     */
    private ArrayList<MemoBean> list_memo;

    public void setList(ArrayList<MemoBean> list_memo) {
        this.list_memo = list_memo;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_memotitle;
        TextView tv_memocontent;

        public MyViewHolder(View item) {
            super(item);
            tv_memotitle = item.findViewById(R.id.tv_memotitle);
            tv_memocontent = item.findViewById(R.id.tv_memocontent);
        }
    }

    @Override
    public MemoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memo, parent, false);
        // These params replace the ones from the inflated layout, so each card is as wide as the
        // parent and as tall as its content, whatever the row XML declares.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: left 10, top 0, right 10, bottom 20. They do not scale with
        // screen density, and the 20 at the bottom is the gap between consecutive cards.
        params.setMargins(10, 0, 10, 20);
        itemView.setLayoutParams(params);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MemoAdapter.MyViewHolder holder, final int position) {
        MemoBean memoBean = list_memo.get(position);
        //tv_memotitle
        holder.tv_memotitle.setText(memoBean.getTitle());
        //tv_memocontent
        holder.tv_memocontent.setText(memoBean.getContent());
    }

    @Override
    public int getItemCount() {
        return list_memo.size();
    }

}
