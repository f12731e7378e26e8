/*
 * Cancellation for a network request that belongs to an expired session, carrying the current
 * session version and reporting category Cancelled with platform code STALE_SESSION.
 */
package com.elroren.runtime.network

import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.RuntimeErrorMetadataProvider

import java.util.concurrent.CancellationException

class CozeStaleSessionException(
    val currentVersion: Long,
) : CancellationException("Network request belongs to an expired session"), RuntimeErrorMetadataProvider {
    override val errorMetadata = RuntimeErrorMetadata(
        category = RuntimeErrorCategory.Cancelled,
        platformCode = "STALE_SESSION",
    )
}
