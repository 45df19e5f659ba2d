/*
 * Renders filter options as selectable chips and tracks a single selected position. The selected
 * row gets the pressed background and white text, and the other rows get the normal background and
 * black text. Callers change the selection with setCurrentSelected, which redraws the list, and
 * read it back with getCurrentSelected.
 */
package com.zc.sq.shop.ui.tireprotect;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zc.sq.shop.R;

import java.util.List;

public class PopItemAdapter extends BaseQuickAdapter<PopuItemBean, BaseViewHolder> {

    /**
     * A value of -1 means nothing is selected; no adapter position matches it, so every row draws
     * as unselected.
     */
    private int currentSelected = -1;

    public PopItemAdapter(List<PopuItemBean> data) {

        super(R.layout.item_order_company, data);
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
        // A full refresh is used because both the previously selected row and the newly selected
        // row change appearance.
        notifyDataSetChanged();
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PopuItemBean s) {
        TextView item_select = baseViewHolder.getView(R.id.item_select);
        item_select.setText(s.getName());

        // The holder's adapter position is compared with the stored index, so the selection
        // follows list order and not item identity.
        if (baseViewHolder.getAdapterPosition() == currentSelected) {
            item_select.setBackgroundResource(R.drawable.message_filter_press);
            item_select.setTextColor(Color.WHITE);
        } else {
            item_select.setBackgroundResource(R.drawable.message_filter_normal);
            item_select.setTextColor(Color.BLACK);
        }
    }

}
