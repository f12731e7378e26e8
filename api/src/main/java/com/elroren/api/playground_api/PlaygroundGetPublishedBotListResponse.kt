/*
 * Carries the published-bot-list reply, which is a data payload plus a status code and a message,
 * and converts it to and from a BamValue object. toJson and fromJson use the same three keys, so
 * renaming a key on one side breaks the round trip.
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

data class PlaygroundGetPublishedBotListResponse(
    val data: PlaygroundGetPublishedBotListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.`data`),
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPublishedBotListResponse? {
            return if (json == null) null else PlaygroundGetPublishedBotListResponse(
                `data` = readObject(json.fields["data"]) { PlaygroundGetPublishedBotListData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
