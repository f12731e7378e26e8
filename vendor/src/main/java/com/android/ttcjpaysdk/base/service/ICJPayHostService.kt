/*
 * Declares operations the SDK needs from the host app; default arguments let callers omit the
 * activity and the network-aid flag.
 */
package com.android.ttcjpaysdk.base.service

import android.app.Activity

interface ICJPayHostService : ICJPayService {
    fun openSchemaRouter(source: String, context: Activity? = null): Boolean
    fun setWXIndependentSign(isWxIndependentSign: Boolean)
    fun isLivePluginAvailable(): Boolean
    fun networkParamsLoadToUrl(context: String, isNeedNetworkAid: Boolean = true): String
}
