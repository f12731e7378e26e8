/*
 * Holds the project ID sent as the params of a status request, and maps it to and from a BAM
 * object under the key project_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcStatusParam(
    /** 项目ID */
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcStatusParam? {
            // A null input object returns null rather than a parameter whose project ID is null.
            if (json == null) return null
            return RepoVersionJsonrpcStatusParam(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
