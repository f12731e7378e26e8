/*
 * Models the popup info response, which wraps PlaygroundBotPopupInfoData with a code and a
 * message, and converts it to and from a BamValue object under matching keys.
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

data class PlaygroundGetBotPopupInfoResponse(val data: PlaygroundBotPopupInfoData? = null, val code: String? = null, val msg: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetBotPopupInfoResponse? {
            if (json == null) return null
            // Returns null only when json is null. data is parsed through readObject using
            // PlaygroundBotPopupInfoData.fromJson.
            return PlaygroundGetBotPopupInfoResponse(
                data = readObject(json.fields["data"]) { value -> PlaygroundBotPopupInfoData.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    /**
     * code uses bamInt64NumberOrNull to mirror readInt64 in fromJson, while data and msg use
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }
}
