/*
 * Pairs a numeric score with a text evaluation result and maps them to the JSON keys "score" and
 * "eval_result", where the snake_case key differs from the Kotlin property name evalResult.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSkillEvaluation(
    val score: Double? = null,
    val evalResult: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "score" to bamValueOrNull(score),
            "eval_result" to bamValueOrNull(evalResult)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSkillEvaluation? {
            // Returns null only for a null object; otherwise an instance is built from whatever
            // the two keys hold.
            if (json == null) return null
            return AdminApiSkillEvaluation(
                score = readDouble(json.fields["score"]),
                evalResult = readString(json.fields["eval_result"])
            )
        }
    }
}
