/*
 * Holds a bot version reply, made of a nested data object, a code and a message, mapped to and
 * from a Bam JSON object under the keys data, code and msg. The nested data is parsed by
 * PlaygroundGetBotVersionInfoData.fromJson through readObject.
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

data class PlaygroundGetBotVersionInfoResponse(
    val data: PlaygroundGetBotVersionInfoData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetBotVersionInfoResponse? {
            if (json == null) return null
            return PlaygroundGetBotVersionInfoResponse(
                data = json.fields["data"].readObject { PlaygroundGetBotVersionInfoData.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
