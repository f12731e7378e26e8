/*
 * Carries one optional queue-waiting flag between the Kotlin property isWaiting and the JSON key
 * is_waiting, converting both ways through the shared Bam value helpers.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class AgentQueueProgress(
    /** 是否排队中 */
    public val isWaiting: Boolean? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_waiting" to bamValueOrNull(isWaiting),
    )

    public companion object {
        // A null object yields null rather than an instance whose fields are all null.
        public fun fromJson(json: BamValue.ObjectValue?): AgentQueueProgress? {
            if (json == null) return null
            return AgentQueueProgress(
                isWaiting = readBoolean(json.fields["is_waiting"]),
            )
        }
    }
}
