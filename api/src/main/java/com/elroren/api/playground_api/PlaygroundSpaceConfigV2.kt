/*
 * Holds a second shape of the playground space settings and converts it to and from a BamValue
 * object. Unlike the details record, it has no join-team permission flags and writes its publish
 * flag under is_all_member_can_publish. trace_config still goes through PlaygroundTraceConfig.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

data class PlaygroundSpaceConfigV2(
    val isSupportExternalUsersJoinSpace: Boolean? = null,

    val isAllMemberCanPublish: Boolean? = null,

    val createResourceSwitch: Map<String, BamValue>? = null,

    val forbidMemberUpsertFolder: Boolean? = null,

    val memberJoiningAutoApproved: Boolean? = null,

    val traceConfig: PlaygroundTraceConfig? = null,
) : BamJsonSerializable {
    /**
     * Keys must stay identical to those in fromJson. For example, isAllMemberCanPublish = true is
     * written under is_all_member_can_publish and read back only from that key.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "is_support_external_users_join_space" to bamValueOrNull(isSupportExternalUsersJoinSpace),
            "is_all_member_can_publish" to bamValueOrNull(isAllMemberCanPublish),
            "create_resource_switch" to bamValueOrNull(createResourceSwitch),
            "forbid_member_upsert_folder" to bamValueOrNull(forbidMemberUpsertFolder),
            "member_joining_auto_approved" to bamValueOrNull(memberJoiningAutoApproved),
            "trace_config" to bamValueOrNull(traceConfig),
        )
    }

    companion object {
        /**
         * Returns null for a null object. Otherwise arguments go by position and must keep the
         * constructor's order, because four of them are Booleans that a swap would misplace
         * without a compile error.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceConfigV2? =
            json?.let {
                PlaygroundSpaceConfigV2(
                    readBoolean(it.fields["is_support_external_users_join_space"]),
                    readBoolean(it.fields["is_all_member_can_publish"]),
                    readJsonObject(it.fields["create_resource_switch"]),
                    readBoolean(it.fields["forbid_member_upsert_folder"]),
                    readBoolean(it.fields["member_joining_auto_approved"]),
                    readObject(it.fields["trace_config"]) { value -> PlaygroundTraceConfig.fromJson(value) },
                )
            }
    }
}
