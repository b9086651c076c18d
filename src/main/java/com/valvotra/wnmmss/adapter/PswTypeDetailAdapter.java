/*
 * Lists password entries, showing each one's name, account and how long ago it was added. Entries
 * come in through setList. Utils.countDate turns an entry's add time into a number that is shown
 * either as a same-day label or as a day count.
 */
package com.valvotra.wnmmss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.db.PasswordBean;
import com.valvotra.wnmmss.db.PasswordService;
import com.valvotra.wnmmss.utils.FontUtils;
import com.valvotra.wnmmss.utils.Utils;

import java.util.ArrayList;

public class PswTypeDetailAdapter extends RecyclerView.Adapter<PswTypeDetailAdapter.MyViewHolder> {
    private FragmentActivity activity;
    private PasswordService passwordService;

    public PswTypeDetailAdapter(FragmentActivity activity) {
        this.activity = activity;
        passwordService = new PasswordService(activity);
    }

    /**
     * Must be set before the adapter is attached; row i binds element i.
     */
    private ArrayList<PasswordBean> list;

    public void setList(ArrayList<PasswordBean> list) {
        this.list = list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_account;
        TextView tv_date;

        public MyViewHolder(View item) {
            super(item);
            tv_name = item.findViewById(R.id.tv_name);
            tv_account = item.findViewById(R.id.tv_account);
            tv_date = item.findViewById(R.id.tv_date);
        }
    }

    @Override
    public PswTypeDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pswtypedetail, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PswTypeDetailAdapter.MyViewHolder holder, final int position) {
        PasswordBean obj = list.get(position);
        //tv_name
        holder.tv_name.setText(obj.getName());
        //tv_account
        holder.tv_account.setText(obj.getAccount());
        // Only the name gets the medium font, so the account keeps the font from the layout.
        FontUtils.setMEDIUMTextFont(activity, holder.tv_name);
        //tv_date
        int countDate = Utils.countDate(obj.getAddtime());
        // A result of 0 shows the same-day label. Any other value n is shown as n followed by a
        // days-ago suffix, so 3 becomes "3天前更新".
        if (countDate == 0) {
            holder.tv_date.setText("今天更新");
        } else {
            holder.tv_date.setText(countDate + "天前更新");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
