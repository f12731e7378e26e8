/*
 * Holds a numeric code and a message string, and converts them to and from a BamValue object.
 * toJson and fromJson use the same two keys, so renaming one key means renaming it in both.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectUpsertProjectCopyTypeResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpsertProjectCopyTypeResponse? {
            // A null object gives null rather than an instance with null fields, so callers must
            // check for both.
            json ?: return null
            return ProjectUpsertProjectCopyTypeResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
