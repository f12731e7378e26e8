/*
 * Gives empty bodies to eight ICJExternalLynxCardCallback methods, so an implementer overrides
 * only the events it needs and the rest do nothing.
 */
package com.android.ttcjpaysdk.base.service

import android.view.View

interface ILynxCardCallbackAdapter : ICJExternalLynxCardCallback {
    override fun onFallback() {}

    override fun onFirstScreen(lynxView: View) {}

    override fun onLoadFailed(
        lynxView: View,
        errMsg: String?
    ) {}

    override fun onLoadSuccess(lynxView: View) {}

    override fun onPageStart(lynxView: View, url: String?) {}

    override fun onReceivedError(lynxView: View, info: String?) {}

    override fun onRuntimeReady(lynxView: View) {}

    /**
     * Unlike the others, lynxView here is nullable.
     */
    override fun onTemplateLoaded(lynxView: View?, isOffline: Boolean) {}
}
