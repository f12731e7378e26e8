/*
 * Converts a playground space's settings between a typed record and a generic BamValue object
 * keyed by snake_case names. toJson writes each property under its key. The companion fromJson
 * reads the same keys back and hands the nested trace_config object to
 * PlaygroundTraceConfig.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

/**
 * Every property is nullable and defaults to null, so callers can name only the settings they
 * have.
 */
data class PlaygroundSpaceConfigDetails(
    val canShowJoinTeamPermissionSettings: Boolean? = null,
    val canEditJoinTeamPermissionSettings: Boolean? = null,
    val isSupportExternalUsersJoinSpace: Boolean? = null,
    val isSupportAllMemberPublish: Boolean? = null,
    val createResourceSwitch: Map<String, BamValue>? = null,
    val forbidMemberUpsertFolder: Boolean? = null,
    val memberJoiningAutoApproved: Boolean? = null,
    val traceConfig: PlaygroundTraceConfig? = null,
) : BamJsonSerializable {
    /**
     * Each key string here must match the one read in fromJson, or a value written by one side is
     * not found by the other.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "can_show_join_team_permission_settings" to bamValueOrNull(canShowJoinTeamPermissionSettings),
            "can_edit_join_team_permission_settings" to bamValueOrNull(canEditJoinTeamPermissionSettings),
            "is_support_external_users_join_space" to bamValueOrNull(isSupportExternalUsersJoinSpace),
            "is_support_all_member_publish" to bamValueOrNull(isSupportAllMemberPublish),
            "create_resource_switch" to bamValueOrNull(createResourceSwitch),
            "forbid_member_upsert_folder" to bamValueOrNull(forbidMemberUpsertFolder),
            "member_joining_auto_approved" to bamValueOrNull(memberJoiningAutoApproved),
            "trace_config" to bamValueOrNull(traceConfig),
        )
    }

    companion object {
        /**
         * A null object yields null, not an empty record. Arguments go by position, so they must
         * follow the constructor's order. Six are Booleans, so swapping two of them would still
         * compile but fill the wrong properties. A missing key gives a null lookup, which is
         * passed to the reader as is.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceConfigDetails? =
            json?.let {
                PlaygroundSpaceConfigDetails(
                    readBoolean(it.fields["can_show_join_team_permission_settings"]),
                    readBoolean(it.fields["can_edit_join_team_permission_settings"]),
                    readBoolean(it.fields["is_support_external_users_join_space"]),
                    readBoolean(it.fields["is_support_all_member_publish"]),
                    readJsonObject(it.fields["create_resource_switch"]),
                    readBoolean(it.fields["forbid_member_upsert_folder"]),
                    readBoolean(it.fields["member_joining_auto_approved"]),
                    readObject(it.fields["trace_config"]) { value -> PlaygroundTraceConfig.fromJson(value) },
                )
            }
    }
}
