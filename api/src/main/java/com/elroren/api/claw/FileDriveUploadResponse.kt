/*
 * Wraps an upload reply made of data, code and msg, and maps it to and from a BamValue object. The
 * nested data object is parsed by FileDriveUploadData.fromJson through readObject, while code is
 * read as a Double and msg as a string.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveUploadResponse(
    val data: FileDriveUploadData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): FileDriveUploadResponse? {
            // Null input gives null, and a missing data, code or msg key leaves only that property
            // null.
            if (json == null) return null
            return FileDriveUploadResponse(
                data = json.fields["data"]?.readObject { FileDriveUploadData.fromJson(it) },
                code = json.fields["code"]?.readDouble(),
                msg = json.fields["msg"]?.readString()
            )
        }
    }

}
