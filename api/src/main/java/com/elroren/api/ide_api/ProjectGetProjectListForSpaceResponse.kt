/*
 * Wraps the reply to a project-list request for a space: a data payload plus a numeric code and a
 * message. It converts them to and from a BAM object under the keys data, code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetProjectListForSpaceResponse(
    
    val data: ProjectGetProjectListForSpaceData? = null,
    
    val code: Double? = null,
    
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectListForSpaceResponse? {
            if (json == null) return null
            // The data object is handed to ProjectGetProjectListForSpaceData.fromJson through
            // readObject, while code and msg are read as plain values.
            return ProjectGetProjectListForSpaceResponse(
                data = json.fields["data"].readObject { ProjectGetProjectListForSpaceData.fromJson(it) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
