/*
 * Holds nine counts as strings that travel as 64-bit integer JSON numbers under snake_case keys.
 * toJson writes each count through bamInt64NumberOrNull, and fromJson reads each one back through
 * readInt64, so the two key lists must stay in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Each property defaults to null, so fromJson can build an instance whatever subset of keys the
 * incoming object carries.
 */
data class ResourceResetV2Data(
    val claws: String? = null,
    val sessions: String? = null,
    val projectMembers: String? = null,
    val projectInvites: String? = null,
    val sessionKeys: String? = null,
    val sessionIds: String? = null,
    val clawResources: String? = null,
    val agentDeviceBindings: String? = null,
    val batches: String? = null
) : BamJsonSerializable {
    /**
     * These strings are the wire names. If one is renamed here without the matching key in
     * fromJson, that count is read from a missing field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claws" to bamInt64NumberOrNull(claws),
        "sessions" to bamInt64NumberOrNull(sessions),
        "project_members" to bamInt64NumberOrNull(projectMembers),
        "project_invites" to bamInt64NumberOrNull(projectInvites),
        "session_keys" to bamInt64NumberOrNull(sessionKeys),
        "session_ids" to bamInt64NumberOrNull(sessionIds),
        "claw_resources" to bamInt64NumberOrNull(clawResources),
        "agent_device_bindings" to bamInt64NumberOrNull(agentDeviceBindings),
        "batches" to bamInt64NumberOrNull(batches)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceResetV2Data? {
            // Only a null input object gives null; an object that lacks a key still builds an
            // instance, and readInt64 receives a null field for that key.
            val data = json ?: return null
            return ResourceResetV2Data(
                claws = readInt64(data.fields["claws"]),
                sessions = readInt64(data.fields["sessions"]),
                projectMembers = readInt64(data.fields["project_members"]),
                projectInvites = readInt64(data.fields["project_invites"]),
                sessionKeys = readInt64(data.fields["session_keys"]),
                sessionIds = readInt64(data.fields["session_ids"]),
                clawResources = readInt64(data.fields["claw_resources"]),
                agentDeviceBindings = readInt64(data.fields["agent_device_bindings"]),
                batches = readInt64(data.fields["batches"])
            )
        }
    }
}
