/*
 * Service contract to try opening a market for a package, reporting through a callback.
 */
package com.bytedance.ug.sdk.deeplink.api

import android.content.Context

import com.bytedance.ug.sdk.deeplink.market.OpenMarketCallback

interface IMarketHandler : IService {
    fun tryOpenMarket(context: Context, packageName: String, callback: OpenMarketCallback)
}
