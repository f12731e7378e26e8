/*
 * Models a field-less developer info request; toJson always emits an empty object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class PublicApiGetDeveloperInfoRequest() : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetDeveloperInfoRequest? {
      // Any non-null object, whatever its keys, yields a fresh instance.
      if (json == null) return null
      return PublicApiGetDeveloperInfoRequest()
    }
  }
}
