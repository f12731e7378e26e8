// Stand-in for the verification SDK's configuration (com.bytedance.bdturing.BdTuringConfig): the host app's context
// and id, the activity on top (the last one resumed and not yet paused, tracked from the application) and whether a
// tap on the mask cancels.
package com.bytedance.bdturing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class BdTuringConfig {
    private final Context mContext;
    private final String mAppId;
    private volatile WeakReference<Activity> mTopActivity = new WeakReference<>(null);
    public boolean maskCancel;

    public BdTuringConfig(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) { mTopActivity = new WeakReference<>(activity); }
                @Override public void onActivityPaused(Activity activity) {
                    if (mTopActivity.get() == activity) mTopActivity = new WeakReference<>(null);
                }
                @Override public void onActivityCreated(Activity activity, Bundle state) {}
                @Override public void onActivityStarted(Activity activity) {}
                @Override public void onActivityStopped(Activity activity) {}
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
                @Override public void onActivityDestroyed(Activity activity) {}
            });
        }
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public Activity getTopActivity() {
        return mTopActivity.get();
    }
}
