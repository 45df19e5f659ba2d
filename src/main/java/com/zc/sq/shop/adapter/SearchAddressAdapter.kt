/*
 * Fills each row of a list of map search suggestions, putting the suggestion's key in the title
 * view and its address in the message view. Each text view is hidden when its value is null or
 * empty, and the whole row collapses only when both are empty.
 */
package com.zc.sq.shop.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.mapapi.search.sug.SuggestionResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R

class SearchAddressAdapter(  layoutResId: Int) : BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: SuggestionResult.SuggestionInfo) {
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_message = helper.getView<TextView>(R.id.tv_message)
        val ll_store_address_item=helper.getView<ConstraintLayout>(R.id.ll_store_address_item)
        if (item.key.isNullOrEmpty()) tv_title.visibility=View.GONE else tv_title.visibility=View.VISIBLE
        if (item.address.isNullOrEmpty()) tv_message.visibility=View.GONE else tv_message.visibility=View.VISIBLE
        // The row stays visible if either value is present; for example, an entry with only a key
        // still shows, with just its title line.
        if (item.address.isNullOrEmpty()){
            if (item.key.isNullOrEmpty())  ll_store_address_item.visibility=View.GONE else ll_store_address_item.visibility=View.VISIBLE
        }else{
            ll_store_address_item.visibility=View.VISIBLE
        }
        helper.setText(R.id.tv_title, item.key)
        helper.setText(R.id.tv_message, item.address)



    }
}
