/*
 * Carries the uris of resources created by a copy and converts that list to and from a BamValue
 * object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceCopyResourceData(
  val newUriList: List<String>? = null,
) : BamJsonSerializable {
  /**
   * The list is passed whole to bamValueOrNull, so a null list and an empty list are two different
   * values.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "new_uri_list" to bamValueOrNull(newUriList)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceCopyResourceData? {
      json ?: return null
      return ResourceCopyResourceData(
        newUriList = readList(json.fields["new_uri_list"]) { inner0 ->
          readString(inner0)
        }
      )
    }
  }
}
