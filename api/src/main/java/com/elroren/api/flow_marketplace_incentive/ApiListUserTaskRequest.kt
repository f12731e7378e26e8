/*
 * Converts a paged user-task list request to and from a BamValue object, with the same keys on
 * both sides.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiListUserTaskRequest(
  val pageSize: String? = null,
  val pageToken: String? = null,
) : BamJsonSerializable {
  /**
   * pageSize stays a String here but is written with the Int64 helper and read back by readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "page_size" to bamInt64NumberOrNull(pageSize),
    "page_token" to bamValueOrNull(pageToken),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiListUserTaskRequest? = if (json == null) null else ApiListUserTaskRequest(
      pageSize = readInt64(json.fields["page_size"]),
      pageToken = readString(json.fields["page_token"]),
    )

  }
}
