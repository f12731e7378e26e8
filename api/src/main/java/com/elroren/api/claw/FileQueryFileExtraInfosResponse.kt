/*
 * Maps a response holding a list of FileFileExtraInfoItem entries, a numeric code and a message to
 * and from a BamValue object, with toJson and fromJson using the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileQueryFileExtraInfosResponse(
    val items: List<FileFileExtraInfoItem>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("items" to bamValueOrNull(items), "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileQueryFileExtraInfosResponse? = json?.let {
            // Each list element passes through readObject and then FileFileExtraInfoItem.fromJson,
            // and code is read back as a Double.
            FileQueryFileExtraInfosResponse(readList(it.fields["items"]) { v -> readObject(v) { FileFileExtraInfoItem.fromJson(it) } }, readDouble(it.fields["code"]), readString(it.fields["msg"]))
        }
    }
}
