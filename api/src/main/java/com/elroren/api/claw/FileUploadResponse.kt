/*
 * Maps an upload reply to and from a BAM object under the same three keys: a numeric code, a
 * message and a nested data payload.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileUploadResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: FileUploadData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
    }

    companion object {
        /**
         * The data field is read with readObject and passed to FileUploadData.fromJson. The code
         * field is read as a double to match its type.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileUploadResponse? {
            if (json == null) return null
            return FileUploadResponse(
                json.fields["code"].readDouble(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { FileUploadData.fromJson(it) }
            )
        }
    }
}
