/*
 * Holds at most one pending file selection at a time. Open first answers any earlier request with
 * null, then stores the new callback and launches the chooser intent through the attached
 * launcher. Complete, cancel or detach each deliver a result to that callback and clear it.
 * Without an attached launcher, open answers null right away.
 */
package com.elroren.web.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import androidx.activity.result.ActivityResult

import com.elroren.web.host.WebSessionId

/**
 * 连接 WebChromeClient 回调和 Activity Result API；两次点击只允许最新请求生效。
 */
internal class AndroidWebFileChooserCoordinator : AndroidWebFileChooser {
    private var launch: ((Intent) -> Unit)? = null
    private var pending: PendingFileSelection? = null

    fun attach(launch: (Intent) -> Unit) {
        this.launch = launch
    }

    fun detach() {
        launch = null
        completePending(result = null)
    }

    override fun open(
        sessionId: WebSessionId,
        params: WebChromeClient.FileChooserParams,
        callback: ValueCallback<Array<Uri>>,
    ): Boolean {
        // Answers the previous callback with null so that only the newest request stays pending.
        completePending(result = null)
        val launch = launch
        if (launch == null) {
            callback.onReceiveValue(null)
            return true
        }
        pending = PendingFileSelection(sessionId, callback)
        // If the launch throws, the just-stored entry is answered with null. Open still returns
        // true because the callback has been handled.
        runCatching { launch(params.createIntent()) }.onFailure {
            completePending(result = null)
        }
        return true
    }

    /**
     * Ignores a cancel from any session that does not own the pending request.
     */
    override fun cancel(sessionId: WebSessionId) {
        if (pending?.sessionId == sessionId) completePending(result = null)
    }

    /**
     * Passes any result code other than RESULT_OK to parseResult as RESULT_CANCELED.
     */
    fun complete(result: ActivityResult) {
        completePending(
            WebChromeClient.FileChooserParams.parseResult(
                result.resultCode.takeIf { it == Activity.RESULT_OK } ?: Activity.RESULT_CANCELED,
                result.data,
            ),
        )
    }

    /**
     * Clears pending before invoking the callback, so a reentrant open or complete cannot answer
     * the same callback twice.
     */
    private fun completePending(result: Array<Uri>?) {
        val completed = pending ?: return
        pending = null
        completed.callback.onReceiveValue(result)
    }

    data class PendingFileSelection(
        val sessionId: WebSessionId,
        val callback: ValueCallback<Array<Uri>>,
    )
}
