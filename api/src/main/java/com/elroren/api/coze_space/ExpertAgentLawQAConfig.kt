/*
 * Wraps the one question text for a law Q&A task and converts it to and from a BamValue object
 * under the key question.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentLawQAConfig(
    val question: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "question" to question.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentLawQAConfig? {
            // A null object yields null, not an empty config.
            if (json == null) return null
            return ExpertAgentLawQAConfig(
                question = json.fields["question"].readString(),
            )
        }
    }
}
