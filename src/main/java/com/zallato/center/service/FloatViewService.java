/*
 * Bound service holding one floating icon added to the SDK activity's decor view; its binder
 * returns the service itself, so callers invoke showFloat and hideFloat directly. The icon is
 * built on the first showFloat, later calls only change its visibility, and onDestroy detaches it.
 */
package com.zallato.center.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zallato.center.ZallaToSDK;
import com.zallato.center.utils.ResourceUtils;
import com.zallato.center.utils.Utils;

/**
 * Keeps the float icon, a pj_icon over the game's activity (a child of its decor view). A tap
 * opens the user center.
 */
public class FloatViewService extends Service {
    private final IBinder mBinder = new FloatViewServiceBinder();
    private ImageView mFloat;

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void showFloat() {
        Activity activity = ZallaToSDK.getContext();
        if (mFloat == null) {
            // With no activity and no icon yet, nothing is shown and a later call can try again.
            if (activity == null) {
                return;
            }
            mFloat = new ImageView(activity);
            mFloat.setImageResource(ResourceUtils.getDrawableId(activity, "pj_icon"));
            mFloat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZallaToSDK.doUCenter();
                }
            });
            // A 48 dp square pinned to the top-left corner of the decor view.
            int size = Utils.dip2px(activity, 48);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloat, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
        }
        mFloat.setVisibility(View.VISIBLE);
    }

    public void hideFloat() {
        // Before the first showFloat there is no icon, so hiding does nothing.
        if (mFloat != null) {
            mFloat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mFloat != null && mFloat.getParent() != null) {
            ((ViewGroup) mFloat.getParent()).removeView(mFloat);
        }
        // Cleared so a later showFloat would build a fresh icon.
        mFloat = null;
        super.onDestroy();
    }
}
