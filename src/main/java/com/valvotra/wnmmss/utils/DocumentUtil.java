package com.valvotra.wnmmss.utils;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the addresses of the user agreement (yhxy) and the privacy policy (yszc) from the app
 * server and keeps them in the default preferences, where XYWebviewActivity reads them.
 */
public class DocumentUtil {
    private final Activity activity;

    public interface OnDocGetResult {
        void onDocget(String yhxy, String yszc);

        void onDataException();

        void onNetError();
    }

    public DocumentUtil(Activity activity) {
        this.activity = activity;
    }

    public void getDocs(final OnDocGetResult result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    JSONObject docs = new JSONObject(fetch("docs.json"));
                    final String yhxy = resolve(docs.getString("yhxy"));
                    final String yszc = resolve(docs.getString("yszc"));
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("yhxy", yhxy).putString("yszc", yszc).apply();
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            result.onDocget(yhxy, yszc);
                        }
                    };
                } catch (JSONException e) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            result.onDataException();
                        }
                    };
                } catch (IOException e) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            result.onNetError();
                        }
                    };
                }
                activity.runOnUiThread(answer);
            }
        }).start();
    }

    /** An address on the app server, relative to Constants.APP_SERVER unless absolute. */
    static String resolve(String address) throws IOException {
        return new URL(new URL(Constants.APP_SERVER), address).toString();
    }

    /**
     * The body of a file on the app server; "" when the server answers with an error status, so
     * that reading it fails as bad data rather than as no connection.
     */
    static String fetch(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(path)).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
