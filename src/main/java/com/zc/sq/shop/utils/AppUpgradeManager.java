/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder and reports
 * the result with toasts. One lazily created instance holds the application context, the
 * DownloadManager and two receivers. startDown deletes any old file of the same name and refuses
 * to start while the stored task is still pending, running or paused. Otherwise it enqueues the
 * request, stores its id under DOWNLOAD_TASK_ID through App and registers both receivers.
 * DownloadReceiver matches completion broadcasts against that id and clears it, while
 * NotificationClickReceiver opens the system downloads list; unInit expects startDown to have
 * registered the receivers first, since unregistering an unregistered receiver throws.
 */
package com.zc.sq.shop.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import cn.com.syrabex.common.widget.CustomToast;

import com.zc.sq.shop.Constants;
import com.zc.sq.shop.application.App;

import java.io.File;

public class AppUpgradeManager {


    /**
     * Fetched lazily in startDown; DownloadReceiver ignores broadcasts while it is still null.
     */
    private DownloadManager downloader;
    private DownloadReceiver mDownloaderReceiver;
    private NotificationClickReceiver mNotificationClickReceiver;
    /**
     * Full path of the most recently requested file, rebuilt on every startDown call.
     */
    private String downloadApkPath;
    private Context appContext;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile AppUpgradeManager sAppUpgradeManager;

    private AppUpgradeManager(Context context) {
        // Keeping the application context means the singleton never holds an Activity passed by
        // the first caller; contexts from later callers are ignored.
        appContext = context.getApplicationContext();
        mDownloaderReceiver = new DownloadReceiver();
        mNotificationClickReceiver = new NotificationClickReceiver();
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static AppUpgradeManager getInstance(Context context) {
        if (sAppUpgradeManager == null) {
            synchronized (AppUpgradeManager.class) {
                if (sAppUpgradeManager == null) {
                    sAppUpgradeManager = new AppUpgradeManager(context);
                }
            }
        }
        return sAppUpgradeManager;
    }


    /**
     * 开始下载
     */
    @SuppressLint("Range")
    public void startDown(String title, String downloadUrl) {
        //下载路径
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Joins directory and title with exactly one separator, e.g.
        // "/storage/emulated/0/Download" and "shop.apk" give
        // "/storage/emulated/0/Download/shop.apk"; the title doubles as the file name.
        downloadApkPath = savePath.endsWith(File.separator) ? savePath + title : savePath + File.separator + title;
        File downFile = new File(downloadApkPath);
        if (downFile.exists()) {
            appContext.getPackageManager().getPackageArchiveInfo(downloadApkPath, PackageManager.GET_ACTIVITIES);
        }
        File appfile = new File(downloadApkPath);
        // Removes any earlier file with this name before a new download is queued.
        if (appfile.exists())
            appfile.delete();
        if (downloader == null)
            downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        //检查当前下载进度
        DownloadManager.Query query = new DownloadManager.Query();
        // Looks up the task saved by an earlier call; with none stored the id is 0, the query
        // normally finds no row, and a new download proceeds.
        query.setFilterById(App.get(Constants.DOWNLOAD_TASK_ID, 0L));
        Cursor c = downloader.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Only these three states block a new request; a finished or failed earlier task lets
            // the new one start, and its id is overwritten below.
            if (DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PAUSED == status || DownloadManager.STATUS_PENDING == status) {
                c.close();
                CustomToast.info(appContext, "已经在下载中");
                // Returns without enqueueing or registering receivers, so the running task keeps
                // the receivers registered by the earlier call.
                return;

            }
        }
        c.close();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(title);
        request.setDescription("");
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/vnd.android.package-archive");
        // The notification shows during the download and stays after completion, which is where
        // the click broadcasts handled below come from.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // A destination is set only when external storage is mounted; otherwise DownloadManager
        // picks its own location, which may differ from downloadApkPath.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
        }
        long taskId = downloader.enqueue(request);
        // Storing the id lets both receivers and a later startDown recognise this task.
        App.set(Constants.DOWNLOAD_TASK_ID, taskId);
        // Registered on the application context, so the receivers stay active beyond any Activity
        // until unInit.
        appContext.registerReceiver(mDownloaderReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        appContext.registerReceiver(mNotificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }


    public void unInit() {
        appContext.unregisterReceiver(mDownloaderReceiver);
        appContext.unregisterReceiver(mNotificationClickReceiver);
    }


    /**
     * Handles taps on a download notification by opening the system downloads screen when the
     * tapped ids include the stored task, or when the broadcast carries no ids at all.
     */
    public class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            long taskId = App.get(Constants.DOWNLOAD_TASK_ID, 0L);
            if (ids != null && ids.length > 0) {
                for (long id : ids) {
                    if (id == taskId) {
                        openDownloadsPage(appContext);
                        break;
                    }
                }
            } else {
                openDownloadsPage(appContext);
            }
        }


        private void openDownloadsPage(Context context) {
            Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Reacts to completion broadcasts: it ignores ids other than the stored task, reads that
     * task's final status, shows a success or failure toast and clears the stored id so the next
     * startDown is not blocked.
     */
    class DownloadReceiver extends BroadcastReceiver {

        @SuppressLint("Range")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (downloader == null)
                return;
            // A missing extra yields 0, which matches only when no task is stored and App returns
            // its 0 default.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
            if (downId != App.get(Constants.DOWNLOAD_TASK_ID, 0L)) {
                return;
            }

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downId);
            Cursor cursor = downloader.query(query);
            // No row means the task is no longer known to DownloadManager; the stored id is then
            // left in place.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                CustomToast.info(appContext, "下载成功");
            } else {
                CustomToast.error(appContext, "下载失败");
            }
            // Once the id is removed, any later completion broadcast for the same task fails the
            // check above.
            App.remove(Constants.DOWNLOAD_TASK_ID);
            cursor.close();
        }
    }
}
