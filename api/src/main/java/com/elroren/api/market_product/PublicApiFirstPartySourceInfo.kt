/*
 * Carries the optional is_real flag to and from a BamValue object, reading it with readBoolean and
 * writing it back under the same key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PublicApiFirstPartySourceInfo(
    val isReal: Boolean? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiFirstPartySourceInfo? {
      // A missing object yields null rather than an instance whose flag is null.
      if (json == null) return null
      return PublicApiFirstPartySourceInfo(
        isReal = kotlin.run {
          readBoolean(json.fields["is_real"])
        },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "is_real" to bamValueOrNull(isReal),
    )
  }
}
