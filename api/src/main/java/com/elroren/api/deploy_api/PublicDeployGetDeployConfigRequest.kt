/*
 * Carries a project ID and a commit hash for PublicDeployGetDeployConfig. It maps them to and from
 * a BamValue object under project_id and commit_hash, with fromJson reading back the keys that
 * toJson writes.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Request for PublicDeployGetDeployConfig
 * @property projectId The ID of the application that you want to deploy.
 * @property commitHash Submission hash
 */
data class PublicDeployGetDeployConfigRequest(
    val projectId: String? = null,
    val commitHash: String? = null,
) : BamJsonSerializable {
    /**
     * projectId goes through the int64 helper, while commitHash is written as a plain string
     * value. A change to either key name must be made here and in fromJson together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "commit_hash" to commitHash.bamValueOrNull(),
    )

    companion object {
        // A null object gives null, and each field is read from its own key.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployConfigRequest? =
            if (json == null) null else PublicDeployGetDeployConfigRequest(
                projectId = readInt64(json.fields["project_id"]),
                commitHash = readString(json.fields["commit_hash"]),
            )
    }
}
