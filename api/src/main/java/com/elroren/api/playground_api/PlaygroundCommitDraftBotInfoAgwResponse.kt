/*
 * Wraps the commit reply: a PlaygroundCommitDraftBotInfoAgwData payload, a code and a message.
 * toJson and fromJson mirror each other over the data, code and msg keys.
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

data class PlaygroundCommitDraftBotInfoAgwResponse (

    val data: PlaygroundCommitDraftBotInfoAgwData? = null,

    val code: String? = null,

    val msg: String? = null

) : BamJsonSerializable {
    /**
     * code is held as a String but is written with bamInt64NumberOrNull and read with readInt64,
     * so it round-trips through the int64 number helpers rather than the string ones.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCommitDraftBotInfoAgwResponse? {
            if (json == null) return null
            return PlaygroundCommitDraftBotInfoAgwResponse(
                data = readObject(json.fields["data"]) { PlaygroundCommitDraftBotInfoAgwData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

}
