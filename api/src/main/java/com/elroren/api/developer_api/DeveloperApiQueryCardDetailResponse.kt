/*
 * Maps a card-detail reply to and from a BamValue object, writing and reading the keys code, msg
 * and data in matching pairs.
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

/**
 * code is a String, yet it goes through the Int64 helpers in both directions, so its type and both
 * calls must change together.
 */
data class DeveloperApiQueryCardDetailResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiQueryCardDetailData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryCardDetailResponse? {
            // Null input yields null, not a response with all fields null.
            if (json == null) return null
            return DeveloperApiQueryCardDetailResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiQueryCardDetailData.fromJson(it) },
            )
        }
    }
}
