/*
 * Response to marking a notice read, carrying only code and msg. code is kept as a String but is
 * sent and read as an int64 number in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 标记为已读 的响应
 */
data class PlaygroundMarkReadNoticeResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * Both keys are always present in the object built here, and null values are passed to the
     * OrNull helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null json gives null; otherwise absent fields become whatever readInt64 and readString
        // return for a missing lookup.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundMarkReadNoticeResponse? = json?.let {
            PlaygroundMarkReadNoticeResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
