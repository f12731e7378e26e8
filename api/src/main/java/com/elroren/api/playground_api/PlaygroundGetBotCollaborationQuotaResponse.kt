/*
 * Models the collaboration quota response: a nested data object plus a code and a message. It is
 * read from and written to a BamValue object under the same three keys.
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

data class PlaygroundGetBotCollaborationQuotaResponse(val data: PlaygroundGetBotCollaborationQuotaData? = null, val code: String? = null, val msg: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetBotCollaborationQuotaResponse? {
            if (json == null) return null
            // A null json yields null. The nested data is parsed through readObject, with
            // PlaygroundGetBotCollaborationQuotaData.fromJson as the converter.
            return PlaygroundGetBotCollaborationQuotaResponse(
                data = readObject(json.fields["data"]) { value -> PlaygroundGetBotCollaborationQuotaData.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    /**
     * code is typed String, yet it passes through the int64 helpers on both read and write, unlike
     * msg, so the two sides must stay paired.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }
}
