/*
 * Converts a model description to and from a BamValue object. Each nullable property is paired
 * with a snake_case key that toJson writes and fromJson reads back, so the two key lists must stay
 * in step. Every property defaults to null, so an AgentModel can be built with only some fields
 * set.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class AgentModel(
    val name: String? = null,
    val displayName: String? = null,
    val isAvailable: Boolean? = null,
    val remainingQuotaPercent: Double? = null,
    val modelTags: List<String>? = null,
    val hasModelAccess: Boolean? = null,
    val minRequiredBenefit: Double? = null
) : BamJsonSerializable {
    /**
     * Each value goes through bamValueOrNull, including the list of tags and the two Double
     * fields.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "display_name" to bamValueOrNull(displayName),
            "is_available" to bamValueOrNull(isAvailable),
            "remaining_quota_percent" to bamValueOrNull(remainingQuotaPercent),
            "model_tags" to bamValueOrNull(modelTags),
            "has_model_access" to bamValueOrNull(hasModelAccess),
            "min_required_benefit" to bamValueOrNull(minRequiredBenefit)
        )
    }

    companion object {
        /**
         * A null object yields a null model rather than a model whose fields are all null, so
         * callers must handle a null result.
         */
        fun fromJson(json: BamValue.ObjectValue?): AgentModel? {
            if (json == null) {
                return null
            }

            // model_tags is decoded element by element through readString. The quota and benefit
            // values go through readDouble, so they stay Double? in the model.
            return AgentModel(
                name = readString(json.fields["name"]),
                displayName = readString(json.fields["display_name"]),
                isAvailable = readBoolean(json.fields["is_available"]),
                remainingQuotaPercent = readDouble(json.fields["remaining_quota_percent"]),
                modelTags = readList(json.fields["model_tags"], { readString(it) }),
                hasModelAccess = readBoolean(json.fields["has_model_access"]),
                minRequiredBenefit = readDouble(json.fields["min_required_benefit"])
            )
        }
    }
}
