/*
 * Wraps the result of a global product update, made of a numeric code, a message and a nested data
 * object, and converts it to and from JSON under those three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiAdminUpdateGlobalProductResponse(val code: Double? = null, val message: String? = null, val data: AdminApiAdminUpdateGlobalProductData? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(this.code), "message" to bamValueOrNull(this.message), "data" to bamValueOrNull(this.data))
  companion object {
    // code is read as a Double, so an integer code such as 0 comes back as 0.0. data is decoded
    // through AdminApiAdminUpdateGlobalProductData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminUpdateGlobalProductResponse? = if (json == null) null else AdminApiAdminUpdateGlobalProductResponse(code = readDouble(json.fields["code"]), message = readString(json.fields["message"]), data = readObject(json.fields["data"]) { AdminApiAdminUpdateGlobalProductData.fromJson(it) })
  }
}
