/*
 * Models the request that replaces a project's protection settings, pairing the project id with a
 * nested CommonDeployProtectionConfig. toJson writes them under project_id and config, and
 * fromJson reads those keys back, returning null for a null object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PublicDeployUpdateProtectionConfigRequest(
    val projectId: String? = null,
    val config: CommonDeployProtectionConfig? = null,
): BamJsonSerializable {
    /**
     * projectId is written through bamInt64NumberOrNull and read back with readInt64; keep both
     * sides in step.
     */
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "config" to bamValueOrNull(config),
    )

    companion object {
        fun fromJson(json: ObjectValue?): PublicDeployUpdateProtectionConfigRequest? = json?.let {
            PublicDeployUpdateProtectionConfigRequest(
                projectId = readInt64(it.fields["project_id"]),
                config = readObject(it.fields["config"]) { objectJson -> CommonDeployProtectionConfig.fromJson(objectJson) },
            )
        }
    }
}
