/*
 * Builds the request body for the deploy count lookup, and the only thing it holds is the project
 * id.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployGetDeployCountRequest(
    /** 项目 id */
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // projectId is sent as a 64-bit number through bamInt64NumberOrNull, and fromJson reads it
        // back with readInt64 under the same project_id key.
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId)
        )
    }


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployCountRequest? {
            if (json == null) return null
            return PublicDeployGetDeployCountRequest(
                projectId = readInt64(json.fields["project_id"])
            )
        }
    }
}
