/*
 * Converts a response carrying item IDs, a numeric code and a message to and from a BamValue
 * object under the capitalized keys ItemIdList, Code and Message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class SystemCheckDouyinValidResponse(
    val itemIdList: List<String>? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ItemIdList" to bamInt64ListOrNull(itemIdList),
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        // A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): SystemCheckDouyinValidResponse? = json?.let {
            SystemCheckDouyinValidResponse(
                itemIdList = readList(json.fields["ItemIdList"]) { readInt64(it) },
                code = readDouble(json.fields["Code"]),
                message = readString(json.fields["Message"]),
            )
        }
    }
}
