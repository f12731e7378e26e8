/*
 * Converts a notice-list reply between its BamValue object form and a Kotlin value. toJson writes
 * the keys data, code and msg, and fromJson reads the same keys back, handing the nested data
 * object to PlaygroundGetNoticeListData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is kept as a String but travels as a 64-bit JSON number.
 */
data class PlaygroundGetNoticeListResponse(
    val data: PlaygroundGetNoticeListData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )

    companion object {
        // A null input gives null. Any non-null object always goes through the constructor, so the
        // read helpers decide what a missing key becomes.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetNoticeListResponse? =
            json?.run {
                PlaygroundGetNoticeListResponse(
                    data = readObject(fields["data"]) { PlaygroundGetNoticeListData.fromJson(it) },
                    code = readInt64(fields["code"]),
                    msg = readString(fields["msg"])
                )
            }
    }
}
