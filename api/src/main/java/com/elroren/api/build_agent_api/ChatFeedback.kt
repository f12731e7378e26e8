/*
 * Pairs a feedback type with a free-text reason and maps both to and from a BAM object under the
 * keys type and reason.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChatFeedback(
    val type: ChatFeedbackType? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "reason" to reason.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatFeedback? {
            return if (json == null) null else ChatFeedback(
                type = ChatFeedbackType.fromJson(json.fields["type"]),
                reason = json.fields["reason"].readString(),
            )
        }
    }
}
