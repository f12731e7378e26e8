/*
 * Maps a trace filter group, made of a query_and_or string and a list of TraceFilterField entries,
 * to and from the BamValue object model. Any absent key becomes a null property.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TraceFilterFields(
  public val queryAndOr: String? = null,
  public val filterFields: List<TraceFilterField>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "query_and_or" to bamValueOrNull(queryAndOr),
    "filter_fields" to bamValueOrNull(filterFields),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TraceFilterFields? {
      if (json == null) return null
      // Each list element is decoded through readObject and TraceFilterField.fromJson, so nested
      // filters are parsed the same null-tolerant way.
      return TraceFilterFields(
        queryAndOr = readString(json.fields["query_and_or"]),
        filterFields = readList(json.fields["filter_fields"]) { readObject(it) { item -> TraceFilterField.fromJson(item) } },
      )
    }
  }
}
