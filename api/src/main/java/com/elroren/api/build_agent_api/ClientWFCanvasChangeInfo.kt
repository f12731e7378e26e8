/*
 * Pairs a query string with a changed count and converts both to and from a BamValue object under
 * "query" and "changed_num".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ClientWFCanvasChangeInfo(
  val query: String? = null,
  val changedNum: kotlin.Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "query" to bamValueOrNull(query),
    "changed_num" to bamValueOrNull(changedNum),
  )

  companion object {
    @Suppress("FunctionName")
    fun fromJson(json: BamValue.ObjectValue?): ClientWFCanvasChangeInfo? {
      if (json == null) return null
      return ClientWFCanvasChangeInfo(
        query = readString(json.fields["query"]),
        changedNum = readDouble(json.fields["changed_num"]),
      )
    }
  }
}
