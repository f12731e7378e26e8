/*
 * Models a request as six optional values and converts it to and from a generic JSON object value.
 * toJson writes each property under a fixed key, and the companion's fromJson reads the same keys
 * back, so a key renamed on one side must also be renamed on the other for a value to survive a
 * round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers set only the values they have.
 */
public data class DouyinFenshenGetDouyinAvatarInfoRequest(
    val openPlatformAppID: String? = null,
    val isDraft: Boolean? = null,
    val body: ByteArray? = null,
    val byteSignature: String? = null,
    val byteTimestamp: String? = null,
    val byteNonceStr: String? = null,
) : BamJsonSerializable {
    /**
     * Hyphenated keys sit beside the snake_case key is_draft, and body is passed as raw bytes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Open-Platform-App-ID" to openPlatformAppID.bamValueOrNull(),
        "is_draft" to isDraft.bamValueOrNull(),
        "body" to body.bamValueOrNull(),
        "Byte-Signature" to byteSignature.bamValueOrNull(),
        "Byte-Timestamp" to byteTimestamp.bamValueOrNull(),
        "Byte-Nonce-Str" to byteNonceStr.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenGetDouyinAvatarInfoRequest? =
            json?.let {
                DouyinFenshenGetDouyinAvatarInfoRequest(
                    openPlatformAppID = it.fields["Open-Platform-App-ID"].readString(),
                    isDraft = it.fields["is_draft"].readBoolean(),
                    body = it.fields["body"].readBinary(),
                    byteSignature = it.fields["Byte-Signature"].readString(),
                    byteTimestamp = it.fields["Byte-Timestamp"].readString(),
                    byteNonceStr = it.fields["Byte-Nonce-Str"].readString(),
                )
            }
    }
}
