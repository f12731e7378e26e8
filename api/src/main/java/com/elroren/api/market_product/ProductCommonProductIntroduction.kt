/*
 * Pairs introduction text with its format and converts both to and from the Bam object model under
 * the keys format and introduction.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonProductIntroduction(
  val format: ProductCommonProductIntroductionFormat? = null,
  val introduction: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "format" to bamValueOrNull(format),
    "introduction" to bamValueOrNull(introduction),
  )

  companion object {
    // A null object yields null; format is matched against the enum's wire values, so an unknown
    // code leaves format null while introduction is still read.
    fun fromJson(json: BamValue.ObjectValue?): ProductCommonProductIntroduction? = json?.let { value ->
      ProductCommonProductIntroduction(
        format = ProductCommonProductIntroductionFormat.fromJson(value.fields["format"]),
        introduction = readString(value.fields["introduction"]),
      )
    }
  }
}
