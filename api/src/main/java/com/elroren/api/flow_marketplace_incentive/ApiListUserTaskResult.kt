/*
 * Holds one page of user tasks plus the paging state, hasMore and the pageToken, and converts it
 * to and from BamValue with matching keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiListUserTaskResult(
  val userTaskList: List<ApiUserTask>? = null,
  val hasMore: Boolean? = null,
  val pageToken: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_task_list" to bamValueOrNull(userTaskList),
    "has_more" to bamValueOrNull(hasMore),
    "page_token" to bamValueOrNull(pageToken),
  )

  companion object {
    // The list is decoded element by element: readList walks the array and readObject passes each
    // entry to ApiUserTask.fromJson; a null json gives null without reading anything.
    fun fromJson(json: BamValue.ObjectValue?): ApiListUserTaskResult? = if (json == null) null else ApiListUserTaskResult(
      userTaskList = readList(json.fields["user_task_list"]) { readObject(it) { value -> ApiUserTask.fromJson(value) } },
      hasMore = readBoolean(json.fields["has_more"]),
      pageToken = readString(json.fields["page_token"]),
    )

  }
}
