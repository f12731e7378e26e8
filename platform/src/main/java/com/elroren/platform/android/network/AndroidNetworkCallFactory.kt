package com.elroren.platform.android.network

import com.elroren.runtime.network.CozeHttpRequest

import java.io.IOException

/** Creates Android-owned network calls for runtime requests. */
internal interface AndroidNetworkCallFactory {
    /**
     * May throw IOException while creating the call, before anything is executed.
     */
    @Throws(IOException::class)
    fun newCall(request: CozeHttpRequest): AndroidNetworkCall
}
