/*
 * Models the reply to a project file edit, with a code, a message and a nested
 * FileEditProjectFileData payload, converted to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileEditProjectFileResponse(
    val data: FileEditProjectFileData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileEditProjectFileResponse? {
            if (json == null) return null
            return FileEditProjectFileResponse(
                data = readObject(json.fields["data"]) { FileEditProjectFileData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
