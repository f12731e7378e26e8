/*
 * Wraps FileReadProjectFileData with a numeric code and a message, converting the whole envelope
 * to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileReadProjectFileResponse(
    val data: FileReadProjectFileData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("data" to bamValueOrNull(data), "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileReadProjectFileResponse? = json?.let {
            // The data field is decoded through readObject and FileReadProjectFileData.fromJson,
            // so the nested object follows that class's key names such as start_line.
            FileReadProjectFileResponse(readObject(it.fields["data"]) { v -> FileReadProjectFileData.fromJson(v) }, readDouble(it.fields["code"]), readString(it.fields["msg"]))
        }
    }
}
