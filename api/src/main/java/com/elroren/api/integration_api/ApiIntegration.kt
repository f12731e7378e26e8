/*
 * Converts one integration record between its Kotlin form and a BamValue object tree, so the same
 * record can be built from and written back to snake_case JSON keys. The toJson and fromJson
 * methods are mirror images: each property maps to one key, and a key renamed on one side must be
 * renamed on the other or that field stops surviving a round trip. Nested records and enum-like
 * values are handed to their own fromJson methods and value converters instead of being parsed
 * here.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a record built from partial JSON keeps absent
 * keys as null rather than failing.
 */
data class ApiIntegration(
    val id: String? = null,
    val displayName: String? = null,
    val desc: String? = null,
    val integrationType: CommonIntegrationType? = null,
    val integrationSubType: CommonIntegrationSubType? = null,
    val connectionStatus: CommonConnectionStatus? = null,
    val uninstalledSpaceCount: Double? = null,
    val installedSpaceCount: Double? = null,
    val installedProjectList: List<ApiProjectInfo>? = null,
    val authSchema: String? = null,
    val authConfig: Map<String, BamValue>? = null,
    val authType: CommonAuthType? = null,
    val iconUrl: String? = null,
    val benefitType: CommonBenefitType? = null,
    val oauthUserInfo: CommonUserInfo? = null,
    val docUrl: String? = null,
    val modelInfoList: List<ApiModelInfo>? = null,
    val installedSpaceIds: List<String>? = null
) : BamJsonSerializable {
    /**
     * Each pair goes through the bamValueOrNull helpers, except installed_space_ids, which is
     * written with bamInt64ListOrNull; fromJson matches this by reading each element with
     * readInt64, so the two encodings of that field must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to id.bamValueOrNull(),
            "display_name" to displayName.bamValueOrNull(),
            "desc" to desc.bamValueOrNull(),
            "integration_type" to integrationType.bamValueOrNull(),
            "integration_sub_type" to integrationSubType.bamValueOrNull(),
            "connection_status" to connectionStatus.bamValueOrNull(),
            "uninstalled_space_count" to uninstalledSpaceCount.bamValueOrNull(),
            "installed_space_count" to installedSpaceCount.bamValueOrNull(),
            "installed_project_list" to installedProjectList.bamValueOrNull(),
            "auth_schema" to authSchema.bamValueOrNull(),
            "auth_config" to authConfig.bamValueOrNull(),
            "auth_type" to authType.bamValueOrNull(),
            "icon_url" to iconUrl.bamValueOrNull(),
            "benefit_type" to benefitType.bamValueOrNull(),
            "oauth_user_info" to oauthUserInfo.bamValueOrNull(),
            "doc_url" to docUrl.bamValueOrNull(),
            "model_info_list" to modelInfoList.bamValueOrNull(),
            "installed_space_ids" to installedSpaceIds.bamInt64ListOrNull()
        )
    }

    companion object {
        /**
         * A null object gives null rather than an empty record; otherwise each key is looked up in
         * fields and read on its own, so a missing key becomes a null property.
         */
        fun fromJson(json: BamValue.ObjectValue?): ApiIntegration? {
            if (json == null) return null
            // The counts are read as Double, and lists are read item by item, each item passed
            // through readObject to its type's fromJson.
            return ApiIntegration(
                id = json.fields["id"].readString(),
                displayName = json.fields["display_name"].readString(),
                desc = json.fields["desc"].readString(),
                integrationType = CommonIntegrationType.fromJson(json.fields["integration_type"]),
                integrationSubType = CommonIntegrationSubType.fromJson(json.fields["integration_sub_type"]),
                connectionStatus = CommonConnectionStatus.fromJson(json.fields["connection_status"]),
                uninstalledSpaceCount = json.fields["uninstalled_space_count"].readDouble(),
                installedSpaceCount = json.fields["installed_space_count"].readDouble(),
                installedProjectList = json.fields["installed_project_list"].readList { value -> value.readObject { ApiProjectInfo.fromJson(it) } },
                authSchema = json.fields["auth_schema"].readString(),
                authConfig = json.fields["auth_config"].readJsonObject(),
                authType = CommonAuthType.fromJson(json.fields["auth_type"]),
                iconUrl = json.fields["icon_url"].readString(),
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                oauthUserInfo = json.fields["oauth_user_info"].readObject { CommonUserInfo.fromJson(it) },
                docUrl = json.fields["doc_url"].readString(),
                modelInfoList = json.fields["model_info_list"].readList { value -> value.readObject { ApiModelInfo.fromJson(it) } },
                installedSpaceIds = json.fields["installed_space_ids"].readList { value -> value.readInt64() }
            )
        }
    }
}
