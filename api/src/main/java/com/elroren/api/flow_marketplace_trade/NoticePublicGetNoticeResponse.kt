/*
 * Maps a notice response between this typed data class and a BamValue object tree. toJson writes
 * code, message and data under fixed keys, and fromJson reads those same keys back. It hands the
 * nested data object to NoticeNoticeData's own parser.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class NoticePublicGetNoticeResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: NoticeNoticeData? = null,
) : BamJsonSerializable {
    override public fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): NoticePublicGetNoticeResponse? =
            json?.let {
                NoticePublicGetNoticeResponse(
                    code = readDouble(it.fields["code"]),
                    message = readString(it.fields["message"]),
                    data = readObject(it.fields["data"], NoticeNoticeData.Companion::fromJson),
                )
            }
    }
}
