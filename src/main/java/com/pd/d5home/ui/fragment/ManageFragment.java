/*
 * Settings tab whose rows each open their own screen from one click handler. Update and logout
 * first show a confirmation dialog, with separate listener classes for cancel and confirm. The
 * update row and version tip read HomeActivity's static downloadUrl, updateContent and newVersion,
 * so they show whatever was set there before the view is inflated or clicked.
 */
package com.pd.d5home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.ui.activity.AboutActivity;
import com.pd.d5home.ui.activity.FeedbackActivity;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.activity.PhotoActivity;
import com.pd.d5home.ui.activity.SysMessageActivity;
import com.pd.d5home.ui.activity.SysSetActivity;
import com.pd.d5home.ui.widget.AlertDialog2;

public class ManageFragment extends Fragment implements View.OnClickListener{

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

        // An empty or null downloadUrl means no update is known, so a tap does nothing.
        case R.id.rlUpdate:
        {
            // 检查更新
            if (!TextUtils.isEmpty(HomeActivity.downloadUrl)) {
                final AlertDialog2 dialog = new AlertDialog2(getActivity());
                dialog.setContent(HomeActivity.updateContent);
                // The title is the new_ver string followed directly by the newVersion value.
                dialog.setTitleText(getString(R.string.new_ver) + HomeActivity.newVersion);
                dialog.setLeftButton(R.string.cancel, new DismissUpdateListener(this,dialog));
                // Cancel and confirm each get the dialog so either can dismiss it.
                dialog.setRightButton(R.string.update, new ManageDialogConfirmListener(this,dialog));
                dialog.show();
            }
        }
            break;

        case R.id.rlFeedback:
            // 意见反馈
            try {
                // Each navigation case catches and prints any exception from starting the screen,
                // such as a NullPointerException when getActivity() returns null.
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.rlAbout:
            // 关于我们
            try {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.rlMessage:
            // 系统消息
            try {
                Intent intent = new Intent(getActivity(), SysMessageActivity.class);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.rlPhoto:
            // 相册
            try {
                Intent intent = new Intent(getActivity(), PhotoActivity.class);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.rlSet:
            // 系统设置
            try {
                Intent intent = new Intent(getActivity(), SysSetActivity.class);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // The try block means a failure to build or show the dialog is only printed, and the
        // session stays as it was.
        case R.id.rlLogout:
        {
            // 注销登录
            try {
                // Logout is confirmed first; the phone is cleared only in LogoutConfirmListener.
                AlertDialog2 dialog = new AlertDialog2(getActivity());
                dialog.setTitle(R.string.loginout);
                dialog.setLeftButton(R.string.cancel, new DismissLogoutListener(this,dialog));
                dialog.setRightButton(R.string.ok, new LogoutConfirmListener(this,dialog));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
            break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manage, container, false);

        v.findViewById(R.id.rlMessage).setOnClickListener(this);
        v.findViewById(R.id.rlPhoto).setOnClickListener(this);
        v.findViewById(R.id.rlSet).setOnClickListener(this);
        v.findViewById(R.id.rlLogout).setOnClickListener(this);
        v.findViewById(R.id.rlUpdate).setOnClickListener(this);
        v.findViewById(R.id.rlStore).setOnClickListener(this);
        v.findViewById(R.id.rlFeedback).setOnClickListener(this);
        v.findViewById(R.id.rlAbout).setOnClickListener(this);

        // The tip changes only if a download URL is known when the view is inflated; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(HomeActivity.downloadUrl)) {
            // 有新版本
            TextView tvUpdate = ((TextView) v.findViewById(R.id.tvVerTip));
            // The version field below is filled from AppUtils.getVersionName on every inflation,
            // whether or not an update exists.
            tvUpdate.setText(R.string.update_new_tips);
        }
        // 当前应用版本
        ((TextView) v.findViewById(R.id.tvVersion)).setText(AppUtils
                .getVersionName(getActivity()));
        return v;
    }


}
