/*
 * Converts the extra details of a market skill to and from a BamValue object tree. toJson writes
 * each of the fifteen properties under a snake_case key, and the companion fromJson reads those
 * same keys back. A key renamed in one direction must be renamed in the other, or that field
 * silently stops round-tripping. Every property is nullable with a null default, so a caller can
 * build an instance from only the fields it has.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * installerCount is a Double read with readDouble, so the count is handled as a floating-point
 * number. datasetSchemas is kept as one unparsed String.
 */
data class PublicApiSkillExtra(
    val publishMode: ProductCommonProductPublishMode? = null,
    val cases: List<ProductCommonSkillRecommendCase>? = null,
    val installerCount: Double? = null,
    val hasInstalled: Boolean? = null,
    val isReachMaxEnabledLimit: Boolean? = null,
    val userEnvVars: ProductCommonUserEnvVar? = null,
    val showVersion: String? = null,
    val hasSignedListingAgreement: Boolean? = null,
    val hasListedSkill: Boolean? = null,
    val hasEnabled: Boolean? = null,
    val userNeedAuth: Boolean? = null,
    val subType: ProductCommonSkillSubType? = null,
    val recommendQueries: List<String>? = null,
    val datasetSchemas: String? = null,
    val currentAgentIsInstalled: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // Every property goes through bamValueOrNull, which takes booleans, numbers, strings,
        // lists and nested serializable types alike. The resulting object has one entry per
        // property.
        return bamObject(
            "publish_mode" to bamValueOrNull(publishMode),
            "cases" to bamValueOrNull(cases),
            "installer_count" to bamValueOrNull(installerCount),
            "has_installed" to bamValueOrNull(hasInstalled),
            "is_reach_max_enabled_limit" to bamValueOrNull(isReachMaxEnabledLimit),
            "user_env_vars" to bamValueOrNull(userEnvVars),
            "show_version" to bamValueOrNull(showVersion),
            "has_signed_listing_agreement" to bamValueOrNull(hasSignedListingAgreement),
            "has_listed_skill" to bamValueOrNull(hasListedSkill),
            "has_enabled" to bamValueOrNull(hasEnabled),
            "user_need_auth" to bamValueOrNull(userNeedAuth),
            "sub_type" to bamValueOrNull(subType),
            "recommend_queries" to bamValueOrNull(recommendQueries),
            "dataset_schemas" to bamValueOrNull(datasetSchemas),
            "current_agent_is_installed" to bamValueOrNull(currentAgentIsInstalled)
        )
    }

    companion object {
        /**
         * Returns null only when the whole object is null. Otherwise it always builds an instance,
         * and each field takes whatever its read helper yields for a missing or mismatched value.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillExtra? {
            return json?.let {
                // publishMode and subType pass the raw field value straight to their own fromJson.
                // cases and userEnvVars first go through readObject, so only object values reach
                // the nested fromJson. For cases, each list item is converted on its own.
                PublicApiSkillExtra(
                    publishMode = ProductCommonProductPublishMode.fromJson(it.fields["publish_mode"]),
                    cases = readList(it.fields["cases"]) { item ->
                        readObject(item) { obj -> ProductCommonSkillRecommendCase.fromJson(obj) }
                    },
                    installerCount = readDouble(it.fields["installer_count"]),
                    hasInstalled = readBoolean(it.fields["has_installed"]),
                    isReachMaxEnabledLimit = readBoolean(it.fields["is_reach_max_enabled_limit"]),
                    userEnvVars = readObject(it.fields["user_env_vars"]) { json -> ProductCommonUserEnvVar.fromJson(json) },
                    showVersion = readString(it.fields["show_version"]),
                    hasSignedListingAgreement = readBoolean(it.fields["has_signed_listing_agreement"]),
                    hasListedSkill = readBoolean(it.fields["has_listed_skill"]),
                    hasEnabled = readBoolean(it.fields["has_enabled"]),
                    userNeedAuth = readBoolean(it.fields["user_need_auth"]),
                    subType = ProductCommonSkillSubType.fromJson(it.fields["sub_type"]),
                    recommendQueries = readList(it.fields["recommend_queries"]) { item -> readString(item) },
                    datasetSchemas = readString(it.fields["dataset_schemas"]),
                    currentAgentIsInstalled = readBoolean(it.fields["current_agent_is_installed"])
                )
            }
        }
    }
}
