/*
 * Shows a row of icons from an int array of drawable ids and marks one position as selected by
 * giving its frame a highlight drawable. The icons come in through setList and the chosen index
 * through setSelectedItem. Both are read only when rows are bound, so the caller must refresh the
 * adapter after changing them.
 */
package com.valvotra.wnmmss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.R;

public class CreatePswTypeAdapter extends RecyclerView.Adapter<CreatePswTypeAdapter.MyViewHolder> {
    private Activity activity;

    public CreatePswTypeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds one drawable resource id per row and must be set before the adapter is attached, since
     * getItemCount reads its length directly.
     */
    private int[] arr_images_default;

    public void setList(int[] arr_images_default) {
        this.arr_images_default = arr_images_default;
    }

    /**
     * Defaults to 0, so the first icon is highlighted until another selection is set.
     */
    private int selectedItem;

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pswbelongtype;
        View view_belongtype;

        public MyViewHolder(View item) {
            super(item);
            iv_pswbelongtype = item.findViewById(R.id.iv_pswbelongtype);
            view_belongtype = item.findViewById(R.id.view_belongtype);
        }
    }

    @Override
    public CreatePswTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_createpswtype, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CreatePswTypeAdapter.MyViewHolder holder, final int position) {
        //iv_pswbelongtype
        holder.iv_pswbelongtype.setImageResource(arr_images_default[position]);

        // The else branch clears the background because holders are recycled; without it a reused
        // view would keep the highlight from an earlier position.
        if (selectedItem == position) {
            holder.view_belongtype.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_addpswtype_item));
        } else {
            holder.view_belongtype.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return arr_images_default.length;
    }

}
