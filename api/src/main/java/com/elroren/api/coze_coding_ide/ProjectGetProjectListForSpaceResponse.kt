/*
 * Wraps a project list result in an envelope with a code and a message, where data holds the
 * ProjectGetProjectListForSpaceData payload, and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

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
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectListForSpaceResponse? {
            if (json == null) {
                return null
            }
            // data goes through readObject and then ProjectGetProjectListForSpaceData.fromJson,
            // which returns null when given null. code is read as a Double.
            return ProjectGetProjectListForSpaceResponse(
                data = readObject(json.fields["data"]) { v -> ProjectGetProjectListForSpaceData.fromJson(v) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
