/*
 * Single-ticket server payload: one ticket, its ts_sign and the client certificate, read by Gson.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.SerializedName

data class ServerDataV1(
  @SerializedName("ticket") val ticket: String,
  @SerializedName("ts_sign") val tsSign: String,
  @SerializedName("client_cert") val clientCert: String
) : ServerData
