/*
 * Wraps a copy-project reply in a data, code and msg envelope. data is decoded as
 * ProjectCopyVibeProjectData, so the whole reply passes through the two fromJson methods in turn.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCopyVibeProjectResponse(
    val data: ProjectCopyVibeProjectData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCopyVibeProjectResponse? {
            if (json == null) return null
            // code is read with readDouble and held as a Double, so comparisons against it use
            // Double values.
            return ProjectCopyVibeProjectResponse(
                data = readObject(json.fields["data"]) { ProjectCopyVibeProjectData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
