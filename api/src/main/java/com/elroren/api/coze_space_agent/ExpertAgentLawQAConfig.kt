/*
 * Carries a question and a numeric conversation id for the law Q&A mode, converted to and from a
 * BAM object under keys equal to the property names.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * conversationId is a Double and is read with readDouble, so the id travels as a number, not a
 * string.
 */
data class ExpertAgentLawQAConfig(
    val question: String? = null,
    val conversationId: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "question" to bamValueOrNull(question),
            "conversationId" to bamValueOrNull(conversationId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentLawQAConfig? {
            // A null object gives null, not a config with null fields.
            if (json == null) return null
            return ExpertAgentLawQAConfig(
                readString(json.fields["question"]),
                readDouble(json.fields["conversationId"])
            )
        }
    }
}
