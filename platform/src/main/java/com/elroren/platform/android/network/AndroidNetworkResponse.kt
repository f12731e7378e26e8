/*
 * Carries one response whose body is still an open stream; close closes that stream, so read the
 * body before closing.
 */
package com.elroren.platform.android.network

import com.elroren.runtime.network.CozeNetworkMetrics
import com.elroren.runtime.network.CozeNetworkTrace

import java.io.IOException
import java.io.InputStream

internal data class AndroidNetworkResponse(
    val statusCode: Int,
    val headers: Map<String, List<String>>,
    val body: InputStream?,
    val trace: CozeNetworkTrace,
    val metrics: CozeNetworkMetrics?,
) : AutoCloseable {
    @Throws(IOException::class)
    override fun close() {
        body?.close()
    }
}
