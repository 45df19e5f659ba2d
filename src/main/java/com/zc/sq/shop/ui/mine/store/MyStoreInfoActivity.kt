/*
 * Shows and edits one store's profile. It loads the record from the service, fills the form, and
 * keeps two photo grids (store photos and licences) in step with server uploads and deletes. A map
 * sets the coordinates and, through reverse geocoding, the address text. The fields
 * pointLat/pointLng, selectIds, the image and URL lists, and showBtns are shared by the network
 * callbacks, onActivityResult and the map listeners. initView creates the geocoder, picker and
 * grid adapters before initData's response fills them. showBtns, cleared for a finished record,
 * later decides whether photos can be deleted and whether the map can be dragged.
 */
package com.zc.sq.shop.ui.mine.store

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ImagePickerAdapter1
import com.zc.sq.shop.bean.StoreInfoBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.album.SelectDialog
import com.zc.sq.shop.ui.mine.SearchAddressActivity
import com.zc.sq.shop.utils.GlideImageLoader

import java.io.File

import kotlinx.android.synthetic.main.activity_my_store_info2.*

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call

/**
 * 我的门店信息
 */
class MyStoreInfoActivity : BaseActivity() {

    /**
     * Assigned only in initData's success callback, so reading it before the first load succeeds
     * throws, because it is lateinit.
     */
    internal lateinit var storeInfoBean: StoreInfoBean
    /**
     * Created in initView and destroyed in onDestroy. Its result listener is installed by
     * initMapView, and every reverseGeoCode call here runs right after an initMapView call or from
     * a listener that initMapView set.
     */
    internal lateinit var mGeoCoder: GeoCoder
    //多图上传
    val maxImgCount = 3          //允许选择图片最大数
    /**
     * Backing list of the store-photo grid. initWidget creates it, setGridView2 and uploads append
     * to it, and a successful delete replaces its contents.
     */
    internal var selImageList: ArrayList<ImageItem>? = null  //当前选择的所有图片
    internal var adapter: ImagePickerAdapter1? = null
    /**
     * Last list returned by the picker or the preview screen. After a preview it holds the images
     * that remain, and delPic copies them into selImageList.
     */
    internal var images: ArrayList<ImageItem>? = null //已经选择的照片
    val IMAGE_ITEM_ADD = -1
    val REQUEST_CODE_SELECT = 100 //选择图片请求码-门店照片
    val REQUEST_CODE_PREVIEW = 101 //预览图片请求码-门店照片
    /**
     * Server paths of the store photos. Paths are added on load and upload and removed by matching
     * path on delete.
     */
    internal var imageUrls = ArrayList<String>()     //多个图片地址

    //上传证照
    internal var selImageList1: ArrayList<ImageItem>? = null  //执照
    /**
     * Adapter of the licence grid; it has the same limit of maxImgCount as the store-photo grid.
     */
    internal var adapter1: ImagePickerAdapter1? = null
    /**
     * Last list returned by the picker or preview for the licence grid. delPic with type 1 copies
     * it into selImageList1.
     */
    internal var images1: ArrayList<ImageItem>? = null //已经选择的照片
    val IMAGE_ITEM_ADD1 = -1
    val REQUEST_CODE_SELECT1 = 1000 //选择图片请求码-执照
    val REQUEST_CODE_PREVIEW1 = 1011 //预览图片请求码
    /**
     * Server paths of the licence images, maintained like imageUrls but for type 1.
     */
    internal var imageUrls1 = ArrayList<String>()     //多个图片地址

    /**
     * Id of the loaded store. A non-empty value turns the save button into "修改", and with
     * finishSign "1" it locks the form.
     */
    var id_2 = ""
    /**
     * Service content ids. Seeded from the loaded record and replaced when the service list screen
     * returns result code 2.
     */
    var selectIds = ""
    /**
     * Coordinates kept as strings. Whichever came last sets them: the loaded record, a GPS fix,
     * the address search screen, or the map centre after a drag.
     */
    var pointLng = ""      //经纬度
    var pointLat = ""
    /**
     * Set to false in initData for a finished record. Photo deletion is then refused, the marker
     * is not pinned to the screen, and no drag listener is added to the map.
     */
    var showBtns = true    //底部按钮 显示、隐藏
    /**
     * Becomes true on the first map render. Until then, markers are added from the render
     * callback, because projecting to screen coordinates needs a rendered map.
     */
    private var mapLoaded = false
    var isSaved = false

    /**
     * initWidget creates the lists and adapters that initData's asynchronous response later fills
     * through setGridView2.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        initActionBar(toolbar, R.drawable.icon_black_back)
        var toolbarTitle = findViewById(R.id.toolbar_title) as AppCompatTextView
        setToolBarTitle(toolbarTitle, "门店信息")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        mGeoCoder = GeoCoder.newInstance()
        //图片选择
        initImagePicker()
        initWidget()
        initData()

        map_view2.showZoomControls(false)
        map_view2.showScaleControl(false)

        initListener()
    }

    private fun initListener() {
        // The service list screen receives the trimmed text of the field as "selectIds". Its reply
        // comes back with result code 2.
        et_content.setOnClickListener {
            var intent = Intent(mContext, ServeContentListActivity::class.java)
            intent.putExtra("selectIds", et_content.text.toString().trim())
            startActivityForResult(intent, 1)
        }
        tv_update_fuwu.setOnClickListener(UpdateServiceClickListener) //修改服务内容
        // Uses request code 1, like the service list. onActivityResult tells the two apart by
        // result code: 1 for an address, 2 for service content.
        ll_store_address.setOnClickListener {
            startActivityForResult(Intent(this, SearchAddressActivity::class.java), 1)
        }
        tv_time_start.setOnClickListener(BusinessTimeClickListener(this))  //开始营业时间
        tv_time_end.setOnClickListener(BusinessTimeClickListener(this))  //结束营业时间
        tv_save_btn.setOnClickListener(SaveStoreClickListener(this))  //保存
        tv_submit_btn.setOnClickListener(CommitStoreClickListener(this)) //提交
        // Each tap builds a new LocationClient, which stops itself after its first fix.
        tv_current_address.setOnClickListener {
            initlocation()

        }
    }

    /**
     * Asks for a GPS fix with address data. On a fix it stores the coordinates and recentres the
     * map, which also installs the geocode listener. It then requests a reverse geocode within 100
     * metres, and the result rewrites the address text.
     */
    private fun initlocation() {
        val mLocClient = LocationClient(this)
        val option = mLocClient.locOption
        option.isOpenGps = true // 打开gps
        option.isIsNeedAddress = true
        option.setCoorType("bd09ll") // 设置坐标类型
        option.setProdName("LocationDemo")
        option.addrType = "all"
        option.isIsNeedLocationDescribe = true
        mLocClient.locOption = option
        mLocClient.registerLocationListener(object : BDLocationListener {
            override fun onReceiveLocation(location: BDLocation?) {
                if (null == location) {
                    showToast("定位失败")
                    return
                }
                pointLng = location.longitude.toString()
                pointLat = location.latitude.toString()
                initMapView(pointLat.toDouble(), pointLng.toDouble())
                val lng = LatLng(location.latitude, location.longitude)
                val reverseGeoCodeOption =
                    ReverseGeoCodeOption().location(lng).radius(100)
                mGeoCoder.reverseGeoCode(reverseGeoCodeOption)

                // Stopping in the first callback makes this a one-shot lookup. Otherwise later
                // fixes would keep moving the map.
                mLocClient.stop()
            }
        })
        mLocClient.start()
    }

    /**
     * Loads the store record, and both callbacks dismiss the progress dialog. On success it fills
     * the fields, locks a finished record, fills both photo grids, and centres the map only when
     * both coordinates are present.
     */
    private fun initData() {
        showProgressDialog("加载中...")
        mService?.StoreInfo2()?.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String) {
                dismissProgressDialog()
                storeInfoBean = JsonUtils.parse(data, StoreInfoBean::class.java)
                id_2 = storeInfoBean.id
                if(!TextUtils.isEmpty(id_2)){
                    //设置按钮为 修改
                    tv_save_btn.setText("修改")
                }

                tv_store_jingxiaoshang.setText(storeInfoBean.clientName)
                tv_store_login_account.setText(storeInfoBean.num)
                tv_store_type.setText(storeInfoBean.shopType)

                tv_staore_name.setText(storeInfoBean.name)
                //联系人
                if(!TextUtils.isEmpty(storeInfoBean.linkPersonnelName)){
                    tv_concat_person.setText(Editable.Factory.getInstance().newEditable(storeInfoBean.linkPersonnelName))
                }
                //联系方式
               if(!TextUtils.isEmpty(storeInfoBean.mobileTel)){
                   tv_concat_ways.setText(Editable.Factory.getInstance().newEditable(storeInfoBean.mobileTel))
               }
                tv_time_start.setText(storeInfoBean.businessStartDate)

                tv_time_end.setText(storeInfoBean.businessEndDate)

                et_content.setText(storeInfoBean.serviceContent)
                tv_staore_address.setText(storeInfoBean.pointAddress)
                // showBtns is cleared here, before setGridView2 and initMapView run below, so that
                // the map built in this callback already treats the form as read-only.
                if(!TextUtils.isEmpty(id_2) && storeInfoBean.finishSign=="1"){
                    //已完成的, 不可修改
                    showBtns = false
                    tv_staore_name.setEnabled(false)
                    tv_concat_person.setEnabled(false)
                    tv_concat_ways.setEnabled(false)
                    tv_time_start.setClickable(false)
                    tv_time_end.setClickable(false)
                    et_content.setClickable(false)
                    ll_store_address.setClickable(false)
                   ll_buttons.visibility = View.GONE
                    img_arrow.visibility = View.GONE
                    tv_current_address.visibility = View.GONE
                }
                selectIds = storeInfoBean.serviceContentIds
                setGridView2(storeInfoBean)
                if( !storeInfoBean.pointLat.isNullOrEmpty() && !storeInfoBean.pointLng.isNullOrEmpty()){
                    pointLng = storeInfoBean.pointLng
                    pointLat = storeInfoBean.pointLat
                    initMapView(storeInfoBean.pointLat.toDouble(), storeInfoBean.pointLng.toDouble())
                }
            }
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showErrorToast(it) }
            }
        })
    }

    /**
     * Turns each server image into an ImageItem, appending it to the grid list and its src to the
     * URL list, then refreshes that grid. If adapter is null, the method returns before it reaches
     * the licence images.
     */
    private fun setGridView2(
        storeInfoBean: StoreInfoBean
    ) {
        for (shopImg in storeInfoBean.shopImgs) {
            var imgItem = ImageItem()
            imgItem.path = shopImg.src
            selImageList!!.add(imgItem)
            imageUrls.add(shopImg.src)
        }
        if (adapter == null) {
            return
        }
        adapter!!.setImages(selImageList)
        adapter!!.notifyDataSetChanged()
        for (licenseImg in storeInfoBean.LicenseImgs) {
            var imgItem = ImageItem()
            imgItem.path = licenseImg.src
            selImageList1!!.add(imgItem)
            imageUrls1.add(licenseImg.src)
        }
        if (adapter1 == null) {
            return
        }
        adapter1!!.setImages(selImageList1)
        adapter1!!.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_store_info2
    }

    /**
     * The map view is forwarded the activity's resume, pause and destroy so that it follows the
     * activity lifecycle.
     */
    override fun onResume() {
        super.onResume()
        map_view2.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view2.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        map_view2.onDestroy()
        // Releases the geocoder created in initView. Any later reverseGeoCode call would use a
        // destroyed instance.
        mGeoCoder.destroy()
    }

    /**
     * Uploads one file as an image body. Type 0 targets the store photos and any other value the
     * licences. On success the returned server path is appended to the URL list and shown as a new
     * grid item. Each picked image has its own request, so the first reply to arrive dismisses the
     * shared progress dialog.
     */
    private fun uploadPicRequest(filePath: String, type : Int) {
        var file = File(filePath)
        var requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        mService?.newShopuploadPic(requestFile)?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, path: String?) {//上传
                if(type == 0){
                    if (path != null) {
                        imageUrls.add(path)
                    }
                    dismissProgressDialog()
                    showToast("上传成功！")
                    var imgItem = ImageItem()
                    imgItem.path = path
                    selImageList!!.add(imgItem)
                    adapter!!.setImages(selImageList)
                    if (adapter == null) {
                        return
                    }
                    adapter!!.notifyDataSetChanged()
                }else{
                    if (path != null) {
                        imageUrls1.add(path)
                    }
                    dismissProgressDialog()
                    showToast("上传成功！")
                    var imgItem = ImageItem()
                    imgItem.path = path
                    selImageList1!!.add(imgItem)
                    adapter1!!.setImages(selImageList1)
                    if (adapter1 == null) {
                        return
                    }
                    adapter1!!.notifyDataSetChanged()
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }

        })
    }

    /**
     * Result codes 1 and 2 come from the address and service screens. A separate if then checks
     * the picker's codes, and the request code picks the grid: 100 or 101 for store photos, 1000
     * or 1011 for licences.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {  //公共
            var address = data!!.getStringExtra("pointAddress")
            pointLng = data!!.getStringExtra("pointLng")
            pointLat = data!!.getStringExtra("pointLat")
            tv_staore_address.setText(address)
            // The map is recentred only when both coordinates came back non-empty.
            if (pointLat.isNotEmpty() && pointLng.isNotEmpty()) initMapView(pointLat.toDouble(), pointLng.toDouble())
        } else if (resultCode == 2) {  //公共
            // A missing or empty selection keeps the previous content and ids.
            if (data!!.getStringExtra("content") == null || TextUtils.isEmpty(data!!.getStringExtra("content"))) {
                return
            }
            et_content.setText(data!!.getStringExtra("content"))
            selectIds = data.getStringExtra("ids")
            Log.i("选中的ids", selectIds)
        }
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {  //选择图片-公共
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // One upload starts per picked image. Three images start three requests, each
                // showing the progress dialog.
                images!!.forEach {
                    showProgressDialog("正在上传中...")
                    var path = it.path
                    uploadPicRequest(path, 0)
                }

            }
            else if (data != null && requestCode == REQUEST_CODE_SELECT1) {
                images1 = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                images1!!.forEach {
                    showProgressDialog("正在上传中...")
                    var path = it.path
                    uploadPicRequest(path, 1)
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片   预览图片
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the images that remain, plus the "path" of the one removed
                // there. images is replaced even when the form is locked, but only delPic copies
                // it into the grid.
                if (data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) == null) {
                    return
                }
                images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                //执行对图片的操作
                if (data.getStringExtra("path") == null) {
                    return
                }
                // A locked record refuses the server delete and shows a toast instead.
                if(showBtns){
                    showProgressDialog("删除中....")
                    var imagePath = data.getStringExtra("path")
                    delPic(imagePath, 0)  //删除图片
                }else{
                    showToast("已经提交，不可删除！")
                }

            } else if (data != null && requestCode == REQUEST_CODE_PREVIEW1) { //预览图片   预览图片
                // Same flow as the store-photo preview, but for the licence grid, type 1.
                if (data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) == null) {
                    return
                }
                images1 =
                    data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                //执行对图片的操作
                if (data.getStringExtra("path") == null) {
                    return
                }
                if(showBtns){
                    showProgressDialog("删除中....")
                    var imagePath = data.getStringExtra("path")
                    delPic(imagePath, 1)  //删除图片
                }else{
                    showToast("已经提交，不可删除！")
                }
            }
        }
    }

    //type : 0 门店图片   1， 证照图片
    private fun delPic(imagePath: String, type : Int) {
        mService!!.delPicNewShop(imagePath).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, resul: String?) {
                showToast("删除成功！")
                dismissProgressDialog()
                if(type == 0){
                    if (images != null) {
                        selImageList!!.clear()
                        selImageList!!.addAll(images!!)
                        adapter!!.setImages(selImageList)
                    }
                    if (imageUrls.size != 0) {
                        // Walking from the end means removeAt never shifts an index still to be
                        // visited. For example, URLs [a, b, a] with imagePath a remove index 2,
                        // then index 0, leaving [b].
                        for (i in imageUrls.size - 1 downTo 0) {
                            if (imageUrls[i] == imagePath) {
                                imageUrls.removeAt(i)
                            }
                        }
                    }
                }else{
                    if (images1 != null) {
                        selImageList1!!.clear()
                        selImageList1!!.addAll(images1!!)
                        adapter1!!.setImages(selImageList1)
                    }
                    if (imageUrls1.size != 0) {
                        for (i in imageUrls1.size - 1 downTo 0) {
                            if (imageUrls1[i] == imagePath) {
                                imageUrls1.removeAt(i)
                            }
                        }
                    }
                }
            }
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    //多图片
    private fun initImagePicker() {
        // ImagePicker is a shared singleton, so these settings stay in force for every later use
        // of it in the process.
        var imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
        imagePicker.isShowCamera = true      //显示拍照按钮
        imagePicker.isCrop = false           //不裁剪
    }

    /**
     * Sets up two three-column grids, each with its own list and adapter limited to maxImgCount.
     * The click listener classes receive this activity.
     */
    private fun initWidget() {
        //门店照片
        var recyclerView = findViewById(R.id.recyclerView_shop_pic) as RecyclerView
        var recyclerView2 = findViewById(R.id.recyclerView_zhihzao) as RecyclerView
        selImageList = ArrayList<ImageItem>()
        adapter = ImagePickerAdapter1(this, selImageList, maxImgCount)
        adapter!!.setOnItemClickListener(StorePhotoClickListener(this))
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        //营业执照
        selImageList1 = ArrayList<ImageItem>()
        adapter1 = ImagePickerAdapter1(this, selImageList1, maxImgCount)
        adapter1!!.setOnItemClickListener(LicensePhotoClickListener(this))
        recyclerView2.layoutManager = GridLayoutManager(this, 3)
        recyclerView2.setHasFixedSize(true)
        recyclerView2.adapter = adapter1
    }

    /***
     * 底部弹窗显示
     */
    internal fun showDialog(listener: SelectDialog.SelectDialogListener, names: List<String>): SelectDialog {
        // The dialog is shown only while the activity is not finishing, but it is returned in
        // either case.
        val dialog = SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names)
        if (!this@MyStoreInfoActivity.isFinishing()) {
            dialog.show()
        }
        return dialog
    }

    /**
     * Clears overlays, centres at zoom 18 and places one marker. Before the first render the
     * marker is added from the render callback, and after it the marker is added directly. While
     * the form is editable, the marker is fixed at the centre's screen point, so it stays put
     * while the map moves under it.
     */
    private fun initMapView(lat: Double, long: Double) {
        var baiduMap = map_view2.map
        val uiSettings = baiduMap.uiSettings
        uiSettings.setRotateGesturesEnabled(false)
        // Clearing first leaves one marker per call, instead of adding one each time the location
        // changes.
        baiduMap.clear()
        val cenpt = LatLng(lat, long)
        val builder = MapStatus.Builder()
        builder.target(cenpt).zoom(18.0f)
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        if (mapLoaded) {
            val mapPoi = baiduMap.projection.toScreenLocation(cenpt)
            val bd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_openmap_mark)
            val option = MarkerOptions().icon(bd).position(cenpt)
            if (showBtns) {
                option.fixedScreenPosition(mapPoi)
            }
            baiduMap.addOverlay(option)
        } else {
            baiduMap.setOnMapRenderCallbadk(object : BaiduMap.OnMapRenderCallback {
                override fun onMapRenderFinished() {
                    // The guard lets only the first render add a marker, since the callback may
                    // fire again on later renders.
                    if (!mapLoaded) {
                        mapLoaded = true
                        val mapPoi = baiduMap.projection.toScreenLocation(cenpt)
                        val bd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_openmap_mark)
                        val option = MarkerOptions().icon(bd).position(cenpt)
                        if (showBtns) {
                            option.fixedScreenPosition(mapPoi)
                        }
                        baiduMap.addOverlay(option)
                    }
                }
            })
        }
        // Only an editable form gets this listener. After each drag the new centre becomes
        // pointLat/pointLng and is reverse geocoded.
        if (showBtns) {
            baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
                override fun onMapStatusChangeStart(mapStatus: MapStatus) {

                }

                override fun onMapStatusChangeStart(mapStatus: MapStatus, i: Int) {

                }

                override fun onMapStatusChange(mapStatus: MapStatus) {

                }

                override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                    val center = mapStatus.target
                    pointLng = center.longitude.toString()
                    pointLat = center.latitude.toString()
                    val reverseGeoCodeOption =
                        ReverseGeoCodeOption().location(center).radius(100)
                    mGeoCoder.reverseGeoCode(reverseGeoCodeOption)

                }
            })
        }

        // Set again on every call, replacing the previous listener. It handles results started by
        // the GPS fix and by map drags.
        mGeoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {

            }

            override fun onGetReverseGeoCodeResult(reverseGecodeResult: ReverseGeoCodeResult) {
                // If the address or its detail is missing, the lookup failed, and the address text
                // stays unchanged.
                if (reverseGecodeResult.address == null || reverseGecodeResult.addressDetail == null) return//反查失败（如无网络）：没有地址
                var reAddress = reverseGecodeResult.address
                Log.e("hel", reAddress)
                val poiList = reverseGecodeResult.poiList
                val detail = reverseGecodeResult.addressDetail
                Log.e("hel", detail.province)
                Log.e("hel", detail.city)
                Log.e("hel", detail.district)
                Log.e("hel", detail.street)
                Log.e("hel", detail.streetNumber)
                Log.e("hel", detail.town)
                // The first nearby POI's address, when there is one, is used instead of the plain
                // reverse-geocode address.
                if (poiList != null && poiList.size > 0) {
                    reAddress = poiList!!.get(0).address
                }
                // Prefixes region names the text lacks. With neither "省" nor "市", province and
                // city are prepended: province P, city C and "Road 5" give "PCRoad 5". Text with
                // "市" but no "省" gets the province only. Text containing "省" is kept as is.
                if (!(reAddress!!.contains("省") || reAddress!!.contains("市"))) {
                    reAddress = detail.province + detail.city + reAddress
                } else if (!reAddress!!.contains("省")) {
                    reAddress = detail.province + reAddress
                }
                tv_staore_address.setText(reAddress)
            }
        })
    }

}
