/*
 * Carries the outcome of attaching a snapshot policy to one instance: project and instance ids, a
 * success flag and error text. It round-trips through a BamValue object, and toJson and fromJson
 * use matching snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeCodingCozeCodingSnapshotPolicyAttachItem(
    val projectId: String? = null,
    val instanceId: String? = null,
    val succeeded: Boolean? = null,
    val error: String? = null,
) : BamJsonSerializable {
    /**
     * Both succeeded and error are written side by side, and nothing here forces them to agree.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "instance_id" to bamValueOrNull(instanceId),
        "succeeded" to bamValueOrNull(succeeded),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingSnapshotPolicyAttachItem? {
            // A null object returns null rather than an item with every field unset.
            json ?: return null
            return CozeCodingCozeCodingSnapshotPolicyAttachItem(
                projectId = readString(json.fields["project_id"]),
                instanceId = readString(json.fields["instance_id"]),
                succeeded = readBoolean(json.fields["succeeded"]),
                error = readString(json.fields["error"]),
            )
        }
    }
}
