/*
 * Carries a product id and the is_hit_ppe flag as a JSON object, and fromJson reads exactly the
 * keys that toJson writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class AdminApiAdminUpdateGlobalProductData(val productId: String? = null, val isHitPpe: Boolean? = null) : BamJsonSerializable {
  /**
   * product_id is a String property, but it goes out through the int64 number helper and comes
   * back through readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("product_id" to bamInt64NumberOrNull(this.productId), "is_hit_ppe" to bamValueOrNull(this.isHitPpe))
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminUpdateGlobalProductData? = if (json == null) null else AdminApiAdminUpdateGlobalProductData(productId = readInt64(json.fields["product_id"]), isHitPpe = readBoolean(json.fields["is_hit_ppe"]))
  }
}
