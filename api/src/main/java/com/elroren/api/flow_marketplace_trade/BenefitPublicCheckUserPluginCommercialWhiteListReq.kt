/*
 * Request with no fields. toJson always yields an empty object, and fromJson ignores the input's
 * contents, returning a new instance for any non-null object and null otherwise.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 插件商业化白名单
 */
public class BenefitPublicCheckUserPluginCommercialWhiteListReq public constructor() :
    BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCheckUserPluginCommercialWhiteListReq? =
        json?.let {
      BenefitPublicCheckUserPluginCommercialWhiteListReq()
    }
  }
}
