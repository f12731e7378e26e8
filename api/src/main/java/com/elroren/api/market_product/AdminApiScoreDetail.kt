/*
 * Describes a score: a total kept as a string and a list of sub-evaluation items, mapped to and
 * from a BamValue object under total_score and sub_score_items.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiScoreDetail(val totalScore: String? = null, val subScoreItems: List<AdminApiSubEvaluationItems>? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("total_score" to bamValueOrNull(totalScore), "sub_score_items" to bamValueOrNull(subScoreItems))

    companion object {
        // A null json gives null. readList walks sub_score_items, and readObject passes each
        // element to AdminApiSubEvaluationItems.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiScoreDetail? = json?.let { AdminApiScoreDetail(totalScore = readString(it.fields["total_score"]), subScoreItems = readList(it.fields["sub_score_items"]) { value -> readObject(value) { AdminApiSubEvaluationItems.fromJson(it) } }) }
    }
}
