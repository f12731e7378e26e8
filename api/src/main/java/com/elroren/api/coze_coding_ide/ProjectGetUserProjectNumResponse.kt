/*
 * Wraps a project-count payload with a numeric code and a message. toJson writes data, code and
 * msg, and fromJson reads them back. The nested data object is decoded through
 * ProjectGetUserProjectNumData.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetUserProjectNumResponse(
    val data: ProjectGetUserProjectNumData? = null,
    val code: Double? = null,
    val msg: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserProjectNumResponse? {
            val obj = json ?: return null
            return ProjectGetUserProjectNumResponse(
                data = readObject(obj.fields["data"]) { ProjectGetUserProjectNumData.fromJson(it) },
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}
