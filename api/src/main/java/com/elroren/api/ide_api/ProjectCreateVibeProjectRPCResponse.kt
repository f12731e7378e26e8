/*
 * Wraps a create-project result in a single "data" field. toJson nests the data's own JSON, and
 * fromJson unwraps "data" through readObject into ProjectCreateVibeProjectRPCData.fromJson,
 * returning null when the whole object is null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectCreateVibeProjectRPCResponse(
    val data: ProjectCreateVibeProjectRPCData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("data" to bamValueOrNull(data))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateVibeProjectRPCResponse? {
            if (json == null) return null
            return ProjectCreateVibeProjectRPCResponse(data = readObject(json.fields["data"]) { ProjectCreateVibeProjectRPCData.fromJson(it) })
        }
    }
}
