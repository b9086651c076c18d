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
 * server and keeps them in the default preferences, where XYWebviewActivity reads them; also
 * reads the app server for UpdateUtil.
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
        ask(activity, "docs.json", new Answer() {
            @Override
            public Runnable read(JSONObject docs) throws JSONException, IOException {
                final String yhxy = resolve(docs.getString("yhxy"));
                final String yszc = resolve(docs.getString("yszc"));
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("yhxy", yhxy).putString("yszc", yszc).apply();
                return new Runnable() {
                    @Override
                    public void run() {
                        result.onDocget(yhxy, yszc);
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

    /** Turns the JSON file read from the app server into what is to run on the main thread. */
    interface Answer {
        Runnable read(JSONObject json) throws JSONException, IOException;
    }

    /**
     * Reads path on the app server off the main thread, then runs on the main thread what answer
     * makes of it: onDataException when the answer can't be read, onNetError with no connection.
     */
    static void ask(final Activity activity, final String path, final Answer answer,
                    final Runnable onDataException, final Runnable onNetError) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                try {
                    next = answer.read(new JSONObject(fetch(path)));
                } catch (JSONException e) {
                    next = onDataException;
                } catch (IOException e) {
                    next = onNetError;
                }
                activity.runOnUiThread(next);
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
