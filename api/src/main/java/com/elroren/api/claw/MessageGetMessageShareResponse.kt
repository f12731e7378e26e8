/*
 * Maps the get-share-message response (a code, a message and nested share data) to and from a
 * BamValue object; fromJson hands the data field to MessageGetMessageShareData.fromJson, so the
 * nested object is parsed by its own class.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response body for get share message
 */
data class MessageGetMessageShareResponse(
    /**
 * The response code
 */
val code: Double? = null,
    /**
 * Response message
 */
val msg: String? = null,
    /**
 * Share data
 */
val data: MessageGetMessageShareData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        // Yields null only for a null json; otherwise the arguments are passed by position and
        // must follow the constructor order code, msg, data.
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageShareResponse? = json?.let {
            MessageGetMessageShareResponse(
                readDouble(it.fields["code"]),
            readString(it.fields["msg"]),
            readObject(it.fields["data"]) { MessageGetMessageShareData.fromJson(it) }
            )
        }
    }
}
