/*
 * Converts a language entry, a code and a display name, to and from a BamValue object under the
 * keys lang_code and name.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PublicApiLang(
  public val langCode: String? = null,
  public val name: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "lang_code" to bamValueOrNull(langCode),
    "name" to bamValueOrNull(name),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiLang? {
      // A null object gives a null result instead of an empty PublicApiLang.
      if (json == null) return null
      return PublicApiLang(
        langCode = json.fields["lang_code"].readString(),
        name = json.fields["name"].readString(),
      )
    }
  }
}
