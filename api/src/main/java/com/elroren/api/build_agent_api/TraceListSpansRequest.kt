/*
 * Describes a span listing query and round-trips it through BamValue objects. The query holds
 * workspace and project ids, a start and end time window, filters, ordering, paging and type
 * selectors. toJson writes every property under its snake_case key via bamValueOrNull. fromJson
 * reads each key back with the matching typed reader and hands nested filters and order entries to
 * TraceFilterFields and TraceOrderBy.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TraceListSpansRequest(
  public val workspaceId: String? = null,
  public val startTime: String? = null,
  public val endTime: String? = null,
  public val filters: TraceFilterFields? = null,
  public val pageSize: Double? = null,
  public val orderBys: List<TraceOrderBy>? = null,
  public val pageToken: String? = null,
  public val platformType: String? = null,
  public val spanListType: String? = null,
  public val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * Key names here must match the ones read in fromJson below, because a rename on only one side
   * would drop that field on a round trip.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "workspace_id" to bamValueOrNull(workspaceId),
    "start_time" to bamValueOrNull(startTime),
    "end_time" to bamValueOrNull(endTime),
    "filters" to bamValueOrNull(filters),
    "page_size" to bamValueOrNull(pageSize),
    "order_bys" to bamValueOrNull(orderBys),
    "page_token" to bamValueOrNull(pageToken),
    "platform_type" to bamValueOrNull(platformType),
    "span_list_type" to bamValueOrNull(spanListType),
    "project_id" to bamValueOrNull(projectId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TraceListSpansRequest? {
      if (json == null) return null
      // pageSize is read as a Double and the times stay as raw strings, so no parsing or range
      // checks happen here. Each orderBys element is decoded as an object through
      // TraceOrderBy.fromJson.
      return TraceListSpansRequest(
        workspaceId = readString(json.fields["workspace_id"]),
        startTime = readString(json.fields["start_time"]),
        endTime = readString(json.fields["end_time"]),
        filters = readObject(json.fields["filters"]) { TraceFilterFields.fromJson(it) },
        pageSize = readDouble(json.fields["page_size"]),
        orderBys = readList(json.fields["order_bys"]) { readObject(it) { item -> TraceOrderBy.fromJson(item) } },
        pageToken = readString(json.fields["page_token"]),
        platformType = readString(json.fields["platform_type"]),
        spanListType = readString(json.fields["span_list_type"]),
        projectId = readString(json.fields["project_id"]),
      )
    }
  }
}
