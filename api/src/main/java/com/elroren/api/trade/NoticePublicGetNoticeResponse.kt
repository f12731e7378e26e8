/*
 * Converts the public notice response between a BamValue object tree and a Kotlin data class, with
 * every field optional and defaulting to null. toJson writes code, message and data under those
 * same key names, and the companion's fromJson reads them back, handing the nested data object to
 * NoticeNoticeData.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response payload for the public notice endpoint.
 *
 * @property code Response code.
 * @property message Response message.
 * @property data Wrapped notice payload.
 */
data class NoticePublicGetNoticeResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: NoticeNoticeData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NoticePublicGetNoticeResponse? {
            // A missing object yields a null response rather than an instance with all fields
            // null.
            if (json == null) return null
            return NoticePublicGetNoticeResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { NoticeNoticeData.fromJson(it) },
            )
        }
    }
}
