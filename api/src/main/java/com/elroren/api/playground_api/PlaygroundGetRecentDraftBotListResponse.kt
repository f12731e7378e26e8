/*
 * Wraps the recent-draft-bot reply, an optional PlaygroundGetRecentDraftBotListData payload with a
 * code and a message, serialized to a BamValue object and parsed back.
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

data class PlaygroundGetRecentDraftBotListResponse(
    val data: PlaygroundGetRecentDraftBotListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.`data`),
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetRecentDraftBotListResponse? {
            // A null input object yields a null response, and a missing key passes null to that
            // field's reader.
            return if (json == null) null else PlaygroundGetRecentDraftBotListResponse(
                `data` = readObject(json.fields["data"]) { PlaygroundGetRecentDraftBotListData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
