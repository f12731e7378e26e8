/*
 * Holds the QR code URL payload that ChannelWechatBindStartResponse nests as its data, mapping the
 * property qrcodeUrl to the snake_case key qrcode_url.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChannelWechatBindStartData(
    val qrcodeUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "qrcode_url" to bamValueOrNull(qrcodeUrl),
    )

    companion object {
        // A null object gives null; the key read here must match the one written in toJson.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatBindStartData? {
            if (json == null) return null
            return ChannelWechatBindStartData(
                readString(json.fields["qrcode_url"])
            )
        }
    }
}
