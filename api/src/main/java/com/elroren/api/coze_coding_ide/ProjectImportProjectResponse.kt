/*
 * Represents an import response: a nested data object holding a vibe project id, a numeric code
 * and a message. fromJson parses the nested object by passing ProjectImportProjectData.fromJson to
 * readObject, and toJson hands the nested value to bamValueOrNull.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectImportProjectResponse(
    val data: ProjectImportProjectData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectResponse? {
            // A null json gives a null response; otherwise data, code and msg are each read from
            // their own key, independently of one another.
            return json?.let {
                ProjectImportProjectResponse(
                    data = readObject(it.fields["data"]) { value -> ProjectImportProjectData.fromJson(value) },
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
}
