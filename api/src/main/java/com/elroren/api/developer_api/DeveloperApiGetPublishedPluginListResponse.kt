/*
 * Holds the reply to a published plugin list query and converts it to and from a BamValue object.
 * It carries a code, a message and an optional data payload under the keys code, msg and data.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetPublishedPluginListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiPublishedPluginListData? = null
) : BamJsonSerializable {
    /**
     * code is kept as a String but is written through bamInt64NumberOrNull. It is read back with
     * readInt64, so these two helpers must stay paired.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // data is decoded by passing its field to readObject, with
        // DeveloperApiPublishedPluginListData.fromJson as the converter.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPublishedPluginListResponse? {
            if (json == null) return null
            return DeveloperApiGetPublishedPluginListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> DeveloperApiPublishedPluginListData.fromJson(value) }
            )
        }
    }
}
