/*
 * Maps an unbind reply with a Double code and a msg string to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ChannelWechatUnbindResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * These keys are the ones fromJson reads, so renaming a key on one side only would lose that
     * field on a round trip; a null json passed to fromJson yields null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatUnbindResponse? = json?.let {
            ChannelWechatUnbindResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
