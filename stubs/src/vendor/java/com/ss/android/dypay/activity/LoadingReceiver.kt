// Stand-in for the pay app SDK's com.ss.android.dypay.activity.LoadingReceiver: the receiver handed to the pay app
// (as hide_loading_callback) that hides the entrance page's loading view when the pay app answers.
package com.ss.android.dypay.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import java.lang.ref.WeakReference

class LoadingReceiver : ResultReceiver(Handler(Looper.getMainLooper())) {
    private var activity: WeakReference<DyPayEntranceActivity>? = null

    fun setActivity(activity: WeakReference<DyPayEntranceActivity>) {
        this.activity = activity
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        activity?.get()?.hideLoading()
    }
}
