/*
 * Records a short video to external storage, or plays an existing one when the "path" extra is
 * given, on the same SurfaceView. Recording goes through RecordVideoUtil, while a one-second
 * Handler runnable counts seconds up and stops recording by itself after 30. A finish button then
 * returns the saved path to the caller. Playback counts the same time field down from the clip
 * length with a second runnable. The time field and the handler serve both modes, and
 * recordVideoUtil is created only in record mode.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;

import java.util.Calendar;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class RecordVideo extends BaseActivity implements
        android.view.View.OnClickListener {
    ImageView record;
    ImageView play;
    private Button finish;
    SurfaceView sView;
    private TextView timeText;
    private RecordVideoUtil recordVideoUtil;

    /**
     * Seconds shown in timeText. It counts up while recording and down while playing, and the
     * finish button requires it to be above zero.
     */
    private int time;

    /**
     * True between startRecord and stopRecord, and it decides whether a record click starts or
     * stops.
     */
    private boolean isRecording = false;
    private Handler handler = new Handler();
    /**
     * Path of the latest recording. It is set to null when stopRecord reports failure, so a failed
     * file is never returned.
     */
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        record = (ImageView) findViewById(R.id.record);
        play = (ImageView) findViewById(R.id.play);
        finish = (Button) findViewById(R.id.finish);

        record.setOnClickListener(this);
        play.setOnClickListener(this);
        finish.setOnClickListener(this);

        sView = (SurfaceView) this.findViewById(R.id.sView);
        timeText = (TextView) this.findViewById(R.id.time);
        // Fixes the surface buffer at 1280x720 whatever the view's size.
        sView.getHolder().setFixedSize(1280, 720); // 设置分辨率
        sView.getHolder().setKeepScreenOn(true);// 屏幕常亮
        String path = getIntent().getStringExtra("path");
        // With a path the screen only plays. recordVideoUtil stays null and the record button is
        // hidden, so the record click path that uses it cannot be reached.
        if (!TextUtils.isEmpty(path)) {
            record.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        } else {
            recordVideoUtil = new RecordVideoUtil(this, sView);
            record.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recordvideo;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record: {
                if (isRecording) {
                    // A failed stopRecord clears filePath, and removing the timer freezes the
                    // count. The finish button appears only when a file exists and at least one
                    // second has been counted.
                    if (!recordVideoUtil.stopRecord()) filePath = null;
                    handler.removeCallbacks(recordTimer);
                    isRecording = false;
                    record.setImageResource(R.drawable.recore);
                    if (!TextUtils.isEmpty(filePath) && time > 0) {
                        finish.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // The name comes from the local clock as yyyyMMdd_hhmmss.mp4, where hh is
                        // the 12-hour hour, and the file goes in the ZCDCVI folder of external
                        // storage.
                        String filename = DateFormat.format("yyyyMMdd_hhmmss",
                                Calendar.getInstance(Locale.CHINA))
                                + ".mp4";
                        filePath = Environment
                                .getExternalStorageDirectory()
                                + "/ZCDCVI/" + filename;

                        recordVideoUtil.startRecord(filePath);

                        isRecording = true;
                        time = 0;
                        // time restarts at zero for each recording, and the first tick comes one
                        // second later.
                        handler.postDelayed(recordTimer, 1000);
                        record.setImageResource(R.drawable.stop);
                        finish.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(this, "SD卡不存在，请插入SD卡！",
                                Toast.LENGTH_LONG).show();
                    }
                }

                break;
            }
            case R.id.finish: {
                // Returns RESULT_FIRST_USER with the path in the filePath extra, but only after a
                // recording of at least one second has stopped.
                if (!TextUtils.isEmpty(filePath) && time > 0) {
                    Intent data = new Intent();
                    data.putExtra("filePath", filePath);
                    setResult(RESULT_FIRST_USER, data);
                    finish();
                }

                break;
            }
            case R.id.play: {
                // Reads the same path extra that onCreate checked to pick play mode.
                String path = getIntent().getStringExtra("path");
                play.setVisibility(View.GONE);
                playVideo(path);
                break;
            }
        }
    }

    /**
     * Plays filePath on the SurfaceView, shows its length in whole seconds and counts that down.
     * The play button comes back when playback ends or when the file cannot be opened.
     */
    public void playVideo(String filePath) {

        SurfaceHolder surfaceHolder = sView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }
        });
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        // 得到Mediaplayer的对象
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        // MediaPlayer.create returns an already prepared player, or null, and it replaces the
        // instance made above.
        mediaPlayer = MediaPlayer.create(RecordVideo.this, Uri.parse(filePath));
        // A null player means the URI could not be opened, so the play button is restored and a
        // toast says the video cannot be played.
        if (mediaPlayer == null) {
            play.setVisibility(View.VISIBLE);
            Toast.makeText(this, "视频无法播放", Toast.LENGTH_SHORT).show();
            return;
        }

        // 声音调整
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            mediaPlayer.prepare();// 准备
            int duration = mediaPlayer.getDuration();

        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play.setVisibility(View.VISIBLE);
                        // 播放完毕，释放Mediaplayer对象
                        int duration = mp.getDuration() / 1000;
                        if (duration < 10) {
                            timeText.setText("00：0" + duration);

                        } else {
                            timeText
                                    .setText("00：" + duration);
                        }
                        mp.release();
                    }
                });

        // Duration in whole seconds, truncated, so a 9,800 ms clip gives 9.
        time = mediaPlayer.getDuration() / 1000;

        if (time < 10) {
            timeText.setText("00：0" + time);

        } else {
            timeText
                    .setText("00：" + time);
        }
        // playTimer then takes one second off time at each tick until it reaches zero.
        handler.postDelayed(playTimer, 1000);
        mediaPlayer.start();
    }

    /**
     * Adds one second per tick. On the tick that takes time past 30, it stops recording the same
     * way the record button does, so clips end after about 30 seconds.
     */
    private Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            time++;
            if (time > 30) {
                 if (!recordVideoUtil.stopRecord()) filePath = null;
                handler.removeCallbacks(recordTimer);
                isRecording = false;
                record.setImageResource(R.drawable.recore);
                if (!TextUtils.isEmpty(filePath) && time > 0) {
                    finish.setVisibility(View.VISIBLE);
                }
            } else {
                // Values below 10 get a leading zero, so 5 shows 00：05; the format assumes the
                // count stays under a minute.
                if (time < 10) {
                    timeText.setText("00：0" + time);

                } else {
                    timeText
                            .setText("00：" + time);
                }
                handler.postDelayed(recordTimer, 1000);
            }
        }
    };


    /**
     * Counts down once a second. When time reaches zero it stops rescheduling without updating the
     * text, so 00：01 stays shown until onCompletion rewrites it.
     */
    private Runnable playTimer = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time == 0) {
                handler.removeCallbacks(this);
            } else {
                if (time < 10) {
                    timeText.setText("00：0" + time);

                } else {
                    timeText
                            .setText("00：" + time);
                }

                handler.postDelayed(playTimer, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Only record mode creates a RecordVideoUtil, so play mode skips this call.
        if (recordVideoUtil != null) {
            recordVideoUtil.stopPreview();
        }
        // Removes any pending recording tick so it cannot run after the activity is destroyed.
        handler.removeCallbacks(recordTimer);
    }

}
