/*
 * Lists password types as rows of an icon and a name, taken from a list of PasswordTypeBean passed
 * to setList, where row i shows element i.
 */
package com.valvotra.wnmmss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.db.PasswordTypeBean;

import java.util.ArrayList;

public class DialogPswTypeSelectAdapter extends RecyclerView.Adapter<DialogPswTypeSelectAdapter.MyViewHolder> {

    /**
     * Must be set before the adapter is attached, because getItemCount and onBindViewHolder read
     * it without a null check.
     */
    private ArrayList<PasswordTypeBean> list_pswtype;

    public void setList(ArrayList<PasswordTypeBean> list_pswtype) {
        this.list_pswtype = list_pswtype;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pswtype;
        TextView tv_pswtype;

        public MyViewHolder(View item) {
            super(item);
            iv_pswtype = item.findViewById(R.id.iv_pswtype);
            tv_pswtype = item.findViewById(R.id.tv_pswtype);
        }
    }

    @Override
    public DialogPswTypeSelectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialogpswtypeselect, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DialogPswTypeSelectAdapter.MyViewHolder holder, final int position) {
        // getImage is used as a drawable resource id and getTypename as the row label.
        PasswordTypeBean obj = list_pswtype.get(position);
        holder.iv_pswtype.setImageResource(obj.getImage());
        holder.tv_pswtype.setText(obj.getTypename());
    }

    @Override
    public int getItemCount() {
        return list_pswtype.size();
    }

}
