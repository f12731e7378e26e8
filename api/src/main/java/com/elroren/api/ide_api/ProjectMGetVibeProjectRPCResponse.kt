/*
 * Wraps the multi-get project response, keeping the data field as an untyped map of BamValue
 * rather than decoding it into ProjectMGetVibeProjectData.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class ProjectMGetVibeProjectRPCResponse(
    val data: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull()
    )
    companion object {
        // A null json gives null; callers must interpret the map entries themselves.
        fun fromJson(json: BamValue.ObjectValue?): ProjectMGetVibeProjectRPCResponse? = json?.let {
            ProjectMGetVibeProjectRPCResponse(
                data = it.fields["data"].readJsonObject()
            )
        }
    }
}
