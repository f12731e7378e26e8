/*
 * Exception for a realtime gateway that cannot serve an operation. Its message lists the finding,
 * platform, operation and reason, and it reports itself to observability as an Unavailable error
 * with a fixed code.
 */
package com.elroren.runtime.realtime

import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.RuntimeErrorMetadataProvider

class RealtimeGatewayUnavailableException(
    val findingId: String,
    val platform: String,
    val operation: String,
    val reason: String,
) : IllegalStateException(
    "Realtime gateway unavailable: code=$CODE findingId=$findingId " +
        "platform=$platform operation=$operation reason=$reason",
), RuntimeErrorMetadataProvider {
    val code: String = CODE

    /**
     * A new metadata object is built on each read; its category is always Unavailable and its code
     * is always CODE.
     */
    override val errorMetadata: RuntimeErrorMetadata
        get() = RuntimeErrorMetadata(
            RuntimeErrorCategory.Unavailable,
            code,
        )

    companion object {
        const val CODE = "REALTIME_UNAVAILABLE"
    }
}
