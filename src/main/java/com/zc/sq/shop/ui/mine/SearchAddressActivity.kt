/*
 * Lets the user pick an address from location-based suggestions. On start, the Baidu location
 * client fills city and district and runs a suggestion search for the district within that city.
 * Typing or tapping the search icon runs further searches restricted to the located city. These
 * are refused with a toast until a city is known. Each result replaces the list, minus entries
 * whose key and address are both empty. Tapping an entry returns its address and coordinates with
 * result code 1 and closes the screen.
 */
package com.zc.sq.shop.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.syrabex.common.utils.StatusBarUtil
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.SearchAddressAdapter

class SearchAddressActivity : BaseActivity(), OnGetSuggestionResultListener,
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Created in initRv, which initView calls before any search can start, so result callbacks
     * always find it set.
     */
    private lateinit var mAdapter: SearchAddressAdapter
    /**
     * Replaced on every doSearch call, so onDestroy can only destroy the most recent instance.
     */
    private var mSuggestionSearch: SuggestionSearch? = null
    /**
     * Reused for every response: cleared first, then refilled and handed to the adapter.
     */
    private var dataList: MutableList<SuggestionResult.SuggestionInfo> = arrayListOf()
    private var area: String? = ""
    /**
     * Empty until the location callback sets it, and every manual search is gated on it being
     * non-empty.
     */
    private var city: String? = ""
    override fun getLayoutId() = R.layout.activity_search_address


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        hideSoftKeyboard()
        val suggestionInfo = adapter!!.data[position] as SuggestionResult.SuggestionInfo
        val data = Intent()
        // Address and key are joined with no separator, e.g. address "Road 5" and key "Mall" give
        // "Road 5Mall".
        data.putExtra("pointAddress", suggestionInfo.address + suggestionInfo.key)
        // With no point, both coordinates are sent as empty strings, so the caller always receives
        // String extras.
        if (suggestionInfo.pt == null) {
            data.putExtra("pointLng", "")
            data.putExtra("pointLat", "")
        } else {
            data.putExtra("pointLng", suggestionInfo.pt.longitude.toString() + "")
            data.putExtra("pointLat", suggestionInfo.pt.latitude.toString() + "")
        }
        // Uses result code 1, not RESULT_OK, so the caller must check for 1.
        setResult(1, data)
        finish()
    }

    override fun onGetSuggestionResult(res: SuggestionResult?) {
        dataList.clear()
        // Assumes the search delivers a non-null result; a null one throws here.
        val list = res!!.allSuggestions
        if (list == null || list.size <= 0) {
            showToast("暂无搜索结果")
        } else {
            //遍历搜索结果，剔除 key 和 address 都为空的项
            var index = 0
            for (item in list) {
                index++
                if (item.key.isNullOrEmpty()) {
                    if (!item.address.isNullOrEmpty()) {
                        dataList.add(item)
                    }
                } else {
                    dataList.add(item)
                }

            }
            mAdapter.setNewData(dataList)
            // Scrolls back to the top so each new result list is seen from its first entry.
            findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar!!, R.drawable.icon_black_back)
        setToolBarTitle(findViewById(R.id.toolbar_title), "搜索地址")

        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        initRv()
        // Starts locating before the listeners are attached. The location callback may trigger the
        // first search on its own.
        getAddress()
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (!city.isNullOrEmpty()) {
                        // Searches on every change with non-empty text and no delay, so each
                        // keystroke creates a new search. Clearing the field leaves the old list.
                        if (s.isNotEmpty())
                            doSearch(s.toString(), city)
                    } else {
                        showToast("无法定位当前城市，请检查是否开启定位权限！")
                    }
                }
            }

        })
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {

            if (!city.isNullOrEmpty()) {
                // Unlike the text watcher, the icon trims the input and shows a toast when nothing
                // remains.
                if (findViewById<EditText>(R.id.et_search).text.toString().trim().isEmpty()) {
                    showToast("请输入地址名称!")
                    return@setOnClickListener
                }
                doSearch(findViewById<EditText>(R.id.et_search).text.toString().trim(), city)
            } else {
                showToast("无法定位当前城市，请检查是否开启定位权限！")
            }
        }
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mAdapter = SearchAddressAdapter(R.layout.item_address_info)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.setEmptyView(R.layout.layout_empty_view)
    }

    private fun getAddress() {
        val locationClient = LocationClient(this)
        val option = locationClient.locOption
        option.isOpenGps = true
        // Address info is needed so the location carries city and district, which the callback
        // reads.
        option.setIsNeedAddress(true)
        // Requests coordinates in Baidu's bd09ll latitude/longitude system.
        option.coorType = "bd09ll"
        // 可选，设置产品线名称
        option.prodName = "LocationDemo"

        option.addrType = "all"
        option.setIsNeedLocationDescribe(true)

        locationClient.locOption = option
        locationClient.registerLocationListener(object : BDLocationListener {
            override fun onReceiveLocation(location: BDLocation?) {
                if (location == null) {
                    showToast("定位失败")
                    return
                }
                // The city is stored even when the district is missing, which still enables manual
                // searches.
                city = location.city
                area = location.district
                // The automatic search runs only when both city and district are known, using the
                // district as the keyword.
                if (!city.isNullOrEmpty() && !area.isNullOrEmpty()) {
                    Log.i(
                        "获取地址",
                        location.town + ":" + location.country + ":" + location.district + ":" + location.street + ":" + location.addrStr
                    )
                    doSearch(area, city)
                }
            }

        })
        // Locating is asynchronous, and the result arrives through the listener registered above.
        locationClient.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        mSuggestionSearch?.destroy()
    }

    private fun doSearch(keyWord: String?, city: String?) {
        // Creates a fresh search for each call, with this activity receiving its results in
        // onGetSuggestionResult.
        mSuggestionSearch = SuggestionSearch.newInstance()
        mSuggestionSearch!!.setOnGetSuggestionResultListener(this)
        // Restricting by city narrows suggestions to the located city.
        val option: SuggestionSearchOption = SuggestionSearchOption().city(city).keyword(keyWord)
        mSuggestionSearch!!.requestSuggestion(option)

    }

}
