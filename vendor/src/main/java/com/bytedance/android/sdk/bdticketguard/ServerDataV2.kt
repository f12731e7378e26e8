/*
 * Multi-ticket server payload: a nullable list of items, each holding a ticket and optional
 * ts_sign and ts_sign_ree signatures.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.SerializedName

data class ServerDataV2(
  @SerializedName("tickets") val itemArray: ArrayList<ServerDataItem>?
) : ServerData {
  data class ServerDataItem(
    @SerializedName("ticket") val ticket: String,
    @SerializedName("ts_sign") val tsSign: String?,
    @SerializedName("ts_sign_ree") val tsSignRee: String?
  )
}
