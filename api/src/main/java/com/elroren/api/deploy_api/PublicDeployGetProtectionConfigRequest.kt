package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployGetProtectionConfigRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // project_id is held as a String but written through the int64 number helper. fromJson
        // reads it back with readInt64.
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId)
        )
    }

    companion object {
        /**
         * A null object gives null, not a request with a null projectId.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetProtectionConfigRequest? {
            if (json == null) return null
            return PublicDeployGetProtectionConfigRequest(
                projectId = readInt64(json.fields["project_id"]),
            )
        }
    }
}
