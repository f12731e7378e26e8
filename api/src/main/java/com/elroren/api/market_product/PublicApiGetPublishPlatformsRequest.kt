/*
 * Parameterless request. toJson always writes an empty object, and fromJson returns a new instance
 * for any non-null input, ignoring its fields.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * This is not a data class, so equality is by identity.
 */
public class PublicApiGetPublishPlatformsRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPublishPlatformsRequest? {
      if (json == null) return null
      return PublicApiGetPublishPlatformsRequest(
          )
    }
  }
}
