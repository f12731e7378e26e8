/*
 * Wraps the image list of a search reply under the key image_list, and parses each element with
 * ResourceImageInfo.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceSearchImageResponseData(
  val imageList: List<ResourceImageInfo>? = null
) : BamJsonSerializable {
  /**
   * The key image_list differs from the property name imageList, so renaming one side without the
   * other breaks the match with fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("image_list" to bamValueOrNull(imageList))
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceSearchImageResponseData? {
      if (json == null) return null
      return ResourceSearchImageResponseData(readList(json.fields["image_list"]) { item -> readObject(item) { value -> ResourceImageInfo.fromJson(value) } })
    }
  }
}
