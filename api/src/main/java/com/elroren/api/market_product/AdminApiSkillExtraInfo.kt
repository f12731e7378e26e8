/*
 * Converts an admin skill extra-info record to and from the BamValue JSON tree. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back, handing
 * nested objects and lists to each nested type's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All seven properties are optional and default to null, so a partially filled record can be built
 * or parsed.
 */
data class AdminApiSkillExtraInfo(
    val publishMode: ProductCommonProductPublishMode? = null,
    val cases: List<ProductCommonSkillRecommendCase>? = null,
    val skillReadme: String? = null,
    val skillZipUrl: String? = null,
    val evaluation: AdminApiSkillEvaluation? = null,
    val skillSubType: ProductCommonSkillSubType? = null,
    val recommendQueries: List<String>? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay identical to the ones fromJson reads below; renaming one side only
     * leaves that field unread on the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "publish_mode" to bamValueOrNull(publishMode),
        "cases" to bamValueOrNull(cases),
        "skill_readme" to bamValueOrNull(skillReadme),
        "skill_zip_url" to bamValueOrNull(skillZipUrl),
        "evaluation" to bamValueOrNull(evaluation),
        "skill_sub_type" to bamValueOrNull(skillSubType),
        "recommend_queries" to bamValueOrNull(recommendQueries),
    )

    companion object {
        // Enum-like fields pass the raw field value to their own fromJson, object fields are
        // unwrapped by readObject first, and lists map each item through the lambda given to
        // readList.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSkillExtraInfo? {
            // A missing object yields null rather than an instance with every field empty.
            if (json == null) return null
            return AdminApiSkillExtraInfo(
                publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]),
                cases = readList(json.fields["cases"]){ item -> readObject(item) { ProductCommonSkillRecommendCase.fromJson(it) } },
                skillReadme = readString(json.fields["skill_readme"]),
                skillZipUrl = readString(json.fields["skill_zip_url"]),
                evaluation = readObject(json.fields["evaluation"]){ AdminApiSkillEvaluation.fromJson(it) },
                skillSubType = ProductCommonSkillSubType.fromJson(json.fields["skill_sub_type"]),
                recommendQueries = readList(json.fields["recommend_queries"]){ readString(it) },
            )
        }
    }
}
