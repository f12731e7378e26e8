/*
 * Holds one publish connector's details and converts them to and from the BamValue JSON tree used
 * by the api package. Every property maps to a snake_case JSON key, and the same key names appear
 * in both toJson and fromJson, so adding or renaming a field means editing the constructor, both
 * key lists, and the matching reader or writer together. Plain properties go through generic
 * helpers, while enum-like and nested types are handed to their own fromJson, readObject or
 * readList. The two timestamp and id fields stay strings in Kotlin but pass through the Int64
 * helpers on both sides.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from a partial
 * payload or with named arguments only. lastPublishTime and brandId are typed String even though
 * they are encoded with bamInt64NumberOrNull and decoded with readInt64. This keeps the 64-bit
 * value as text in Kotlin instead of a numeric type. bindInfo keeps its raw BamValue map with no
 * further decoding.
 */
data class DeveloperApiPublishConnectorInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val desc: String? = null,
    val shareLink: String? = null,
    val configStatus: DeveloperApiConfigStatus? = null,
    val lastPublishTime: String? = null,
    val bindType: DeveloperApiBindType? = null,
    val bindInfo: Map<String, BamValue>? = null,
    val bindId: String? = null,
    val authLoginInfo: DeveloperApiAuthLoginInfo? = null,
    val isLastPublished: Boolean? = null,
    val connectorStatus: DeveloperApiBotConnectorStatus? = null,
    val privacyPolicy: String? = null,
    val userAgreement: String? = null,
    val allowPunish: DeveloperApiAllowPublishStatus? = null,
    val notAllowReason: String? = null,
    val configStatusToast: String? = null,
    val brandId: String? = null,
    val supportMonetization: Boolean? = null,
    val authStatus: BotUserAuthUserAuthStatus? = null,
    val toCompleteInfoUrl: String? = null,
    val connectorTips: String? = null,
    val remindCostOwner: Boolean? = null,
    val costOwner: DeveloperApiConnectorCostOwner? = null,
    val unavailablePlugins: List<String>? = null,
    val isBlocked: Boolean? = null,
    val blockReason: String? = null,
) : BamJsonSerializable {
    /**
     * Builds one object value from key–value pairs in which each property is wrapped by
     * bamValueOrNull, except lastPublishTime and brandId. Those two use bamInt64NumberOrNull, so
     * the string they hold is written under an Int64 number helper rather than as a plain string.
     * The allowPunish property is written under the key allow_punish, matching the key fromJson
     * reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon),
        "desc" to bamValueOrNull(desc),
        "share_link" to bamValueOrNull(shareLink),
        "config_status" to bamValueOrNull(configStatus),
        "last_publish_time" to bamInt64NumberOrNull(lastPublishTime),
        "bind_type" to bamValueOrNull(bindType),
        "bind_info" to bamValueOrNull(bindInfo),
        "bind_id" to bamValueOrNull(bindId),
        "auth_login_info" to bamValueOrNull(authLoginInfo),
        "is_last_published" to bamValueOrNull(isLastPublished),
        "connector_status" to bamValueOrNull(connectorStatus),
        "privacy_policy" to bamValueOrNull(privacyPolicy),
        "user_agreement" to bamValueOrNull(userAgreement),
        "allow_punish" to bamValueOrNull(allowPunish),
        "not_allow_reason" to bamValueOrNull(notAllowReason),
        "config_status_toast" to bamValueOrNull(configStatusToast),
        "brand_id" to bamInt64NumberOrNull(brandId),
        "support_monetization" to bamValueOrNull(supportMonetization),
        "auth_status" to bamValueOrNull(authStatus),
        "to_complete_info_url" to bamValueOrNull(toCompleteInfoUrl),
        "connector_tips" to bamValueOrNull(connectorTips),
        "remind_cost_owner" to bamValueOrNull(remindCostOwner),
        "cost_owner" to bamValueOrNull(costOwner),
        "unavailable_plugins" to bamValueOrNull(unavailablePlugins),
        "is_blocked" to bamValueOrNull(isBlocked),
        "block_reason" to bamValueOrNull(blockReason)
    )

    companion object {
        // Decodes an object produced by toJson or received from the API by looking up each
        // snake_case key in json.fields. A key absent from the map yields a null lookup, which is
        // passed to the same reader as a present value.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishConnectorInfo? {
            // A null input gives a null result rather than an instance with all fields null, so
            // callers can tell a missing object apart from an empty one.
            if (json == null) return null
            // Enum-like fields call their type's fromJson on the raw field value. authLoginInfo is
            // unwrapped with readObject and then DeveloperApiAuthLoginInfo.fromJson.
            // unavailablePlugins applies readString to each list element via readList.
            return DeveloperApiPublishConnectorInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                icon = readString(json.fields["icon"]),
                desc = readString(json.fields["desc"]),
                shareLink = readString(json.fields["share_link"]),
                configStatus = DeveloperApiConfigStatus.fromJson(json.fields["config_status"]),
                lastPublishTime = readInt64(json.fields["last_publish_time"]),
                bindType = DeveloperApiBindType.fromJson(json.fields["bind_type"]),
                bindInfo = readJsonObject(json.fields["bind_info"]),
                bindId = readString(json.fields["bind_id"]),
                authLoginInfo = readObject(json.fields["auth_login_info"]) { DeveloperApiAuthLoginInfo.fromJson(it) },
                isLastPublished = readBoolean(json.fields["is_last_published"]),
                connectorStatus = DeveloperApiBotConnectorStatus.fromJson(json.fields["connector_status"]),
                privacyPolicy = readString(json.fields["privacy_policy"]),
                userAgreement = readString(json.fields["user_agreement"]),
                allowPunish = DeveloperApiAllowPublishStatus.fromJson(json.fields["allow_punish"]),
                notAllowReason = readString(json.fields["not_allow_reason"]),
                configStatusToast = readString(json.fields["config_status_toast"]),
                brandId = readInt64(json.fields["brand_id"]),
                supportMonetization = readBoolean(json.fields["support_monetization"]),
                authStatus = BotUserAuthUserAuthStatus.fromJson(json.fields["auth_status"]),
                toCompleteInfoUrl = readString(json.fields["to_complete_info_url"]),
                connectorTips = readString(json.fields["connector_tips"]),
                remindCostOwner = readBoolean(json.fields["remind_cost_owner"]),
                costOwner = DeveloperApiConnectorCostOwner.fromJson(json.fields["cost_owner"]),
                unavailablePlugins = readList(json.fields["unavailable_plugins"]) { readString(it) },
                isBlocked = readBoolean(json.fields["is_blocked"]),
                blockReason = readString(json.fields["block_reason"])
            )
        }
    }
}
