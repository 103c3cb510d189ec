// Stand-in for Acp (com.mylhyl:acp): checks runtime permissions and asks for the missing ones through a headless fragment.
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private Context mContext;

    private Acp(Context context) {
        mContext = context;
    }

    /**
     * 每次返回绑定到该 context 的实例，不长期持有 Activity
     */
    public static Acp getInstance(Context context) {
        // Unlike Acp, which keeps one shared instance, this stub builds a new one on every call.
        return new Acp(context);
    }

    /**
     * 已全部授予时直接回调 onGranted；否则在 FragmentActivity 中申请缺少的权限，按结果回调；
     * 不是 FragmentActivity 时无法申请，直接以缺少的权限回调 onDenied
     */
    public void request(AcpOptions options, AcpListener listener) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else if (mContext instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            Bundle args = new Bundle();
            args.putStringArrayList(RequestFragment.KEY_PERMISSIONS, denied);
            fragment.setArguments(args);
            fragment.mListener = listener;
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.TAG)
                    .commitAllowingStateLoss();
        } else {
            // Without a FragmentActivity this stub reports every missing permission as denied
            // without asking, unlike Acp, which asks through its own transparent activity from any
            // context.
            listener.onDenied(denied);
        }
    }

    /**
     * 无界面的 Fragment：申请权限并接收结果，回调后移除自己
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "acp_request";
        static final String KEY_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 1;

        AcpListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 重建后的实例没有回调可交付
            if (mListener == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            ArrayList<String> permissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                mListener.onGranted();
            } else {
                mListener.onDenied(denied);
            }
        }
    }
}
