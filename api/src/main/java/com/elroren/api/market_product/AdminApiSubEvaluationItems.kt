/*
 * Carries one sub-evaluation entry, a quota name with its score and comment, to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiSubEvaluationItems(
    val quotaName: String? = null,
    val score: String? = null,
    val comment: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "quota_name" to quotaName.bamValueOrNull(),
        "score" to score.bamValueOrNull(),
        "comment" to comment.bamValueOrNull(),
    )

    companion object {
        // A null object gives null, not an instance with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSubEvaluationItems? = json?.let {
            AdminApiSubEvaluationItems(
                quotaName = it.fields["quota_name"].readString(),
                score = it.fields["score"].readString(),
                comment = it.fields["comment"].readString(),
            )
        }
    }
}
