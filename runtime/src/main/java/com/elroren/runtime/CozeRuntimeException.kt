/*
 * Exception carrying a string code, an error category defaulting to Platform and an optional
 * request id, all surfaced as error metadata.
 */
package com.elroren.runtime

import com.elroren.runtime.account.AuthErrorCodeCarrier
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.RuntimeErrorMetadata

class CozeRuntimeException(
    override val code: String,
    override val message: String,
    override val cause: Throwable? = null,
    val category: RuntimeErrorCategory = RuntimeErrorCategory.Platform,
    val requestId: String? = null,
) : Exception(message, cause), AuthErrorCodeCarrier {
    /**
     * Replaces the carrier's default so category and requestId reach the metadata.
     */
    override val errorMetadata: RuntimeErrorMetadata
        get() = RuntimeErrorMetadata(
            category = category,
            platformCode = code,
            requestId = requestId,
        )
}
