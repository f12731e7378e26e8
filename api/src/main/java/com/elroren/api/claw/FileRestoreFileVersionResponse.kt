/*
 * Holds the reply to a file-version restore: a numeric code, a message and a nested
 * FileRestoreFileVersionData payload. It is converted to and from a BamValue object under the keys
 * code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileRestoreFileVersionResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: FileRestoreFileVersionData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileRestoreFileVersionResponse? {
            if (json == null) return null
            // The data field goes to readObject with FileRestoreFileVersionData.fromJson as the
            // converter, so the nested payload's fields are parsed by that class.
            return FileRestoreFileVersionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { FileRestoreFileVersionData.fromJson(it) },
            )
        }
    }

    /**
     * code stays a Double both ways: it is read by readDouble and written back through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
}
