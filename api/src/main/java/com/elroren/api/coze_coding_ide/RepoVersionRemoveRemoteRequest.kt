/*
 * Carries the project ID for a remove-remote request and converts it to and from a BAM JSON object
 * under the key project_id.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionRemoveRemoteRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * The ID is kept as a String in Kotlin but written as a 64-bit integer number, and readInt64
     * in fromJson reads that number back into a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRemoveRemoteRequest? {
            if (json == null) return null
            return RepoVersionRemoveRemoteRequest(
                projectId = readInt64(json.fields["project_id"]),
            )
        }
    }
}
