/*
 * Converts a session error event, holding an optional message and a nested EventRetryStatus, to
 * and from a BamValue object. toJson writes "message" and "retry_status", and fromJson reads those
 * same keys back.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class EventSessionErrorEvent(
    public val message: String? = null,
    public val retryStatus: EventRetryStatus? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to bamValueOrNull(message),
        "retry_status" to bamValueOrNull(retryStatus),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): EventSessionErrorEvent? =
            json?.let {
                EventSessionErrorEvent(
                    message = readString(it.fields["message"]),
                    retryStatus = readObject(it.fields["retry_status"]) { value -> EventRetryStatus.fromJson(value) },
                )
            }
    }
}
