/*
 * Holds the Weixin QR code response, made up of qrCode, code and msg, and maps it to and from a
 * BamValue object under qr_code, code and msg.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentCreateOpenClawWeixinQRCodeResponse(
    val qrCode: String? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * qrCode and msg go out through bamValueOrNull, while code is written by the int64 number
     * helper, as in the other response types here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "qr_code" to bamValueOrNull(qrCode),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Null input yields null. code comes back through readInt64 to pair with how toJson writes
        // it.
        fun fromJson(json: BamValue.ObjectValue?): AgentCreateOpenClawWeixinQRCodeResponse? = json?.let {
            AgentCreateOpenClawWeixinQRCodeResponse(
                qrCode = readString(it.fields["qr_code"]),
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
