/*
 * Holds a list of recommended styles and a total, and converts both to and from a BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class StyleListRecommendStylesData(
  val styles: List<StyleStyleItem>? = null,
  val total: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "styles" to bamValueOrNull(styles),
    "total" to bamValueOrNull(total),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StyleListRecommendStylesData? = json?.let {
      StyleListRecommendStylesData(
        styles = readList(it.fields["styles"]) { value -> readObject(value) { item -> StyleStyleItem.fromJson(item) } },
        total = readDouble(it.fields["total"]),
      )
    }
  }
}
