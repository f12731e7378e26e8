/*
 * Converts the last publish info response to and from a BamValue object: a nested data object plus
 * code and msg. Decoding passes the data field to PlaygroundBotLastPublishInfoData.fromJson, which
 * in turn decodes each publish info item, so this class is the entry point for the whole response
 * tree.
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

data class PlaygroundBotLastPublishInfoResponse(
    val data: PlaygroundBotLastPublishInfoData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null input yields null before any nested decoding runs.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotLastPublishInfoResponse? {
            json ?: return null
            return PlaygroundBotLastPublishInfoResponse(
                data = json.fields["data"].readObject(PlaygroundBotLastPublishInfoData.Companion::fromJson),
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
