/*
 * Shows the detail page for one video: it reads an id from the intent, asks the service for that
 * video's details, fills the title and description, and starts the track player view. initView
 * sets up the player manager first and builds the player views before the network request is sent,
 * so the response finds the view ready for its data. Player lifecycle and back presses go to the
 * VideoPlayerManager singleton. When the player reports status 3, a one-off AddViewContent request
 * is sent, guarded by the isPalyer flag. Orientation changes swap the toolbar for a floating back
 * button.
 */
package com.zc.sq.shop.ui.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.video.player.lib.base.BaseVideoPlayer
import com.video.player.lib.base.IMediaPlayer
import com.video.player.lib.bean.VideoParams
import com.video.player.lib.controller.DetailsCoverController
import com.video.player.lib.listener.OnVideoEventListener
import com.video.player.lib.manager.VideoPlayerManager
import com.video.player.lib.utils.VideoUtils
import com.video.player.lib.view.VideoDetailsPlayerTrackView
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ResultVideo
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class VideoDetailActivity : BaseActivity() {
    /**
     * Filled only by a successful detail response. initVideoParams does nothing while it is null,
     * and onDestroy clears it.
     */
    private var mVideoParams: VideoParams? = null
    /**
     * onSuccess always resets this to false, so initVideoParams takes the startPlayVideo path
     * rather than reattaching an existing texture.
     */
    private var mIsPlaying: Boolean = false
    /**
     * Copied from the "goodsName" extra in initView and used as the id for AddViewContent.
     */
    var videoId=""
    /**
     * Starts true and is cleared only when the AddViewContent response arrives, whether it
     * succeeds or fails. After that, later status-3 events send no further request.
     */
    var isPalyer=true
    override fun getLayoutId(): Int {
        return R.layout.activity_video_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(findViewById<View>(R.id.toolbar_title) as AppCompatTextView, "视频详情")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        // The double-bang throws if the activity was started without the "goodsName" extra.
        videoId=intent!!.getStringExtra("goodsName")!!
        val instance = VideoPlayerManager.getInstance()
        instance.setVideoDisplayType(0)
        // initConfig turns looping off and registers this class with the manager before initViews
        // attaches the controller.
        initConfig()
        initViews()
        getIntentParams()
        initlistener()
    }

    private fun initlistener() {
        (findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).setOnVideoEventListener(object : OnVideoEventListener() {
            override fun onPlayerStatus(videoPlayerState: Int) {
                super.onPlayerStatus(videoPlayerState)
                // Only player status 3 triggers the request, and only while isPalyer is still
                // true.
                if (videoPlayerState==3){
                    if(isPalyer){
                        addViewContent()
                    }
                }
            }
        })
    }
    private fun initViews() {
        val width = VideoUtils.getInstance().getScreenWidth(this)
        // Height is set for a 16:9 frame with integer division; for example, a width of 1080 gives
        // 9720 / 16 = 607.
        val height = width * 9 / 16
        findViewById<View>(R.id.video_player).layoutParams.height = height

        val controller = DetailsCoverController(this)
        (findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).setVideoCoverController(controller, false)
        (findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).setGlobaEnable(true)
        val showBtn = findViewById<ImageView>(R.id.btn_back)
        showBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View) {
               // The click goes through onBackPressed, so the player manager still decides whether
               // the activity closes.
               onBackPressed()
            }
        })
    }

    private fun initConfig() {
        val videoPlayerManager = VideoPlayerManager.getInstance()
            .setLoop(false)
        // Registers the canonical name of this activity with the player manager.
        videoPlayerManager.setPlayerActivityClassName(VideoDetailActivity::class.java.getCanonicalName())
    }


    /**
     * Slides the view right by its measured width over 300 ms at a constant rate, then sets it to
     * GONE. It returns at once for null or already-gone views. With a measured width of 0 the view
     * is hidden without visible movement.
     */
    private fun hideViewTpGone(v: View?) {
        if (v != null) {
            if (v.visibility == View.GONE) return
            val animator = ObjectAnimator.ofFloat(v, "translationX", 0f, v.measuredWidth.toFloat())
            animator.setDuration(300)
            animator.interpolator = LinearInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    v.visibility = View.GONE
                }
            })
            animator.start()
        }
    }
    private fun getIntentParams() {
        // Requests details for the id in the "goodsName" extra, with a fixed second argument "1".
        // The result arrives asynchronously through HICallback.
        mService!!.VideoDetail(intent!!.getStringExtra("goodsName")!!,"1")
            .enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    // The body is parsed into ResultVideo, and its URL, title, id and cover are
                    // copied into a fresh VideoParams.
                    val video = JsonUtils.parse(data, ResultVideo::class.java)

                    val videoParams = VideoParams()
                    videoParams.setVideoUrl(video.videoUrl)
                    videoParams.setVideoTitle(video.title)
                    videoParams.setVideoiId(video.id)
                        videoParams.setVideoCover(video.imgUrl)
                        mVideoParams = videoParams
                        mIsPlaying = false
                        findViewById<TextView>(R.id.tv_video_name).setText(video.title)
                        findViewById<TextView>(R.id.tv_video_desc).setText(video.content)
                        // This must run after mVideoParams is assigned, because initVideoParams
                        // returns early while it is null.
                        initVideoParams()
                        setToolBarTitle(findViewById<View>(R.id.toolbar_title) as AppCompatTextView, video.title+"-视频")
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    if (msg != null) {
                        showToast(msg)
                    }
                    dismissProgressDialog()
                }

            })
    }
    private fun addViewContent() {
        // The view-count call uses videoId. Whether it succeeds or fails, the flag is cleared so
        // it is not repeated.
        mService!!.AddViewContent(videoId)
            .enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    isPalyer=false
                    dismissProgressDialog()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    isPalyer=false
                    dismissProgressDialog()
                }

            })
    }
    private fun initVideoParams() {
        // This guard means nothing happens before the detail response has arrived.
        if (mVideoParams == null)
            return


        (findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).setDataSource(mVideoParams!!.getVideoUrl(),mVideoParams!!.getVideoTitle(),mVideoParams!!.getVideoiId())

        (findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).setPlayerWorking(true)
        (findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).setParamsTag(
            mVideoParams
        )


        // The cover image is loaded only when a cover controller is attached, which initViews does
        // with DetailsCoverController. The same drawable is used as the placeholder and on error.
        if ((findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).coverController != null) {
            val glideOptions = RequestOptions()
                .error(R.drawable.ic_video_default_cover)
                .placeholder(R.drawable.ic_video_default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerInside()
            Glide.with(this)
                .load(mVideoParams!!.getVideoCover())
                .apply(glideOptions)
                .into(((findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).coverController as DetailsCoverController).mVideoCover)
        }

        // 判断播放器正在播放时，不做else 其他操作
        if (mIsPlaying && IMediaPlayer.getInstance().textureView != null) {
            // The shared texture is moved into this player, which is registered for player events,
            // and the manager's state is re-checked, all without restarting playback.
            addTextrueViewToView(findViewById<VideoDetailsPlayerTrackView>(R.id.video_player))
            IMediaPlayer.getInstance().addOnPlayerEventListener(findViewById<VideoDetailsPlayerTrackView>(R.id.video_player))
            IMediaPlayer.getInstance().checkedVidepPlayerState()
            return
        }

        (findViewById<View>(R.id.video_player) as VideoDetailsPlayerTrackView).startPlayVideo()

    }

    /**
     * Landscape shows the floating back button and hides the toolbar, and portrait does the
     * reverse. Any other orientation value leaves both unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val showBtn = findViewById<ImageView>(R.id.btn_back)
            showBtn.visibility = View.VISIBLE
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.visibility = View.GONE
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val showBtn = findViewById<ImageView>(R.id.btn_back)
            showBtn.visibility = View.GONE
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.visibility = View.VISIBLE
        }
    }



    /**
     * 将播放器上交给TextureView 交给播放器管理
     */
    private fun addTextrueViewToView(videoPlayer: BaseVideoPlayer<*, *, *>) {
        // A View can have only one parent, so the shared texture is removed from its current
        // parent first. Otherwise addView would throw IllegalStateException.
        if (IMediaPlayer.getInstance().textureView != null) {
            val mTextureView = IMediaPlayer.getInstance().textureView
            if (mTextureView.parent != null) {
                val parent = mTextureView.parent as ViewGroup
                parent.removeView(mTextureView)
            }
        }
        if (IMediaPlayer.getInstance().textureView != null) {
            // The texture fills the player's surface container and is centered in it.
            videoPlayer.mSurfaceView.addView(IMediaPlayer.getInstance().textureView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback resume is forwarded to the singleton manager along with the activity.
        VideoPlayerManager.getInstance().onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the activity also pauses the shared player through the manager.
        VideoPlayerManager.getInstance().onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first event of a held back key is handled, and returning true consumes it so
        // the default handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The activity finishes only when the manager's isBackPressed returns true. Otherwise the
        // press is swallowed.
        if (VideoPlayerManager.getInstance().isBackPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager's onDestroy is called and the cached params are dropped.
        VideoPlayerManager.getInstance().onDestroy()
        mVideoParams = null
    }
}
