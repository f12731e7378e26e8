/*
 * Holds the attestation fields sent by the client, with Gson names matching the server keys and
 * every field defaulting to an empty string.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.SerializedName

data class AttestClientData(
    @SerializedName("attestkey")
    val attestKey: String = "",
    @SerializedName("attestkey_ts_sign")
    val attestTsSign: String = "",
    @SerializedName("req_content")
    val requestContent: String = "",
    @SerializedName("req_sign")
    val requestSign: String = "",
    @SerializedName("sec_ts")
    val secTs: String = "",
)
