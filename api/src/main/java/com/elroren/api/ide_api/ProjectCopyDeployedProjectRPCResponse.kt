/*
 * Wraps the result of a copy-deployed-project call, holding a nested
 * ProjectCopyDeployedProjectData under the key "data" and converting it to and from a BamValue
 * object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectCopyDeployedProjectRPCResponse(
    val data: ProjectCopyDeployedProjectData? = null
) : BamJsonSerializable {
    /**
     * The nested data is passed to bamValueOrNull whole; ProjectCopyDeployedProjectData is itself
     * BamJsonSerializable.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCopyDeployedProjectRPCResponse? {
            if (json == null) return null
            // readObject gets a lambda that delegates to ProjectCopyDeployedProjectData.fromJson,
            // so parsing of the inner id stays in that class.
            return ProjectCopyDeployedProjectRPCResponse(
                data = readObject(json.fields["data"]) { ProjectCopyDeployedProjectData.fromJson(it) }
            )
        }
    }
}
