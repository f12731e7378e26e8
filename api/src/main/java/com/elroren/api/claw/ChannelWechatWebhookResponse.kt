/*
 * Maps a webhook reply with a Double code and a msg string to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ChannelWechatWebhookResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Returns null only when json is null; otherwise a response is built even when both fields
        // come back null, since both properties are nullable and default to null.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatWebhookResponse? = json?.let {
            ChannelWechatWebhookResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
