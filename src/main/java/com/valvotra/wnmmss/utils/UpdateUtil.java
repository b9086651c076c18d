/*
 * checkUpdate reads version.json through DocumentUtil.ask, so the read runs off the main thread
 * and the OnUpdateResult callback runs back on it. buildUpdateDialog takes the four values that
 * onNeedUpdate delivers. Its positive button hands the download to the system DownloadManager.
 */
package com.valvotra.wnmmss.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.valvotra.wnmmss.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the app server for the latest version's record and offers its download when it is newer
 * than this build.
 */
public class UpdateUtil {
    private final Activity activity;

    public interface OnUpdateResult {
        void onNeedUpdate(String vername, String comment, String appurl, String filename);

        void onNoNeedUpdate();

        void onDataException();

        void onNetError();
    }

    public UpdateUtil(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(final OnUpdateResult result) {
        DocumentUtil.ask(activity, "version.json", new DocumentUtil.Answer() {
            @Override
            public Runnable read(JSONObject version) throws JSONException, IOException {
                // An equal code counts as current. With VERSION_CODE 12, a server versioncode of
                // 12 gives onNoNeedUpdate, while 13 goes on. A missing or non-numeric versioncode
                // throws JSONException and ends in onDataException.
                if (version.getInt("versioncode") <= BuildConfig.VERSION_CODE) {
                    return new Runnable() {
                        @Override
                        public void run() {
                            result.onNoNeedUpdate();
                        }
                    };
                }
                // The other four keys are read only for a newer version, and each one is required:
                // a missing key throws JSONException, so a partial record reaches onDataException
                // and never onNeedUpdate.
                final String vername = version.getString("vername");
                final String comment = version.getString("comment");
                // A relative appurl is resolved against Constants.APP_SERVER, and an absolute one
                // is kept. An unparsable one raises an IOException, which is reported as
                // onNetError.
                final String appurl = DocumentUtil.resolve(version.getString("appurl"));
                final String filename = version.getString("filename");
                return new Runnable() {
                    @Override
                    public void run() {
                        result.onNeedUpdate(vername, comment, appurl, filename);
                    }
                };
            }
        }, new Runnable() {
            @Override
            public void run() {
                result.onDataException();
            }
        }, new Runnable() {
            @Override
            public void run() {
                result.onNetError();
            }
        });
    }

    /**
     * Only a positive button is set, so closing the dialog any other way downloads nothing.
     */
    public void buildUpdateDialog(String vername, String comment, final String appurl, final String filename) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + vername)
                .setMessage(comment)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appurl));
                        request.setTitle(filename);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // filename names both the notification and the saved file, which goes in
                        // this app's external files Downloads directory.
                        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, filename);
                        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        // The returned download id is discarded, so nothing in this class follows
                        // the download or opens the file.
                        downloadManager.enqueue(request);
                    }
                })
                .show();
    }
}
