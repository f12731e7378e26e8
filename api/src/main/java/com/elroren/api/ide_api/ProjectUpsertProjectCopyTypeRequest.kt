/*
 * Holds a project id and a flag for copying across spaces as a request body, and converts both to
 * and from a JSON object. toJson and fromJson use the same two snake_case keys, so a value written
 * by one can be read back by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectUpsertProjectCopyTypeRequest (
    val projectId : String? = null,
    val enableCrossSpaceCopy : Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("project_id" to bamValueOrNull(projectId), 
                         "enable_cross_space_copy" to bamValueOrNull(enableCrossSpaceCopy))
    }


    companion object {
        fun fromJson(json : BamValue.ObjectValue?) : ProjectUpsertProjectCopyTypeRequest? {
            if (json == null) {
                return null
            }
            // The arguments are passed by position, so they must follow the constructor order:
            // project id first, then the flag.
            return ProjectUpsertProjectCopyTypeRequest (
                readString(json.fields["project_id"]),
                readBoolean(json.fields["enable_cross_space_copy"]))
        }
    }
}
