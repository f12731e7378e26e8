package com.elroren.web.android

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import com.elroren.web.host.WebSessionId

public interface AndroidWebFileChooser {
    /**
     * Returning true claims the callback, which must then receive exactly one value.
     */
    public fun open(
        sessionId: WebSessionId,
        params: WebChromeClient.FileChooserParams,
        callback: ValueCallback<Array<Uri>>,
    ): Boolean

    public fun cancel(sessionId: WebSessionId)
}
