/*
 * Loads product attribute values one page at a time for a list screen and passes them to a
 * BaseListContract view. The constructor connects the presenter to the view. Each initData(page)
 * call then picks one of twelve service endpoints from two inputs: mType chooses the attribute
 * kind (0 to 5), and the stored user's login flag chooses between a two-argument call and a
 * three-argument call that adds App.getComId(). Every request is asynchronous. Its success
 * callback parses the JSON into ProductAttrListBean, reports the total page count and passes the
 * matching array to the view; its error callback stops loading, shows the message and switches to
 * the empty view.
 */
package com.zc.sq.shop.ui.introduce

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract
import cn.com.syrabex.tripbus.manager.LoginManager

import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.AttrValueResponse
import com.zc.sq.shop.bean.ProductAttrListBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

/**
 * mType selects which attribute list is fetched and stays fixed for the presenter's life; mName is
 * passed unchanged as the second argument of every request. The view must be a
 * ProductAttrActivity, because every callback casts it to that class and the cast throws
 * ClassCastException otherwise.
 */
class ProductAttrListPresenter(
    lostView: BaseListContract.View<AttrValueResponse>,
    private val mType: Int,
    private val mName: String
) : BaseListContract.Presenter<AttrValueResponse> {

    /**
     * Held as a property so the anonymous callbacks can still reach the view after initData has
     * returned.
     */
    private val mView: BaseListContract.View<AttrValueResponse> = lostView
    /**
     * Declared above the init block, so Kotlin's top-to-bottom initialization order gives it a
     * value before any request can be made.
     */
    private val mService: HiService = HiApi.instance.apiService

    /**
     * Nothing is started here; loading begins only when initData is called.
     */
    override fun start() {

    }

    /**
     * Runs after mView and mService are assigned, because property initializers and init blocks
     * execute in declaration order; placing this block above them would call methods on an
     * uninitialized property.
     */
    init {
        // All three calls happen once, at construction, so the view holds this presenter and has
        // its listeners set before the first page is requested.
        this.mView.setPresenter(this)
        this.mView.setRefreshListener()
        this.mView.setLoadMoreListener()
    }

    // 获取数据
    override fun initData(page: Int) {
        // The login manager is read on every call, so logging in or out between pages moves later
        // pages to the other endpoint family. instance.user!! throws if no user object is stored,
        // so one must exist even for a logged-out user.
        val instance = LoginManager.getInstance(App.getContext())
        // A value outside 0 to 5 matches no branch. No request is sent, and the view receives
        // neither loadComplete nor setEmptyView; for example, mType = 6 leaves the list in
        // whatever state it was in.
        when(mType){
            0->{   // 标签属性
                // Logged-in requests send only page and mName; the else branch adds App.getComId()
                // as a third argument, and every kind below follows the same split.
                if (instance.user!!.isLogin){
                    // enqueue returns at once and the response arrives later through one of the
                    // two overrides, so initData itself never returns data.
                    mService.TagList(page,mName).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            // The whole response body becomes one bean, but only the array field
                            // for this kind is read from it.
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            // loadComplete is signalled before the page count and rows are handed
                            // over. setTotalpage is not part of BaseListContract, which is why the
                            // view is cast to ProductAttrActivity on the next line.
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            // Only the page just fetched is passed on; how it merges with earlier
                            // pages is decided by the view.
                            mView.initData(bean.tagArr)
                        }
                        // Every kind and login variant handles failure the same way: stop loading,
                        // show the message, switch to the empty view, then close the progress
                        // dialog.
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            // A null msg skips the toast, but the empty view is still set.
                            msg?.let { mView.showToast(it) }
                            // This runs for a failure on any page, so an error on page 3 calls
                            // setEmptyView just as an error on page 1 does.
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }else{
                    // Logged-out variant, with callback bodies identical to the logged-in branch
                    // above.
                    mService.TagList1(page,mName,App.getComId()).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            mView.initData(bean.tagArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }
            }
            // For this kind the two variants read different bean fields: goodsClassArr when logged
            // in and typeArr when logged out.
            1->{ // 类型
                if (instance.user!!.isLogin){
                    mService.findGoodsClass(page, mName).enqueue(object : HICallback() {
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)

                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            // goodsClassArr is filled by the findGoodsClass response, unlike the
                            // logged-out branch.
                            mView.initData(bean.goodsClassArr)
                        }
                        //当发送失败的回调
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }else{
                    mService.TypeList1(page, mName,App.getComId()).enqueue(object : HICallback() {
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            // typeArr is filled by the TypeList1 response used for logged-out
                            // users.
                            mView.initData(bean.typeArr)
                        }
                        //当发送失败的回调
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }
            }
            // Both variants of this kind read standardArr.
            2->{    // 规格
                if (instance.user!!.isLogin){
                    mService.StandardList(page,mName).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            mView.initData(bean.standardArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }else{
                    mService.StandardList1(page,mName,App.getComId()).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            mView.initData(bean.standardArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }
            }
            // Both variants of this kind read patternArr.
            3->{    // 款式
                if (instance.user!!.isLogin){
                    mService.PatternList(page,mName).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            mView.initData(bean.patternArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }else{
                    mService.PatternList1(page,mName,App.getComId()).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            mView.initData(bean.patternArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }
            }
            // Both variants of this kind read layerArr.
            4->{    // 号型
                if (instance.user!!.isLogin){
                    mService.LayerList(page,mName).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            mView.initData(bean.layerArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }else{
                    mService.LayerList1(page,mName,App.getComId()).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            mView.initData(bean.layerArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }
            }
            // Both variants of this kind read mouthSizeArr; this is the last kind the when
            // handles.
            5->{    // 口号
                if (instance.user!!.isLogin){
                    mService.MouthSizeList(page,mName).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            mView.initData(bean.mouthSizeArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }else{
                    // As in every logged-out branch, App.getComId() is evaluated at call time and
                    // sent with the page and mName.
                    mService.MouthSizeList1(page,mName,App.getComId()).enqueue(object : HICallback(){
                        override fun onSuccess(call: Call<String>?, data: String?) {
                            val bean: ProductAttrListBean =
                                JsonUtils.parse(data, ProductAttrListBean::class.java)
                            mView.loadComplete()
                            (mView as ProductAttrActivity).setTotalpage(bean.totalPage)
                            // The same array field as the logged-in branch, so a user who logs in
                            // or out sees rows of the same shape.
                            mView.initData(bean.mouthSizeArr)
                        }
                        override fun onError(call: Call<String>?, code: Int, msg: String?) {
                            mView.loadComplete()
                            msg?.let { mView.showToast(it) }
                            mView.setEmptyView()
                            (mView as ProductAttrActivity).dismissProgressDialog()
                        }
                    })
                }
            }
        }
    }

}
