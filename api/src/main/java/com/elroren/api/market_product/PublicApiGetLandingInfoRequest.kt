/*
 * Models a request with no fields: toJson always emits an empty object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicApiGetLandingInfoRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
  companion object {
    // Any non-null object, whatever keys it has, yields a new instance.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetLandingInfoRequest? { if (json == null) return null; return PublicApiGetLandingInfoRequest() }
  }
}
