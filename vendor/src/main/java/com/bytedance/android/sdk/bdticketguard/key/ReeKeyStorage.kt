/*
 * Holds one REE key record that Gson maps by snake_case names. Every field has a default, and the
 * transient isLegacyKey is never written to or read from JSON.
 */
package com.bytedance.android.sdk.bdticketguard.key

import com.google.gson.annotations.SerializedName

/**
 * Mapped from REE side.
 */
internal class ReeKeyStorage(
    @SerializedName("public_key")
    val publicKey: String = "",
    @SerializedName("private_key")
    val privateKey: String = "",
    @SerializedName("ecdh_key")
    val ecdhKey: String = "",
    @SerializedName("ecdh_key_from")
    val ecdhKeyFrom: String = "",
    @SerializedName("server_cert_sn")
    val serverCertSn: String = "",
    @SerializedName("key_data_version")
    val keyDataVersion: Int? = 0,
    @Transient var isLegacyKey: Boolean = false
) {
    /**
     * Only the two key strings are checked, so the ECDH and cert fields may still be empty.
     */
    fun hasBasicKeys(): Boolean = publicKey.isNotEmpty() && privateKey.isNotEmpty()
}
