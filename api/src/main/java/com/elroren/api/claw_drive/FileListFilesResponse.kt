/*
 * Converts a list-files reply to and from a BAM object. toJson writes code, msg and data under
 * keys of the same names, and fromJson reads them back, handing the nested data object to
 * FileListFilesData.fromJson. Every field may be null.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileListFilesResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: FileListFilesData? = null
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull under its key, null or not, so that helper
     * decides how an absent value is written.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileListFilesResponse? {
            // A missing object yields a null response, not a response whose fields are all null.
            if (json == null) return null
            val fields = json.fields
            return FileListFilesResponse(
                readDouble(fields["code"]),
                readString(fields["msg"]),
                readObject(fields["data"]) { FileListFilesData.fromJson(it) },
            )
        }
    }
}
