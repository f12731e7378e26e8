// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback: a Lynx card's load
// callbacks.
package com.android.ttcjpaysdk.base.service

import android.view.View

interface ICJExternalLynxCardCallback {
    fun onFallback()

    fun onFirstScreen(lynxView: View)

    fun onLoadFailed(lynxView: View, errMsg: String?)

    fun onLoadSuccess(lynxView: View)

    fun onPageStart(lynxView: View, url: String?)

    fun onReceivedError(lynxView: View, info: String?)

    fun onRuntimeReady(lynxView: View)

    fun onTemplateLoaded(lynxView: View?, isOffline: Boolean)
}
