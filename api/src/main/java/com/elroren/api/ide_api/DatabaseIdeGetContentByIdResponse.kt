/*
 * Reply to a fetch-by-id call: the item, if any, with code and msg, round-tripped through the Bam
 * JSON object model.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseIdeGetContentByIdResponse(
    val item: DatabaseIdeContentItem? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item" to bamValueOrNull(item),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input object gives a null result; otherwise the item field is read as an object
        // and handed to DatabaseIdeContentItem.fromJson, while code goes through readInt64 though
        // it is held as a String.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeGetContentByIdResponse? = json?.let {
            DatabaseIdeGetContentByIdResponse(
                item = readObject(it.fields["item"]) { value -> DatabaseIdeContentItem.fromJson(value) },
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
