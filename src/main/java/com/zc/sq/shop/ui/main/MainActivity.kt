/*
 * Hosts five pager pages behind a footer radio group and an end-side filter drawer for the product
 * page. Tab changes go through setRadio, which sends a logged-out user to the login screen for
 * tabs 0, 2 and 4, locks the drawer closed on every tab but 1 and asks the shown fragment to
 * refresh. initProductAttr turns a ProductCategoryBean into six attribute groups; tapped values,
 * or values returned from ProductAttrActivity, update the group headers and six comma-joined id
 * fields before productFragment.updateUI is called. productAttrBeanList, mAdapter, chooseMap,
 * selectIds and selectNames are shared across these steps, so initProductAttr must run before any
 * drawer callback fires.
 */
package com.zc.sq.shop.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.HiActivityStack
import cn.com.syrabex.common.utils.DataCleanManager
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.tripbus.manager.LoginManager

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.HomeFragmentAdapter
import com.zc.sq.shop.adapter.ProductAttrAdapter
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.AttrValueResponse
import com.zc.sq.shop.bean.GoodsClassArr
import com.zc.sq.shop.bean.ProductAttrBean
import com.zc.sq.shop.bean.ProductCategoryBean
import com.zc.sq.shop.bean.TagArr
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.manager.upgrade.CheckUpdateManager
import com.zc.sq.shop.ui.fragment.cart.ShopFragment
import com.zc.sq.shop.ui.fragment.home.HomeFragment2
import com.zc.sq.shop.ui.fragment.integral.IntegralFragment
import com.zc.sq.shop.ui.fragment.mine.MineFragment2
import com.zc.sq.shop.ui.fragment.product.productFragment
import com.zc.sq.shop.ui.introduce.ProductAttrActivity
import com.zc.sq.shop.ui.login.AccountLoginActivity
import com.zc.sq.shop.ui.start.StartActivity
import com.zc.sq.shop.utils.NoScrollViewPager
import com.zc.sq.shop.view.MyRadioGroup

import retrofit2.Call

class MainActivity : BaseActivity() {
    /**
     * Value stored through setItem; when tab 2 opens, setRadio passes it via getItem to
     * integralFragment.updateUi.
     */
    var position: Int = 0
    /**
     * Last tab setRadio fully switched to; the early returns for a logged-out user, or for the
     * cart opened with mainRadio 3, leave it unchanged.
     */
    var currentPosition: Int = 0

    fun setItem(position: Int) {
        this.position = position
    }

    fun getItem(): Int {
        return position
    }

    private lateinit var adapter: HomeFragmentAdapter
    /**
     * Reassigned in initfragmentdata just before being added to the pager, so drawer callbacks and
     * setRadio act on the instance the pager shows.
     */
    internal var productFragment = productFragment()
    private var shopfragment = ShopFragment()
    private var integralFragment = IntegralFragment()
    private var homeFrgment = HomeFragment2()
    private var minefragment = MineFragment2()
    /**
     * Pager pages in order: 0 homeFrgment, 1 productFragment, 2 integralFragment, 3 shopfragment,
     * 4 minefragment; setRadio, the footer buttons and the mainRadio extra all use these indices.
     */
    private val listpages = ArrayList<Fragment>()


    /**
     * True for 2000 ms after a first back press; a second press inside that window exits the app.
     */
    internal var mIsExit = false
    protected override fun getLayoutId(): Int {
        return R.layout.layout_choose_product_attr
    }

    /**
     * Order of setup: permissions are requested, the status bar is made translucent, pages and
     * tabs are built, then the sign request and the update check are sent.
     */
    protected override fun initView(savedInstanceState: Bundle?) {
        requestPermission()
        // The translucent flag lets content draw under the status bar; setting fitsSystemWindows
        // on the layout root below makes it pad itself back beneath the bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)

        contentView.getChildAt(0).setFitsSystemWindows(true)
        initfragmentdata()
        getClientSecondClientModifySign()
        CheckUpdateManager(this, false).checkUpdate()

    }

    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from API 23; the whole array is requested if any
            // single one is missing, with request code 600.
            if (!checkPermissionAllGranted(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE)
            }
        }
    }

    /**
     * Returns false at the first permission not granted and true when all are granted, which
     * includes an empty array.
     */
    private fun checkPermissionAllGranted(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    App.getContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }


        return true
    }

    /*
     * 抽屉筛选数据初始化
     * */
    val chooseMap = HashMap<Int, StringBuilder>()
    /**
     * Comma-joined ids chosen per drawer group, group 0 to 5 in this order; changed only through
     * the null-ignoring setters below and reset to empty by the clear button and on entering tab
     * 1.
     */
    var tagId: String = ""
    var goodsClassId: String = ""
    var standardId: String = ""
    var patternId: String = ""
    var layerId: String = ""
    var mouthSizeId: String = ""
    /**
     * Rebuilds the six drawer groups from scratch, attaches them to a three-column grouped grid
     * and installs the header, child, confirm and clear listeners. Each call replaces mAdapter and
     * its listeners, and every value starts unchecked, so earlier checks are lost.
     */
    fun initProductAttr(productCategoryBean: ProductCategoryBean) {
        // The old groups are dropped so repeated calls do not append a second set of six.
        productAttrBeanList?.clear()
        val tagArr: List<TagArr> = productCategoryBean.tagArr
        val goodsClassArr: List<GoodsClassArr>? = productCategoryBean.goodsClassArr ?: ArrayList()
        val standardArr = productCategoryBean.standardArr
        val patternArr = productCategoryBean.patternArr
        val layerArr = productCategoryBean.layerArr
        val mouthSizeArr = productCategoryBean.mouthSizeArr
        // The group index fixes its meaning everywhere else: 0 tag, 1 goods class, 2 standard, 3
        // pattern, 4 layer, 5 mouth size, matching the type numbers in saveAttr.
        for (i in 0..5) {
            val attrValue: ArrayList<AttrValueResponse> = ArrayList()
            val productAttrBean = ProductAttrBean()
            if (i == 0) {
                productAttrBean.brandName = "品牌"
                attrValue.clear()
                for (j in tagArr.indices) {
                    // Keeps at most seven values per group: with ten tags only indices 0 to 6 are
                    // added; the header click opens ProductAttrActivity with the group index for
                    // the rest.
                    if (j <= 6) {
                        attrValue.add(AttrValueResponse(tagArr[j].id, tagArr[j].name, false))
                    }
                }
                productAttrBean.attrValueResponsesList = attrValue
            } else if (i == 1) {
                if (goodsClassArr == null) {
                    continue
                }
                productAttrBean.brandName = "分类"
                attrValue.clear()
                for (j in goodsClassArr.indices) {
                    if (j <= 6) {
                        attrValue.add(
                            AttrValueResponse(
                                goodsClassArr[j].id,
                                goodsClassArr[j].name,
                                false
                            )
                        )
                    }
                }
                productAttrBean.attrValueResponsesList = attrValue
            } else if (i == 2) {
                productAttrBean.brandName = "规格"
                attrValue.clear()
                for (j in standardArr.indices) {
                    if (j <= 6) {
                        attrValue.add(
                            AttrValueResponse(
                                standardArr[j].id,
                                standardArr[j].name,
                                false
                            )
                        )
                    }
                }
                productAttrBean.attrValueResponsesList = attrValue
            } else if (i == 3) {
                productAttrBean.brandName = "花纹"
                attrValue.clear()
                for (j in patternArr.indices) {
                    if (j <= 6) {
                        attrValue.add(
                            AttrValueResponse(
                                patternArr[j].id,
                                patternArr[j].name,
                                false
                            )
                        )
                    }
                }
                productAttrBean.attrValueResponsesList = attrValue
            } else if (i == 4) {
                productAttrBean.brandName = "层级"
                attrValue.clear()
                for (j in layerArr.indices) {
                    if (j <= 6) {
                        attrValue.add(AttrValueResponse(layerArr[j].id, layerArr[j].name, false))
                    }
                }
                productAttrBean.attrValueResponsesList = attrValue
            } else if (i == 5) {
                productAttrBean.brandName = "口寸"
                attrValue.clear()
                for (j in mouthSizeArr.indices) {
                    if (j <= 6) {
                        attrValue.add(
                            AttrValueResponse(
                                mouthSizeArr[j].id,
                                mouthSizeArr[j].name,
                                false
                            )
                        )
                    }
                }
                productAttrBean.attrValueResponsesList = attrValue
            }
            // Added once per pass of the loop, so each group's list position equals its i.
            productAttrBeanList!!.add(productAttrBean)
        }
        // The grid layout manager takes the adapter so it can place group headers and children
        // across three columns.
        mAdapter = ProductAttrAdapter(this, productAttrBeanList)
        findViewById<RecyclerView>(R.id.rv_select_attr)
            .setLayoutManager(
                GroupedGridLayoutManager(
                    this@MainActivity,
                    3,
                    mAdapter
                )
            )
        findViewById<RecyclerView>(R.id.rv_select_attr).setAdapter(mAdapter)
        mAdapter.setOnHeaderClickListener(object : GroupedRecyclerViewAdapter.OnHeaderClickListener {
            override fun onHeaderClick(
                adapter: GroupedRecyclerViewAdapter?,
                holder: BaseViewHolder?,
                groupPosition: Int
            ) {
                // Request code 1 with the group index as "type" and the current header text as
                // "slectvaule"; the choice comes back in onActivityResult, which expects
                // resultCode 1 and a "position" extra.
                startActivityForResult(
                    Intent(mContext, ProductAttrActivity::class.java)
                        .putExtra("type", groupPosition)
                        .putExtra(
                            "slectvaule",
                            productAttrBeanList!![groupPosition].selectValue
                        ), 1
                )
            }
        })
        mAdapter.setOnChildClickListener(object : GroupedRecyclerViewAdapter.OnChildClickListener {
            override fun onChildClick(
                adapter: GroupedRecyclerViewAdapter?,
                holder: BaseViewHolder?,
                groupPosition: Int,
                childPosition: Int
            ) {
                // Emptied first so that pinJieParams, reached through saveAttr below, builds the
                // ids from the checked children rather than from an earlier picker result.
                selectIds.clear()
                val attrValueResponse: AttrValueResponse =
                    productAttrBeanList!!.get(groupPosition).attrValueResponsesList
                        .get(childPosition)
                attrValueResponse.setCheck(!attrValueResponse.isCheck())
                mAdapter.notifyChildChanged(groupPosition, childPosition)
                // The header and the stored ids both read the same isCheck flags, so these two
                // calls can run in either order.
                updateHeader(groupPosition)
                saveAttr(groupPosition)
            }
        })
        findViewById<TextView>(R.id.tvbtn_confirm)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Confirm only asks productFragment to refresh; the id fields were already
                    // updated on each tap.
                    productFragment.updateUI()
                    closeDrawer()
                }
            })
        findViewById<TextView>(R.id.tvbtn_clear)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Resets every header to "全部" and unchecks every child, then blanks all six id
                    // fields before productFragment.updateUI runs.
                    for (groupPosition in productAttrBeanList!!.indices) {
                        productAttrBeanList!!.get(groupPosition).selectValue = "全部"
                        for (childPosition in 0 until productAttrBeanList!!.get(
                            groupPosition
                        ).attrValueResponsesList.size
                        ) {
                            productAttrBeanList!!.get(groupPosition)
                                .attrValueResponsesList[childPosition].isCheck = false
                        }
                    }
                    mAdapter.notifyDataChanged()
                    setGoodsTagId("")
                    setGoodsTypeId("")
                    setStandardIdId("")
                    setPatternIdId("")
                    setGoodsLayerId("")
                    setmouthSizeId("")
                    productFragment.updateUI()
                    closeDrawer()
                }
            })
    }

    /**
     * Recomputes the chosen names of every group into chooseMap, then rewrites only
     * groupPosition's header. Example: checked names A and B build "A,B,", trimmed to "A,B"; no
     * checked names leave an empty builder and the header falls back to "全部".
     */
    private fun updateHeader(groupPosition: Int) {
        var builder: StringBuilder?
        for (i in productAttrBeanList!!.indices) {
            builder = StringBuilder()
            for (j in 0 until productAttrBeanList!!.get(i).attrValueResponsesList
                .size) { //循环子列表
                if (productAttrBeanList!!.get(i).attrValueResponsesList[j].isCheck) {
                    builder.append(productAttrBeanList!!
                        .get(i).attrValueResponsesList[j].name + ",")
                }
            }
            chooseMap.put(i, builder)
        }
        builder = chooseMap[groupPosition]
        // A length over 1 means at least one name plus its trailing comma.
        if (builder != null && builder.length > 1) {
            productAttrBeanList!!.get(groupPosition).selectValue =
                ("" + builder)
                    .substring(
                        0,
                        ("" + builder).length - 1
                    ) // 还要除去末尾那个","
            mAdapter.notifyHeaderChanged(groupPosition)
        } else {
            productAttrBeanList!!.get(groupPosition).selectValue = "全部"
            mAdapter.notifyHeaderChanged(groupPosition)
        }
    }

    /**
     * Ids and names from the last picker result, each followed by a comma; onActivityResult
     * refills both, while a child tap empties only selectIds.
     */
    val selectIds = StringBuilder()
    val selectNames = StringBuilder()


    /**
     * 保存参数
     */
    private fun saveAttr(type: Int) {
        // Routes the joined ids of group type to the matching field; a type outside 0 to 5 changes
        // nothing, and the six fields are logged either way.
        if (type == 0) {
            setGoodsTagId(pinJieParams(0))
        } else if (type == 1) {
            setGoodsTypeId(pinJieParams(1))
        } else if (type == 2) {
            setStandardIdId(pinJieParams(2))
        } else if (type == 3) {
            setPatternIdId(pinJieParams(3))
        } else if (type == 4) {
            setGoodsLayerId(pinJieParams(4))
        } else if (type == 5) {
            setmouthSizeId(pinJieParams(5))
        }
        Log.i("品牌Ids", tagId)
        Log.i("类型Ids", goodsClassId)
        Log.i("规格Ids", standardId)
        Log.i("花纹Ids", patternId)
        Log.i("层级Ids", layerId)
        Log.i("口寸Ids", mouthSizeId)
    }

    /**
     * Returns the ids to store for one group. A non-empty selectIds wins over checked children:
     * after a picker result with ids 7 and 9, selectIds is "7,9," and the result is "7,9".
     * Otherwise checked ids 3 and 5 give "3,5,", trimmed to "3,5"; with nothing checked the result
     * is empty.
     */
    private fun pinJieParams(currentGroupPosition: Int): String {
        val builder = StringBuilder()
        for (i in 0 until productAttrBeanList!![currentGroupPosition].attrValueResponsesList
            .size) {
            if (productAttrBeanList!![currentGroupPosition].attrValueResponsesList[i].isCheck) {
                builder.append(
                    productAttrBeanList!!
                        .get(currentGroupPosition).attrValueResponsesList[i].id + ","
                )
            }
        }
        return if (selectIds != null && selectIds.length > 1) {
            ("" + selectIds).substring(
                0,
                selectIds!!.length - 1
            )
        } else if (builder.length > 1) {
            ("" + builder).substring(
                0,
                builder.length - 1
            )
        } else {
            ""
        }
    }

    /**
     * Drawer groups at positions 0 to 5; edits in this class are followed by a notify call on
     * mAdapter so the list redraws.
     */
    var productAttrBeanList: ArrayList<ProductAttrBean>? = ArrayList()
    /**
     * Set by initProductAttr; touching it before that call throws, as it is lateinit.
     */
    internal lateinit var mAdapter: ProductAttrAdapter

    /*
      * 打开侧边栏
      * */
    fun OpenDrawer() {
        // The drawer opens from the end edge; it only opens by gesture while setRadio has it
        // unlocked on tab 1.
        val drawerLayout: DrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * 关闭抽屉栏
     */
    fun closeDrawer() {
        val drawerLayout: DrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.closeDrawer(GravityCompat.END)
    }

    protected override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates fresh fragments so the fields and the pager pages are the same objects, then picks
     * the first tab from the launching intent and loads the cart badge.
     */
    private fun initfragmentdata() {
        listpages.clear()
        homeFrgment = HomeFragment2()
        productFragment = productFragment()
        integralFragment = IntegralFragment()
        shopfragment = ShopFragment()
        minefragment = MineFragment2()
        listpages.add(homeFrgment)
        listpages.add(productFragment)
        listpages.add(integralFragment)
        listpages.add(shopfragment)
        listpages.add(minefragment)
        adapter = HomeFragmentAdapter(getSupportFragmentManager(), 0, listpages)
        findViewById<NoScrollViewPager>(R.id.container).setAdapter(adapter)
        // A limit of 5 with five pages keeps every page retained once created, so the fragments
        // this activity calls stay in place.
        findViewById<NoScrollViewPager>(R.id.container).setOffscreenPageLimit(5)
        findViewById<MyRadioGroup>(R.id.group)
            .setOnCheckedChangeListener(object : MyRadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: MyRadioGroup?, checkedId: Int) {
                    // Maps each footer button to its pager index; an unknown id falls through to
                    // 0.
                    var position = 0
                    when (checkedId) {
                        R.id.main_footbar_1 -> position = 0
                        R.id.main_footbar_2 -> position = 1
                        R.id.main_footbar_3 -> position = 2
                        R.id.main_footbar_4 -> position = 3
                        R.id.main_footbar_5 -> position = 4
                    }
                    setRadio(position)
                }
            })
        if (intent != null) {
            // mainRadio 3 opens the cart and 1 the product page; any other value, or none, opens
            // home for a logged-in user and the product page otherwise, since setRadio(0) would
            // send a logged-out user to login.
            if (intent.getIntExtra("mainRadio", 0) == 3) {
                setRadio(3)
                findViewById<NoScrollViewPager>(R.id.container).setCurrentItem(3)
            } else if (intent.getIntExtra("mainRadio", 0) == 1) {
                setRadio(1)
                findViewById<NoScrollViewPager>(R.id.container).setCurrentItem(1)
            } else {
                val user = mLoginManager!!.user
                if (user!!.isLogin) { //已登录
                    setRadio(0)
                    findViewById<NoScrollViewPager>(R.id.container).setCurrentItem(0)
                } else { //未登录
                    findViewById<NoScrollViewPager>(R.id.container).setCurrentItem(1)
                    setRadio(1)
                }
            }
        }
        getShopCartNum()
    }

    /**
     * 获取购物车商品数量
     */
    fun getShopCartNum() { //购物车需要登录
        // Requires mLoginManager and its user to be set; for a logged-out user nothing is fetched
        // and the badge keeps its current state.
        val user = mLoginManager!!.user
        if (user!!.isLogin) {
            val service = mService
            if (service != null) {
                val call = service.GetShopCartNum()
                if (call != null) {
                    call!!.enqueue(object : HICallback() {
                        override fun onSuccess(call: Call<String?>?, data: String?) {
                            dismissProgressDialog()
                            // The badge is hidden for a null, empty or "0" count and otherwise
                            // shows the server's string as it is.
                            if (data == null || TextUtils.isEmpty(data) || data == "0") {
                                findViewById<View>(R.id.tv_cart_num).visibility = View.GONE
                            } else {
                                findViewById<View>(R.id.tv_cart_num).visibility = View.VISIBLE
                                (findViewById<View>(R.id.tv_cart_num) as TextView).setText(data)
                            }
                        }

                        override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                            dismissProgressDialog()
                            if (msg != null) showToast(msg)
                        }
                    })
                }
            }
        }
    }

    /**
     * Request code handed to requestPermissions in requestPermission.
     */
    private val PERMISSION_REQUEST_CODE: Int = 600
    private val permissions = arrayOf<String>(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Drops the login state and wipes the app's data before starting StartActivity, so the new
     * screen finds nothing stored, then closes this screen.
     */
    override fun protectApp() {
        LoginManager.getInstance(App.getContext()).clearLoginState()

        //清除app应用数据
        DataCleanManager.cleanApplicationData(App.getContext())
        startActivity(Intent(this@MainActivity, StartActivity::class.java))
        finish()
    }

    /**
     * Switches tab and sets status bar colour and light mode, drawer lock and the shown fragment's
     * refresh. Tabs 0, 2 and 4 need login: when logged out, the login screen opens, the footer
     * button of the page still showing is re-checked so the bar matches the pager, and the method
     * returns before currentPosition changes.
     */
    fun setRadio(position: Int) {
        when (position) {
            0 ->  //首页
            {
                val user = mLoginManager!!.user
                if (!user!!.isLogin) { //未登录
                    startActivity(Intent(App.getContext(), AccountLoginActivity::class.java))
                    if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 0) {
                        (findViewById<View>(R.id.main_footbar_1) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 1) {
                        (findViewById<View>(R.id.main_footbar_2) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 2) {
                        (findViewById<View>(R.id.main_footbar_3) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 3) {
                        (findViewById<View>(R.id.main_footbar_4) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 4) {
                        (findViewById<View>(R.id.main_footbar_5) as RadioButton).isChecked = true
                    }
                    return
                }
                (findViewById<View>(R.id.main_footbar_1) as RadioButton).isChecked = true
                findViewById<NoScrollViewPager>(R.id.container).currentItem = 0
                StatusBarUtil.StatusBarLightMode(this)
                StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary)
                findViewById<DrawerLayout>(R.id.drawer_layout)
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            1 ->
            {
                // Tab 1 is the only one that unlocks the drawer; every other tab locks it closed.
                findViewById<DrawerLayout>(R.id.drawer_layout)
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                (findViewById<View>(R.id.main_footbar_2) as RadioButton).isChecked = true
                findViewById<NoScrollViewPager>(R.id.container).currentItem = 1
                StatusBarUtil.setStatusBarColor(this, R.color.white)
                StatusBarUtil.StatusBarLightMode(this)

                if (productFragment == null)
                    return
                // Entering the tab clears all six filter ids before productFragment.initCompamy
                // runs.
                setGoodsTagId("")
                setGoodsTypeId("")
                setStandardIdId("")
                setPatternIdId("")
                setGoodsLayerId("")
                setmouthSizeId("")
                productFragment.initCompamy()
            }
            2 ->
            {
                findViewById<DrawerLayout>(R.id.drawer_layout)
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                val user = mLoginManager!!.user
                if (!user!!.isLogin) { //未登录
                    startActivity(Intent(App.getContext(), AccountLoginActivity::class.java))
                    if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 0) {
                        (findViewById<View>(R.id.main_footbar_1) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 1) {
                        (findViewById<View>(R.id.main_footbar_2) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 2) {
                        (findViewById<View>(R.id.main_footbar_3) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 3) {
                        (findViewById<View>(R.id.main_footbar_4) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 4) {
                        (findViewById<View>(R.id.main_footbar_5) as RadioButton).isChecked = true
                    }
                    return
                }
                (findViewById<View>(R.id.main_footbar_3) as RadioButton).isChecked = true
                findViewById<NoScrollViewPager>(R.id.container).currentItem = 2
                StatusBarUtil.setStatusBarColor(this, R.color.white)
                StatusBarUtil.StatusBarLightMode(this)
                if (integralFragment == null)
                    return
                integralFragment.updateUi(getItem())
            }
            3 ->  //购物车
            {
                findViewById<DrawerLayout>(R.id.drawer_layout)
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                (findViewById<View>(R.id.main_footbar_4) as RadioButton).isChecked = true
                findViewById<NoScrollViewPager>(R.id.container).currentItem = 3
                StatusBarUtil.setStatusBarColor(this, R.color.white)
                StatusBarUtil.StatusBarLightMode(this)
                // With mainRadio 3, a non-empty "from" extra shows the fragment's back button and
                // hides the footer, otherwise the footer shows; the branch returns without loading
                // the cart or updating currentPosition. Since the intent stays the same, later
                // taps on this tab take this branch too.
                if (intent.getIntExtra("mainRadio", 0) == 3) {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                        shopfragment.showBack(true)
                        (findViewById<View>(R.id.ll_bottom_menu) as LinearLayout).visibility =
                            View.GONE
                    } else {
                        (findViewById<View>(R.id.ll_bottom_menu) as LinearLayout).visibility =
                            View.VISIBLE
                        shopfragment.showBack(false)
                    }
                    return
                } else {
                    if (shopfragment == null)
                        return
                    // Without mainRadio 3 the cart list is reloaded on each visit.
                    shopfragment.getCartList()
                }
            }
            4 ->  //我的
            {
                findViewById<DrawerLayout>(R.id.drawer_layout)
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                val user = mLoginManager!!.user
                if (!user!!.isLogin) { //未登录
                    startActivity(Intent(App.getContext(), AccountLoginActivity::class.java))
                    if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 0) {
                        (findViewById<View>(R.id.main_footbar_1) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 1) {
                        (findViewById<View>(R.id.main_footbar_2) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 2) {
                        (findViewById<View>(R.id.main_footbar_3) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 3) {
                        (findViewById<View>(R.id.main_footbar_4) as RadioButton).isChecked = true
                    } else if (findViewById<NoScrollViewPager>(R.id.container).currentItem == 4) {
                        (findViewById<View>(R.id.main_footbar_5) as RadioButton).isChecked = true
                    }
                    return
                }
                (findViewById<View>(R.id.main_footbar_5) as RadioButton).isChecked = true
                findViewById<NoScrollViewPager>(R.id.container).currentItem = 4
                StatusBarUtil.StatusBarLightMode(this)
                StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary)
                if (minefragment == null)
                    return
                minefragment.getInfo()
            }
        }
        // Reached only when no branch returned early.
        currentPosition = position
    }

    /**
     * Public entry for callers holding category data; it rebuilds the drawer through
     * initProductAttr.
     */
    fun initProductData(productCategoryBean: ProductCategoryBean) {
        initProductAttr(productCategoryBean)
    }


    /**
     * Back first closes an open drawer; with a non-empty "from" extra it does the normal back
     * action; otherwise two presses within 2000 ms exit through HiActivityStack. The key is
     * consumed on the drawer and exit paths.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //侧边栏打开
            val drawerLayout: DrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END)
            } else {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                    return super.onKeyDown(keyCode, event)
                }
                if (mIsExit) {
                    HiActivityStack.getInstance().appExit()
                } else {
                    showToast("再按一次退出")
                    mIsExit = true
                    // Handler() is bound to this thread's looper, so the flag is cleared on the
                    // same thread that set it.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            mIsExit = false
                        }
                    }, 2000)
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Null is ignored and keeps the previous value; pass an empty string to clear it. The other
     * five setters follow the same rule.
     */
    fun setGoodsTagId(tag: String?) {
        if (tag != null)
            tagId = tag
    }

    fun setGoodsTypeId(goodsTypeId: String?) {
        if (goodsTypeId != null)
            goodsClassId = goodsTypeId
    }

    fun setGoodsLayerId(layerId: String?) {
        if (layerId != null)
            this.layerId = layerId
    }

    fun setStandardIdId(id: String?) {
        if (id != null)
            standardId = id
    }

    fun setPatternIdId(id: String?) {
        if (id != null)
            patternId = id
    }

    fun setmouthSizeId(id: String?) {
        if (id != null)
            mouthSizeId = id

    }

    /**
     * Cases are checked in order: resultCode 1 carries a picker result whatever the request code;
     * otherwise requestCode 100 logs out and 101 re-sends the sign request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            var beanList: ArrayList<AttrValueResponse>? = null
            beanList = data?.getParcelableArrayListExtra("typelist")
            // A missing or empty list leaves the group, its header and the stored ids as they
            // were.
            if (beanList == null || beanList.size == 0) {
                return
            }
            // Position defaults to 0 when the extra is absent, which applies the result to the tag
            // group.
            val position = data!!.getIntExtra("position", 0)
            val list =
                productAttrBeanList?.get(position)?.attrValueResponsesList
            // Emptied so both builders hold only this result; saveAttr below then stores selectIds
            // rather than the checked flags.
            selectIds.delete(0, selectIds!!.length)
            selectNames.delete(0, selectNames!!.length)
            for (bean in beanList) {
                if (list != null) {
                    for (j in list.indices) {
                        // The first pass only sets id matches to checked; the name pass further
                        // down sets every flag, also unchecking values that were not returned.
                        if (bean.getId().equals(list[j]?.getId())) {
                            list!![j]?.isCheck = true
                        }
                    }
                }
                selectIds.append(bean.getId() + ",")
                selectNames.append(bean.getName() + ",")
            }

            productAttrBeanList?.get(position)?.attrValueResponsesList = list
            if (selectNames != null && selectNames.length > 1) {
                productAttrBeanList!![position].selectValue =
                    ("" + selectNames)
                        .substring(
                            0,
                            ("" + selectNames).length - 1
                        )
                mAdapter.notifyHeaderChanged(position)
                // Splitting "X,Y," gives X, Y and a trailing empty entry; after the loop below,
                // children named X or Y are checked and all others unchecked.
                val selects = selectNames.split(",").toTypedArray()
                //局部更新  元素对比相同的进行更新
                val list2 =
                    productAttrBeanList!![position].attrValueResponsesList
                for (i in list2.indices) { //二次判断，如果有相同的选中先前的数据
                    var isEquals = false
                    for (j in selects.indices) {
                        if (productAttrBeanList!!.get(position)
                                .attrValueResponsesList[i].name.equals(selects[j])
                        ) {
                            isEquals = true
                            break
                        }
                    }
                    productAttrBeanList!!.get(position)
                        .attrValueResponsesList[i].isCheck = isEquals
                    mAdapter.notifyChildChanged(position, i)
                }
                productAttrBeanList!![position].attrValueResponsesList = list2
            } else {
                // An empty name list resets the header to "全部" and unchecks the whole group.
                productAttrBeanList!![position].selectValue = "全部"
                mAdapter.notifyHeaderChanged(position)
                val list2 =
                    productAttrBeanList!![position].attrValueResponsesList
                for (j in list2.indices) {
                    productAttrBeanList!!.get(position)
                        .attrValueResponsesList[j].isCheck = false
                    mAdapter.notifyChildChanged(position, j)
                }
                productAttrBeanList!![position].attrValueResponsesList = list2
            }

            //保存类型  id
            saveAttr(position)
            // Full redraw after the per-item notifications, once saveAttr has stored this group's
            // ids from selectIds.
            mAdapter.notifyDataSetChanged()
        } else if (requestCode == 100) {
            logout()
        } else if (requestCode == 101)
            getClientSecondClientModifySign()
    }


    private fun getClientSecondClientModifySign() {
        // Requires mService to be set; the response goes to a ModifySignCallback that receives
        // this activity.
        mService!!.getClientSecondClientModifySign()
            .enqueue(ModifySignCallback(this))
    }

    /**
     * Unlike protectApp it tolerates a null mLoginManager, also calls App.removeAll and lands on
     * the login screen rather than StartActivity.
     */
    fun logout() {
        mLoginManager?.clearLoginState()
        DataCleanManager.cleanApplicationData(mContext)
        App.removeAll()
        startActivity(Intent(App.getContext(), AccountLoginActivity::class.java))
        finish()
    }
}
