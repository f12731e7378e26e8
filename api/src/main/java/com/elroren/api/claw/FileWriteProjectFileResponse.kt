/*
 * Carries the reply to a project file write. toJson puts the three properties into a field object
 * under the keys data, code and msg. fromJson rebuilds them from such an object and hands the
 * nested data field to FileWriteProjectFileData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Response from writing a Claw project file.
 *
 * @property data File write result.
 * @property code Response code.
 * @property msg Response message.
 */
data class FileWriteProjectFileResponse(
    val data: FileWriteProjectFileData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "data" to com.elroren.api.bamValueOrNull(data),
            "code" to com.elroren.api.bamValueOrNull(code),
            "msg" to com.elroren.api.bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileWriteProjectFileResponse? {
            // A null input returns null, so callers must handle a missing response object rather
            // than expect one with every property left null.
            if (json == null) return null
            return FileWriteProjectFileResponse(
                data = com.elroren.api.readObject(json.fields["data"]) { FileWriteProjectFileData.fromJson(it) },
                code = com.elroren.api.readDouble(json.fields["code"]),
                msg = com.elroren.api.readString(json.fields["msg"])
            )
        }
    }
}
