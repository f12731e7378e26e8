/*
 * Wraps the list-files reply as a numeric code, a message and a data payload, and converts it to
 * and from a BamValue object.
 */
package com.elroren.api.claw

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
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileListFilesResponse? {
            // A null input yields null. Otherwise the nested data object is handed by readObject
            // to FileListFilesData.fromJson, and toJson writes it back through bamValueOrNull.
            if (json == null) return null
            return FileListFilesResponse(
            code = json.fields["code"].readDouble(),
            msg = json.fields["msg"].readString(),
            data = json.fields["data"].readObject { FileListFilesData.fromJson(it) }
            )
        }
    }
}
