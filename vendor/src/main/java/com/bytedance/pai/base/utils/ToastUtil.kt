/*
 * Shows toasts from any thread: text or formatted string resources are routed to the main thread,
 * where a fresh Toast is built with the app context each time; null input shows nothing.
 */
package com.bytedance.pai.base.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.StringRes

import com.bytedance.pai.base.PAIBase

object ToastUtil {

    private var toast: Toast? = null

    @SuppressLint("ShowToast")
    @JvmStatic
    @JvmOverloads
    fun showToast(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (msg == null) {
            return
        }
        if (isMainThread()) {
            show(duration, msg)
        } else {
            // Threads with no looper get null from myLooper and land here too; the toast then
            // shows asynchronously.
            Handler(Looper.getMainLooper()).post { show(duration, msg) }
        }
    }

    @JvmStatic
    fun showToast(@StringRes msg: Int?, vararg formatArgs: Any) {
        if (msg != null) {
            // Formats the resource with formatArgs and reuses the text path, so it gets the same
            // thread handling and LENGTH_SHORT.
            showToast(PAIBase.inst.getString(msg, *formatArgs))
        }
    }

    private fun isMainThread() = Looper.getMainLooper() == Looper.myLooper()

    private fun show(duration: Int, msg: CharSequence) {
        val t = Toast.makeText(PAIBase.inst.applicationContext, "", duration)
        t.setText(msg)
        t.show()
    }

    interface ToastInterceptor {
        /**
         * 根据内容拦截 Toast
         *
         * @param msg 显示的内容
         * @return true：拦截Toast false：不拦截Toast
         */
        fun onInterceptToast(msg: CharSequence): Boolean
    }
}
