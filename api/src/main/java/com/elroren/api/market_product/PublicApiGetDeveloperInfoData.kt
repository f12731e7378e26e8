/*
 * Carries a developer's verify status and maps it to and from a BamValue object under the
 * verify_status key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

public data class PublicApiGetDeveloperInfoData(
  public val verifyStatus: ProductCommonVerifyStatus? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject("verify_status" to verifyStatus.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetDeveloperInfoData? {
      if (json == null) return null
      // The raw field value goes straight to ProductCommonVerifyStatus.fromJson, with no typed
      // read helper in between.
      return PublicApiGetDeveloperInfoData(ProductCommonVerifyStatus.fromJson(json.fields["verify_status"]))
    }
  }
}
