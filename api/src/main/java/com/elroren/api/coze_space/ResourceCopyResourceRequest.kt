/*
 * Describes a request to copy a list of resources, identified by uri, into the task named by
 * newTaskId. It converts to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceCopyResourceRequest(
  val newTaskId: String? = null,
  val uriList: List<String>? = null,
) : BamJsonSerializable {
  /**
   * Both fields are optional, so toJson can emit an object in which every value is null.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "new_task_id" to bamValueOrNull(newTaskId),
    "uri_list" to bamValueOrNull(uriList)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceCopyResourceRequest? {
      // A null object gives null; keys missing from a present object leave those fields null.
      json ?: return null
      return ResourceCopyResourceRequest(
        newTaskId = readString(json.fields["new_task_id"]),
        uriList = readList(json.fields["uri_list"]) { inner0 ->
          readString(inner0)
        }
      )
    }
  }
}
