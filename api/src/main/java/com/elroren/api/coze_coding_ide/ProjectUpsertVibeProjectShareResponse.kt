/*
 * Wraps a nested ProjectProjectShareInfo under "data", alongside a numeric code and a msg string.
 * fromJson passes the "data" entry to readObject with a lambda that calls
 * ProjectProjectShareInfo.fromJson, so the nested object's keys are parsed in that class, not
 * here. toJson hands the whole nested object to bamValueOrNull.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUpsertVibeProjectShareResponse(
    val data: ProjectProjectShareInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpsertVibeProjectShareResponse? {
            json ?: return null
            return ProjectUpsertVibeProjectShareResponse(
                data = readObject(json.fields["data"]) { ProjectProjectShareInfo.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
