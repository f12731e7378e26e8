/*
 * Maps a card-history reply to and from a BamValue object, pairing the code, msg and data keys in
 * toJson and fromJson, with data decoded by DeveloperApiCardHistoryData.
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
 * code is a String carried by the Int64 helpers, so bamInt64NumberOrNull and readInt64 must stay
 * in step.
 */
data class DeveloperApiQueryCardHistoryResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiCardHistoryData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryCardHistoryResponse? {
            // A null object returns null before any field is read.
            if (json == null) return null
            return DeveloperApiQueryCardHistoryResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiCardHistoryData.fromJson(it) },
            )
        }
    }
}
