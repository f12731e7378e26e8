package com.elroren.platform.android.network

import java.io.IOException

/**
 * Represents one Android-owned network call that can be cancelled and synchronously executed.
 */
internal interface AndroidNetworkCall {
    val isCanceled: Boolean

    /**
     * Blocks until a response arrives and throws IOException on transport failure.
     */
    @Throws(IOException::class)
    fun execute(): AndroidNetworkResponse

    fun cancel()
}
