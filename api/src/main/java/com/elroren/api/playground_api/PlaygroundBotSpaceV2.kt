/*
 * Converts a bot space record between a Kotlin value and a BamValue object tree, in both
 * directions. toJson writes each property under a snake_case key, and the companion's fromJson
 * reads those same keys back. Nested app-ID and connector lists are handed to their element types'
 * fromJson, and the enum-like fields to their own types' fromJson. The two key lists must stay in
 * step, because a key spelled differently on one side would drop that value on a round trip. Every
 * property is nullable and defaults to null, so a partial object still builds.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Property types follow the readers used in fromJson, such as Double for roleType and String for
 * totalMemberNum. Changing a property's type therefore means changing both its reader in fromJson
 * and its writer in toJson.
 */
data class PlaygroundBotSpaceV2(
    val id: String? = null,
    val appIds: List<PlaygroundAppIDInfo>? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val spaceType: PlaygroundSpaceType? = null,
    val connectors: List<PlaygroundConnectorInfo>? = null,
    val hideOperation: Boolean? = null,
    val roleType: Double? = null,
    val spaceMode: PlaygroundSpaceMode? = null,
    val displayLocalPlugin: Boolean? = null,
    val spaceRoleType: PlaygroundSpaceRoleType? = null,
    val spaceTag: PlaygroundSpaceTag? = null,
    val enterpriseId: String? = null,
    val organizationId: String? = null,
    val ownerUserId: String? = null,
    val ownerName: String? = null,
    val ownerUserName: String? = null,
    val ownerIconUrl: String? = null,
    val spaceApplyStatus: PlaygroundSpaceApplyStatus? = null,
    val totalMemberNum: String? = null,
) : BamJsonSerializable {
    /**
     * Each property is wrapped with bamValueOrNull except total_member_num. That field goes
     * through bamInt64NumberOrNull instead, which pairs with readInt64 on the read side.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "app_ids" to bamValueOrNull(appIds),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "space_type" to bamValueOrNull(spaceType),
        "connectors" to bamValueOrNull(connectors),
        "hide_operation" to bamValueOrNull(hideOperation),
        "role_type" to bamValueOrNull(roleType),
        "space_mode" to bamValueOrNull(spaceMode),
        "display_local_plugin" to bamValueOrNull(displayLocalPlugin),
        "space_role_type" to bamValueOrNull(spaceRoleType),
        "space_tag" to bamValueOrNull(spaceTag),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "organization_id" to bamValueOrNull(organizationId),
        "owner_user_id" to bamValueOrNull(ownerUserId),
        "owner_name" to bamValueOrNull(ownerName),
        "owner_user_name" to bamValueOrNull(ownerUserName),
        "owner_icon_url" to bamValueOrNull(ownerIconUrl),
        "space_apply_status" to bamValueOrNull(spaceApplyStatus),
        "total_member_num" to bamInt64NumberOrNull(totalMemberNum)
    )

    companion object {
        // Each field is found by looking up its snake_case key in json.fields, and a key missing
        // from the map gives null from that lookup before the reader sees it. List fields are
        // decoded item by item: readList applies readObject to each element, which passes the
        // object on to PlaygroundAppIDInfo.fromJson or PlaygroundConnectorInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotSpaceV2? {
            // A null input yields a null result rather than an all-null instance, so callers can
            // tell an absent object from an empty one.
            if (json == null) return null
            // readInt64's result is assigned to the String? property totalMemberNum, so it must
            // return String? and the member count stays text on the Kotlin side.
            return PlaygroundBotSpaceV2(
                id = readString(json.fields["id"]),
                appIds = readList(json.fields["app_ids"]) { readObject(it) { value -> PlaygroundAppIDInfo.fromJson(value) } },
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                spaceType = PlaygroundSpaceType.fromJson(json.fields["space_type"]),
                connectors = readList(json.fields["connectors"]) { readObject(it) { value -> PlaygroundConnectorInfo.fromJson(value) } },
                hideOperation = readBoolean(json.fields["hide_operation"]),
                roleType = readDouble(json.fields["role_type"]),
                spaceMode = PlaygroundSpaceMode.fromJson(json.fields["space_mode"]),
                displayLocalPlugin = readBoolean(json.fields["display_local_plugin"]),
                spaceRoleType = PlaygroundSpaceRoleType.fromJson(json.fields["space_role_type"]),
                spaceTag = PlaygroundSpaceTag.fromJson(json.fields["space_tag"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                organizationId = readString(json.fields["organization_id"]),
                ownerUserId = readString(json.fields["owner_user_id"]),
                ownerName = readString(json.fields["owner_name"]),
                ownerUserName = readString(json.fields["owner_user_name"]),
                ownerIconUrl = readString(json.fields["owner_icon_url"]),
                spaceApplyStatus = PlaygroundSpaceApplyStatus.fromJson(json.fields["space_apply_status"]),
                totalMemberNum = readInt64(json.fields["total_member_num"])
            )
        }
    }
}
