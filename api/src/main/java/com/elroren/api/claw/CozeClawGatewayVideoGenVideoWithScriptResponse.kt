/*
 * Holds the gateway's envelope for the video-from-script call, made of a status code, a message
 * and the payload of per-shot results. toJson and fromJson map the three fields to code, msg and
 * data, and nest the payload through CozeClawGatewayVideoGenVideoWithScriptData.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayVideoGenVideoWithScriptResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: CozeClawGatewayVideoGenVideoWithScriptData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a String on the Kotlin side, but it goes through the int64 helpers rather than
        // the string ones: bamInt64NumberOrNull here and readInt64 in fromJson.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenVideoWithScriptResponse? {
            if (json == null) return null
            return CozeClawGatewayVideoGenVideoWithScriptResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> CozeClawGatewayVideoGenVideoWithScriptData.fromJson(value) },
            )
        }
    }
}
