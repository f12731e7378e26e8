/*
 * Represents a parameter object with no fields: toJson gives an empty object, and fromJson ignores
 * any keys, returning null only for null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class WebJsonrpcStartServerParam : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcStartServerParam? = if (json ==
        null) null else WebJsonrpcStartServerParam()
  }
}
