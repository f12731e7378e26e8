/*
 * Carries the reply to a posts-by-event-id query and converts it to and from a BamValue object
 * tree. toJson writes the three properties under lowercase keys, and fromJson reads those same
 * keys back, so a renamed key has to change in both places.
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

data class OperationGetPostsByEventIdResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamInt64ListOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OperationGetPostsByEventIdResponse? =
            json?.let {
                OperationGetPostsByEventIdResponse(
                    code = readDouble(json.fields["code"]),
                    message = readString(json.fields["message"]),
                    data = readList(json.fields["data"]) { item -> readInt64(item) },
                )
            }
    }
}
