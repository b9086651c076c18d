/*
 * Builds tiles for password types, each with the type's icon, its name in a medium font and a
 * small badge. Every row but the last shows how many entries PasswordService.query returns for
 * that type name, and that lookup runs again on each bind. The last row is drawn as an add tile
 * with a plus sign. The list given to setList therefore needs the add entry as its final element.
 */
package com.valvotra.wnmmss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.db.PasswordService;
import com.valvotra.wnmmss.db.PasswordTypeBean;
import com.valvotra.wnmmss.utils.FontUtils;

import java.util.ArrayList;

public class HomePswTypeAdapter extends RecyclerView.Adapter<HomePswTypeAdapter.MyViewHolder> {
    private FragmentActivity activity;
    private PasswordService passwordService;

    public HomePswTypeAdapter(FragmentActivity activity) {
        this.activity = activity;
        // Created once per adapter and reused for every count lookup in onBindViewHolder.
        passwordService = new PasswordService(activity);
    }

    private ArrayList<PasswordTypeBean> list_pswtype;

    public void setList(ArrayList<PasswordTypeBean> list_pswtype) {
        this.list_pswtype = list_pswtype;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pswtype;
        TextView tv_pswtype;
        TextView tv_pswtype_count;

        public MyViewHolder(View item) {
            super(item);
            iv_pswtype = item.findViewById(R.id.iv_pswtype);
            tv_pswtype = item.findViewById(R.id.tv_pswtype);
            tv_pswtype_count = item.findViewById(R.id.tv_pswtype_count);
        }
    }

    @Override
    public HomePswTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepswtype, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HomePswTypeAdapter.MyViewHolder holder, final int position) {
        PasswordTypeBean obj = list_pswtype.get(position);
        //iv_pswtype
        holder.iv_pswtype.setImageResource(obj.getImage());
        //tv_pswtype
        String typename = obj.getTypename();
        holder.tv_pswtype.setText(typename);
        FontUtils.setMEDIUMTextFont(activity, holder.tv_pswtype);
        // A position equal to size - 1 picks the last row: with 5 types, position 4 becomes the
        // add tile and positions 0 to 3 show counts.
        if (position == list_pswtype.size() - 1) {
            holder.tv_pswtype_count.setText("＋");
            holder.tv_pswtype_count.setTextSize(13);
            holder.tv_pswtype_count.setTextColor(activity.getResources().getColor(R.color.white));
            holder.tv_pswtype_count.setBackgroundResource(R.drawable.bg_pswtype_count_add);
        } else {
            // Size, color and background are set in both branches because a recycled holder may
            // have been the add tile before; skipping one would leave white text or the add
            // background on a count badge.
            holder.tv_pswtype_count.setBackgroundResource(R.drawable.bg_pswtype_count);
            holder.tv_pswtype_count.setTextSize(12);
            ArrayList list = passwordService.query(typename);
            holder.tv_pswtype_count.setTextColor(activity.getResources().getColor(R.color.textcolor1));
            // The badge text is the size of the query result as a string, so 3 matching entries
            // give "3" and none gives "0".
            holder.tv_pswtype_count.setText(list.size() + "");
        }
    }

    @Override
    public int getItemCount() {
        return list_pswtype.size();
    }

}
