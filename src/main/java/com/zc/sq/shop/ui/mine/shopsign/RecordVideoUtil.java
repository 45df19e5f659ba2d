/*
 * Opens the default camera when the SurfaceView's surface is created, shows a preview turned 90
 * degrees, and releases it when the surface is destroyed. startRecord hands the unlocked camera to
 * a MediaRecorder that writes 720p video with camcorder audio to a file. stopRecord stops and
 * releases the recorder and locks the camera back for preview. camera and recorder are the shared
 * state, and each is null when not held. Failures are reported with a Toast rather than thrown.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;

/** 在 SurfaceView 上预览后置摄像头，并用 MediaRecorder 录制 mp4（RecordVideo 使用）。 */
public class RecordVideoUtil implements SurfaceHolder.Callback {

    private final Activity activity;
    private final SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder recorder;

    public RecordVideoUtil(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        // Registering here means the camera opens only once the surface exists, since
        // setPreviewDisplay needs a ready holder.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Turns the preview by 90 degrees for portrait display. setOrientationHint below gives
            // the recorded file the same turn.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Releases whatever was opened, so a failed open leaves camera null.
            stopPreview();
            Toast.makeText(activity, "无法打开摄像头", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview cannot outlive its surface, so the camera and any recorder are released
        // here.
        stopPreview();
    }

    public void startRecord(String filePath) {
        File parent = new File(filePath).getParentFile();
        // The output file's folders must exist before prepare, so missing ones are created first.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try {
            recorder = new MediaRecorder();
            if (camera != null) {
                // unlock is needed before setCamera hands the camera to the recorder. stopRecord
                // locks it again.
                camera.unlock();
                recorder.setCamera(camera);
            }
            // The sources must be set before setProfile, which applies the 720p format, encoders
            // and size, and all of these before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P));
            recorder.setOrientationHint(90);
            recorder.setOutputFile(filePath);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failed setup or start leaves recorder null, so a later stopRecord only relocks the
            // camera.
            releaseRecorder();
            Toast.makeText(activity, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** 停止录制；停止失败（如刚开始就停止）时提示并返回 false，此时录下的文件不可用。 */
    public boolean stopRecord() {
        boolean recorded = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                recorded = false;
                Toast.makeText(activity, "录制失败", Toast.LENGTH_SHORT).show();
            }
            releaseRecorder();
        }
        // Locks the camera back so the preview can keep using it after recording.
        if (camera != null) camera.lock();
        return recorded;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset before release returns the recorder to its idle state. Setting it to null
            // marks it as gone for the other methods.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    public void stopPreview() {
        releaseRecorder();
        if (camera != null) {
            // The preview is stopped before release. Setting camera to null lets surfaceCreated
            // open a new one next time.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public static Bitmap getVideoFirstFrame(String path) {
        return ParseUtils.getVideoFirstFrame(path);
    }
}
