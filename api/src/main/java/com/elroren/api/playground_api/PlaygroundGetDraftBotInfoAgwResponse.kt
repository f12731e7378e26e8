/*
 * Response envelope for fetching draft bot info: a nested data object plus a code and a message,
 * converted to and from a BamValue object. The data object is decoded by passing its field to
 * readObject together with its own fromJson.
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
 * 获取草稿Bot信息 AGW
 */
data class PlaygroundGetDraftBotInfoAgwResponse(
    val data: PlaygroundGetDraftBotInfoAgwData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String here, but it goes out through the int64 helper and comes back through
     * readInt64, so both sides must change together if its type changes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetDraftBotInfoAgwResponse? = json?.let {
            PlaygroundGetDraftBotInfoAgwResponse(
                data = readObject(json.fields["data"]) { value -> PlaygroundGetDraftBotInfoAgwData.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
