/*
 * Holds a payment QR code's URL, its expiry and the pay channels it accepts, and maps them to and
 * from a BamValue object under snake_case keys. toJson and fromJson must use the same three keys,
 * and fromJson rebuilds each channel entry with CommonPayChannelInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommonQRCodeInfo(
  val qrCodeUrl: String? = null,
  val qrCodeExpiredAt: String? = null,
  val supportPayChannelInfo: List<CommonPayChannelInfo>? = null,
) : BamJsonSerializable {
  /**
   * The expiry is typed as a String here, but it is written as an int64 number and read back with
   * readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "qr_code_url" to qrCodeUrl.bamValueOrNull(),
    "qr_code_expired_at" to qrCodeExpiredAt.bamInt64NumberOrNull(),
    "support_pay_channel_info" to supportPayChannelInfo.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommonQRCodeInfo? {
      // A null object gives a null result, not an instance with every field empty.
      if (json == null) return null
      return CommonQRCodeInfo(
        qrCodeUrl = json.fields["qr_code_url"].readString(),
        qrCodeExpiredAt = json.fields["qr_code_expired_at"].readInt64(),
        supportPayChannelInfo = json.fields["support_pay_channel_info"].readList { item -> item.readObject { CommonPayChannelInfo.fromJson(it) } },
      )
    }
  }
}
