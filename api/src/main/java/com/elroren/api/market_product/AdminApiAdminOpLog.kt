/*
 * Converts an admin operation log entry to and from a JSON object tree. toJson writes each
 * property under its snake_case key, and fromJson reads the same keys back, so the two key lists
 * must stay in step.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiAdminOpLog(val operatorEmail: String? = null, val operateType: String? = null, val productMeta: AdminApiProductMetaInfo? = null, val operateTime: String? = null) : BamJsonSerializable {
  /**
   * operate_time is written through the int64 number helper even though the property is a String,
   * so the time travels as a JSON number.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("operator_email" to bamValueOrNull(this.operatorEmail), "operate_type" to bamValueOrNull(this.operateType), "product_meta" to bamValueOrNull(this.productMeta), "operate_time" to bamInt64NumberOrNull(this.operateTime))
  companion object {
    // A null object gives null, and product_meta is decoded by AdminApiProductMetaInfo.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminOpLog? = if (json == null) null else AdminApiAdminOpLog(operatorEmail = readString(json.fields["operator_email"]), operateType = readString(json.fields["operate_type"]), productMeta = readObject(json.fields["product_meta"]) { AdminApiProductMetaInfo.fromJson(it) }, operateTime = readInt64(json.fields["operate_time"]))
  }
}
