/*
 * Converts a retry status that holds one optional type string to and from a BamValue object stored
 * under the key "type".
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class EventRetryStatus(
    public val type: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
    )

    public companion object {
        // Returns null only when json itself is null; otherwise it builds an instance from
        // whatever readString yields for the "type" field.
        public fun fromJson(json: BamValue.ObjectValue?): EventRetryStatus? =
            json?.let {
                EventRetryStatus(
                    type = readString(it.fields["type"]),
                )
            }
    }
}
