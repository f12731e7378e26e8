package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64

/**
 * projectId is held as String, written through bamInt64NumberOrNull and read back with readInt64;
 * null input gives null.
 */
data class PublicDeployRevokeFeishuAuthRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployRevokeFeishuAuthRequest? {
            if (json == null) return null
            return PublicDeployRevokeFeishuAuthRequest(
                projectId = readInt64(json.fields["project_id"])
            )
        }
    }
}
