/*
 * Holds one page of bot results, a total count and a list of bot summaries, and maps it to and
 * from a BAM object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenApiOpenGetBotData(
  val total: String? = null,
  val items: List<OpenApiBotSimpleInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "total" to bamInt64NumberOrNull(total),
    "items" to bamValueOrNull(items)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenGetBotData? = json?.let {
      OpenApiOpenGetBotData(
        total = readInt64(it.fields["total"]),
        items = readList(it.fields["items"]) { value -> readObject(value) { item -> OpenApiBotSimpleInfo.fromJson(item) } }
      )
    }
  }
}
