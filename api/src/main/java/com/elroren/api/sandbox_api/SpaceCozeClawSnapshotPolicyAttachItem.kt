/*
 * Converts one instance's snapshot-policy binding result to and from a BamValue object. toJson
 * writes the four properties under snake_case keys, and fromJson reads them back: succeeded
 * through readBoolean, the rest through readString.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * SpaceCozeClawSnapshotPolicyAttachItem 单实例快照策略绑定结果
 */
public data class SpaceCozeClawSnapshotPolicyAttachItem(
    val instanceId: String? = null,
    val projectId: String? = null,
    val succeeded: Boolean? = null,
    val error: String? = null,
) : BamJsonSerializable {
    /**
     * succeeded is a nullable Boolean, so null, true and false each reach bamValueOrNull as
     * distinct values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "project_id" to bamValueOrNull(projectId),
        "succeeded" to bamValueOrNull(succeeded),
        "error" to bamValueOrNull(error),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawSnapshotPolicyAttachItem? {
            // Null input returns null; otherwise each key is looked up in fields, and a missing
            // key hands null to its reader.
            if (json == null) return null
            return SpaceCozeClawSnapshotPolicyAttachItem(
                instanceId = readString(json.fields["instance_id"]),
                projectId = readString(json.fields["project_id"]),
                succeeded = readBoolean(json.fields["succeeded"]),
                error = readString(json.fields["error"]),
            )
        }
    }
}
