/*
 * Holds the data returned for an auth-code request: a QR code picture carried as Base64 text, and
 * an expiry value. Both are read and written as strings under matching snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DouyinFenshenGetDouYinAuthCodeData(
    val qrCodePicBase64: String? = null,
    val expiresIn: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. Otherwise both fields are read with readString, so expires_in
         * stays text and is not parsed into a number here.
         */
        fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenGetDouYinAuthCodeData? {
            if (json == null) return null
            return DouyinFenshenGetDouYinAuthCodeData(
                qrCodePicBase64 = readString(json.fields["qr_code_pic_base64"]),
                expiresIn = readString(json.fields["expires_in"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "qr_code_pic_base64" to bamValueOrNull(qrCodePicBase64),
        "expires_in" to bamValueOrNull(expiresIn),
    )
}
