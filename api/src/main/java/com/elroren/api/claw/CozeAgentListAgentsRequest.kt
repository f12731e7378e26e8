/*
 * Models the request for listing agents as a value that converts to and from a
 * BamValue.ObjectValue. toJson writes each property under a snake_case key, and fromJson reads
 * those same keys back, so the two key lists must stay matched.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeAgentListAgentsRequest(
    val pageSize: Double? = null,
    val cursor: String? = null,
    val deployTypes: List<Double>? = null,
    val orderBy: String? = null,
    val deployTypesEnum: List<CozeAgentAgentDeployType>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "page_size" to bamValueOrNull(pageSize),
      "cursor" to bamValueOrNull(cursor),
      "deploy_types" to bamValueOrNull(deployTypes),
      "order_by" to bamValueOrNull(orderBy),
      "deploy_types_enum" to bamValueOrNull(deployTypesEnum),
  )

  companion object {
    // Returns null when json is null. Deploy types can arrive two ways: as plain numbers under
    // deploy_types and as enum values under deploy_types_enum, each parsed item by item.
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentListAgentsRequest? = json?.let {
      CozeAgentListAgentsRequest(
          pageSize = readDouble(it.fields["page_size"]),
          cursor = readString(it.fields["cursor"]),
          deployTypes = readList(it.fields["deploy_types"]) { item -> readDouble(item) },
          orderBy = readString(it.fields["order_by"]),
          deployTypesEnum = readList(it.fields["deploy_types_enum"]) { item -> CozeAgentAgentDeployType.fromJson(item) },
      )
    }
  }
}
