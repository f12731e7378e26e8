/*
 * Envelope returned for the project status query, holding a numeric code, a message and a nested
 * ProjectGetProjectStatusData. toJson passes the nested data to bamValueOrNull as a whole, and
 * fromJson mirrors the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetProjectStatusResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectGetProjectStatusData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives null. code is decoded with readDouble to match its Double type, and
        // data is built by handing the "data" field and ProjectGetProjectStatusData.fromJson to
        // readObject.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectStatusResponse? {
            if (json == null) return null
            return ProjectGetProjectStatusResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], ProjectGetProjectStatusData.Companion::fromJson)
            )
        }
    }
}
