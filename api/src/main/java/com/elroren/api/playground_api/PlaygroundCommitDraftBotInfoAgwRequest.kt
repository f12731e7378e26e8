/*
 * Models the request to commit a bot's draft, carrying the bot id and a commit remark. Both are
 * mapped to the bot_id and remark keys in each direction.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 
 * @param remark 提交代码备注
 */

data class PlaygroundCommitDraftBotInfoAgwRequest (

    /* bot id */
    val botId: String? = null,

    /* 提交代码备注 */
    val remark: String? = null

) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(botId),
            "remark" to bamValueOrNull(remark)
        )
    }

    companion object {
        /**
         * Both fields are read as strings, so a missing key leaves that field null, and a null
         * object returns null.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCommitDraftBotInfoAgwRequest? {
            if (json == null) return null
            return PlaygroundCommitDraftBotInfoAgwRequest(
                botId = readString(json.fields["bot_id"]),
                remark = readString(json.fields["remark"])
            )
        }
    }

}
