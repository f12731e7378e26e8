/*
 * Wraps a project file content result as the optional fields data, code and msg, converted to and
 * from a BamValue object under the same keys. The data key goes through readObject to
 * FileGetProjectFileContentData.fromJson, so the nested fields, including a size held as a String,
 * follow that class's rules.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileGetProjectFileContentResponse(val data: FileGetProjectFileContentData? = null, val code: Double? = null, val msg: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileGetProjectFileContentResponse? {
            if (json == null) return null
            return FileGetProjectFileContentResponse(
                data = readObject(json.fields["data"]) { value -> FileGetProjectFileContentData.fromJson(value) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
