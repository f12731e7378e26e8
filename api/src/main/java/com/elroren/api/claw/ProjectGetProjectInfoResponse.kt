/*
 * Models the project-info reply as code, msg and data, where data is a ProjectGetProjectInfoData.
 * toJson and fromJson use the same three keys, and fromJson hands the nested object to
 * ProjectGetProjectInfoData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetProjectInfoResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectGetProjectInfoData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull<ProjectGetProjectInfoData>(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectInfoResponse? = json?.let {
            ProjectGetProjectInfoResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> ProjectGetProjectInfoData.fromJson(value) },
            )
        }
    }
}
