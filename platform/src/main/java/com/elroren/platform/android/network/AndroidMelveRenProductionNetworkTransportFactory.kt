package com.elroren.platform.android.network

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor

/**
 * Builds the production transport on MelveRen's call factory and SsHttpExecutor.
 */
object AndroidMelveRenProductionNetworkTransportFactory : AndroidProductionNetworkTransportFactory {
    override fun create(): AndroidProductionNetworkTransport = AndroidProductionNetworkTransport(
        callFactory = MelveRenNetworkCallFactory(),
        executor = SsHttpExecutor(),
    )
}
