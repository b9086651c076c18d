/*
 * Builds the settings tab's view and routes taps on its five rows: the user agreement and privacy
 * policy rows open XYWebviewActivity with a flag, feedback and about open their own activities,
 * and the rating row opens the app's store page. The host activity is captured in onCreateView and
 * used for every launched intent.
 */
package com.valvotra.wnmmss.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvotra.wnmmss.R;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private FragmentActivity activity;
    private View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored for the click handlers, which can only run once this view exists, so it is set by
        // then.
        activity = getActivity();
        layout = inflater.inflate(R.layout.fragment_setting, container, false);
        View rl_yhxy = layout.findViewById(R.id.rl_yhxy);
        View rl_yszx = layout.findViewById(R.id.rl_yszx);
        View rl_yjfk = layout.findViewById(R.id.rl_yjfk);
        View rl_haoping = layout.findViewById(R.id.rl_pingjia);
        View rl_about = layout.findViewById(R.id.rl_about);


        rl_yhxy.setOnClickListener(this);
        rl_yszx.setOnClickListener(this);
        rl_yjfk.setOnClickListener(this);
        rl_haoping.setOnClickListener(this);
        rl_about.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yhxy:
                goYhxy();
                break;
            case R.id.rl_yszx:
                goYszc();
                break;
            case R.id.rl_yjfk:
                startActivity(new Intent(activity, YjfkActivity.class));
                break;
            case R.id.rl_pingjia:
                goHaoping();
                break;
            case R.id.rl_about:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            default:
                break;
        }
    }

    private void goHaoping() {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * 隐私政策
     */
    public void goYszc() {
        Intent intent = new Intent(activity, XYWebviewActivity.class);
        // This page sends 1 and goYhxy sends 0, so XYWebviewActivity tells the two documents apart
        // by this extra.
        intent.putExtra("flag", 1);
        activity.startActivity(intent);
    }

    /**
     * 用户协议
     */
    public void goYhxy() {
        Intent intent = new Intent(activity, XYWebviewActivity.class);
        intent.putExtra("flag", 0);
        activity.startActivity(intent);
    }
}
