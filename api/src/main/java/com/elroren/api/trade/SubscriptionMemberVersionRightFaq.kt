/*
 * Pairs a question with its answer for a FAQ entry, converting to and from a BamValue object whose
 * keys match the property names.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionMemberVersionRightFaq(
    val question: String? = null,
    val answer: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionMemberVersionRightFaq? {
            // Null input gives null; otherwise the two strings are read independently, and either
            // may be absent.
            if (json == null) return null
            return SubscriptionMemberVersionRightFaq(
                readString(json.fields["question"]),
                readString(json.fields["answer"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "question" to bamValueOrNull(question),
        "answer" to bamValueOrNull(answer),
    )
}
