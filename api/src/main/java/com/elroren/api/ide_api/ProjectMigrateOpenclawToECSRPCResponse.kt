/*
 * Marks an Openclaw-to-ECS migration response that carries no fields.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ProjectMigrateOpenclawToECSRPCResponse : BamJsonSerializable {
    /**
     * Always writes an empty object; fromJson likewise ignores the contents and returns an
     * instance for any non-null input.
     */
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectMigrateOpenclawToECSRPCResponse? = json?.let {
            ProjectMigrateOpenclawToECSRPCResponse()
        }
    }
}
