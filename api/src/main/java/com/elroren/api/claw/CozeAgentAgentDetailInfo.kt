/*
 * Converts an agent's detail record to and from a BamValue object, pairing each Kotlin property
 * with one snake_case key in both directions. toJson builds the object from the properties. The
 * companion's fromJson rebuilds the class from the same keys and hands nested owner and quota
 * objects and the status and deploy-type values to those types' own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields.
 */
data class CozeAgentAgentDetailInfo(
    val agentId: String? = null,
    val agentName: String? = null,
    val framework: String? = null,
    val status: CozeAgentAgentStatus? = null,
    val deployType: CozeAgentAgentDeployType? = null,
    val description: String? = null,
    val icon: String? = null,
    val targetDeviceId: String? = null,
    val lastSeenMs: String? = null,
    val errorMsg: String? = null,
    val owner: CozeAgentAgentOwnerInfo? = null,
    val quota: CozeAgentAgentQuotaInfo? = null,
    val mainSessionId: String? = null,
    val isMain: Boolean? = null,
    val createdAt: String? = null,
    val isDeleted: Boolean? = null,
    val bridgeUpgradeState: String? = null
) : BamJsonSerializable {
    /**
     * lastSeenMs and createdAt are held as strings but written through bamInt64NumberOrNull, and
     * fromJson reads them back with readInt64; every other property goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to agentId.bamValueOrNull(),
        "agent_name" to agentName.bamValueOrNull(),
        "framework" to framework.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "deploy_type" to deployType.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon" to icon.bamValueOrNull(),
        "target_device_id" to targetDeviceId.bamValueOrNull(),
        "last_seen_ms" to lastSeenMs.bamInt64NumberOrNull(),
        "error_msg" to errorMsg.bamValueOrNull(),
        "owner" to owner.bamValueOrNull(),
        "quota" to quota.bamValueOrNull(),
        "main_session_id" to mainSessionId.bamValueOrNull(),
        "is_main" to isMain.bamValueOrNull(),
        "created_at" to createdAt.bamInt64NumberOrNull(),
        "is_deleted" to isDeleted.bamValueOrNull(),
        "bridge_upgrade_state" to bridgeUpgradeState.bamValueOrNull()
    )

    companion object {
        // Returns null only when the given object is null. Otherwise each property is looked up by
        // its key on its own, so an absent key yields a null lookup that is passed to that
        // property's reader.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentDetailInfo? = json?.let {
            // These keys must match those in toJson for a value to survive a toJson then fromJson
            // round trip. owner and quota are unwrapped with readObject first, while status and
            // deploy_type pass the raw value to their types' fromJson.
            CozeAgentAgentDetailInfo(
                agentId = it.fields["agent_id"].readString(),
                agentName = it.fields["agent_name"].readString(),
                framework = it.fields["framework"].readString(),
                status = CozeAgentAgentStatus.fromJson(it.fields["status"]),
                deployType = CozeAgentAgentDeployType.fromJson(it.fields["deploy_type"]),
                description = it.fields["description"].readString(),
                icon = it.fields["icon"].readString(),
                targetDeviceId = it.fields["target_device_id"].readString(),
                lastSeenMs = it.fields["last_seen_ms"].readInt64(),
                errorMsg = it.fields["error_msg"].readString(),
                owner = it.fields["owner"].readObject { value -> CozeAgentAgentOwnerInfo.fromJson(value) },
                quota = it.fields["quota"].readObject { value -> CozeAgentAgentQuotaInfo.fromJson(value) },
                mainSessionId = it.fields["main_session_id"].readString(),
                isMain = it.fields["is_main"].readBoolean(),
                createdAt = it.fields["created_at"].readInt64(),
                isDeleted = it.fields["is_deleted"].readBoolean(),
                bridgeUpgradeState = it.fields["bridge_upgrade_state"].readString()
            )
        }
    }
}
