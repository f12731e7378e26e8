/*
 * Converts a connector info record between a Kotlin data class and a BamValue object tree, one
 * JSON key per property. toJson writes each property under a fixed key, and fromJson reads the
 * same keys back. Nested enum-like and object types are handed to their own fromJson, so this
 * class only routes values. The key strings appear twice, once in each direction, so adding or
 * renaming a field means editing both places.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller can build an instance with only the
 * fields it knows. fromJson can also fill only the keys present in the object.
 */
data class PublishPublishConnectorInfo(
    val id: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val description: String? = null,
    val descriptionExtra: String? = null,
    val connectorClassification: PublishConnectorClassification? = null,
    val configStatus: PublishConnectorConfigStatus? = null,
    val connectorStatus: PublishConnectorStatus? = null,
    val bindType: PublishConnectorBindType? = null,
    val bindInfo: Map<String, BamValue>? = null,
    val bindId: String? = null,
    val authLoginInfo: PublishAuthLoginInfo? = null,
    val privacyPolicy: String? = null,
    val userAgreement: String? = null,
    val allowPublish: Boolean? = null,
    val notAllowPublishReason: String? = null,
    val connectorUnionId: String? = null,
    val uIOptions: List<PublishUIOption>? = null,
    val supportMonetization: Boolean? = null,
    val installationGuide: String? = null,
    val authStatus: PublishUserAuthStatus? = null,
    val configStatusToast: String? = null,
    val toCompleteInfoUrl: String? = null,
    val connectorTips: String? = null,
    val unavailablePlugins: List<String>? = null
) : BamJsonSerializable {
    /**
     * Keys are snake_case forms of the property names, so iconUrl is written as "icon_url". The
     * one exception is uIOptions, which uses "UIOptions" verbatim. These strings must match the
     * ones in fromJson exactly, or a value written here will not be read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
        "description" to bamValueOrNull(description),
        "description_extra" to bamValueOrNull(descriptionExtra),
        "connector_classification" to bamValueOrNull(connectorClassification),
        "config_status" to bamValueOrNull(configStatus),
        "connector_status" to bamValueOrNull(connectorStatus),
        "bind_type" to bamValueOrNull(bindType),
        "bind_info" to bamValueOrNull(bindInfo),
        "bind_id" to bamValueOrNull(bindId),
        "auth_login_info" to bamValueOrNull(authLoginInfo),
        "privacy_policy" to bamValueOrNull(privacyPolicy),
        "user_agreement" to bamValueOrNull(userAgreement),
        "allow_publish" to bamValueOrNull(allowPublish),
        "not_allow_publish_reason" to bamValueOrNull(notAllowPublishReason),
        "connector_union_id" to bamValueOrNull(connectorUnionId),
        "UIOptions" to bamValueOrNull(uIOptions),
        "support_monetization" to bamValueOrNull(supportMonetization),
        "installation_guide" to bamValueOrNull(installationGuide),
        "auth_status" to bamValueOrNull(authStatus),
        "config_status_toast" to bamValueOrNull(configStatusToast),
        "to_complete_info_url" to bamValueOrNull(toCompleteInfoUrl),
        "connector_tips" to bamValueOrNull(connectorTips),
        "unavailable_plugins" to bamValueOrNull(unavailablePlugins),
    )

    /**
     * The companion lets callers parse with PublishPublishConnectorInfo.fromJson(obj) without an
     * existing instance.
     */
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishConnectorInfo? {
            // A null object yields a null result rather than an instance with every field null.
            // Callers can therefore tell "no record" apart from "empty record".
            if (json == null) return null
            // A key missing from json.fields gives null from the map lookup, and that null is
            // passed to the matching reader. Plain strings and booleans use readString and
            // readBoolean. Enum-like fields call the type's own fromJson on the raw value.
            // authLoginInfo is unwrapped through readObject before PublishAuthLoginInfo.fromJson.
            // For uIOptions, readList applies readObject and then PublishUIOption.fromJson to each
            // item, while unavailablePlugins reads each item with readString. bindInfo stays a raw
            // map of BamValue, since readJsonObject does not convert it further.
            return PublishPublishConnectorInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                iconUrl = readString(json.fields["icon_url"]),
                description = readString(json.fields["description"]),
                descriptionExtra = readString(json.fields["description_extra"]),
                connectorClassification = PublishConnectorClassification.fromJson(json.fields["connector_classification"]),
                configStatus = PublishConnectorConfigStatus.fromJson(json.fields["config_status"]),
                connectorStatus = PublishConnectorStatus.fromJson(json.fields["connector_status"]),
                bindType = PublishConnectorBindType.fromJson(json.fields["bind_type"]),
                bindInfo = readJsonObject(json.fields["bind_info"]),
                bindId = readString(json.fields["bind_id"]),
                authLoginInfo = readObject(json.fields["auth_login_info"]) { value -> PublishAuthLoginInfo.fromJson(value) },
                privacyPolicy = readString(json.fields["privacy_policy"]),
                userAgreement = readString(json.fields["user_agreement"]),
                allowPublish = readBoolean(json.fields["allow_publish"]),
                notAllowPublishReason = readString(json.fields["not_allow_publish_reason"]),
                connectorUnionId = readString(json.fields["connector_union_id"]),
                uIOptions = readList(json.fields["UIOptions"]) { item -> readObject(item) { value -> PublishUIOption.fromJson(value) } },
                supportMonetization = readBoolean(json.fields["support_monetization"]),
                installationGuide = readString(json.fields["installation_guide"]),
                authStatus = PublishUserAuthStatus.fromJson(json.fields["auth_status"]),
                configStatusToast = readString(json.fields["config_status_toast"]),
                toCompleteInfoUrl = readString(json.fields["to_complete_info_url"]),
                connectorTips = readString(json.fields["connector_tips"]),
                unavailablePlugins = readList(json.fields["unavailable_plugins"]) { item -> readString(item) },
            )
        }
    }
}
