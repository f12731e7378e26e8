/*
 * A question-and-answer pair that describes a membership version right. It is converted to and
 * from an object value whose keys, "question" and "answer", match the property names.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 权益说明 */
public data class SubscriptionMemberVersionRightFaq(
    // 问题
    public val question: String? = null,
    // 回答
    public val answer: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "question" to bamValueOrNull(question),
            "answer" to bamValueOrNull(answer),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionMemberVersionRightFaq? {
            // A null input returns null; otherwise both strings are read by the same keys that
            // toJson writes.
            if (json == null) return null
            return SubscriptionMemberVersionRightFaq(
                question = readString(json.fields["question"]),
                answer = readString(json.fields["answer"]),
            )
        }
    }
}
