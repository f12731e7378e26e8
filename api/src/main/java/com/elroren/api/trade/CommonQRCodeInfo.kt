/*
 * Converts QR code payment details to and from a BamValue object whose keys are the snake_case
 * wire names. toJson writes each property under its key, and the companion fromJson reads the same
 * keys back, so a key renamed in one place must be renamed in the other. The expiry is kept as a
 * String but is written and read as an int64 number.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** @property supportPayChannelInfo Supported payment channels */
public data class CommonQRCodeInfo(
    /** QR code URL */
    public val qrCodeUrl: String? = null,
    /** QR code expiration timestamp, serialized as an int64 number */
    public val qrCodeExpiredAt: String? = null,
    public val supportPayChannelInfo: List<CommonPayChannelInfo>? = null,
) : BamJsonSerializable {
    /**
     * Each property goes through an OrNull helper, so a property left null still gets a value for
     * its key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "qr_code_url" to qrCodeUrl.bamValueOrNull(),
        "qr_code_expired_at" to qrCodeExpiredAt.bamInt64NumberOrNull(),
        "support_pay_channel_info" to supportPayChannelInfo.bamValueOrNull(),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CommonQRCodeInfo? {
            // A null object gives null, not an instance with every field empty.
            if (json == null) return null
            return CommonQRCodeInfo(
                qrCodeUrl = readString(json.fields["qr_code_url"]),
                qrCodeExpiredAt = readInt64(json.fields["qr_code_expired_at"]),
                supportPayChannelInfo = readList(json.fields["support_pay_channel_info"]) { readObject(it) { v -> CommonPayChannelInfo.fromJson(v) } },
            )
        }
    }
}
