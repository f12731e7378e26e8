/*
 * Describes one named right with its list of content strings, converted to and from a bam object
 * under the keys rights_name and rights_content_list.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundCozeRights(
  val rightsName: String? = null,
  val rightsContentList: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "rights_name" to bamValueOrNull(rightsName),
    "rights_content_list" to bamValueOrNull(rightsContentList)
  )

  companion object {
    fun fromJson(json: ObjectValue?): PlaygroundCozeRights? =
      if (json == null) null else PlaygroundCozeRights(
        rightsName = readString(json.fields["rights_name"]),
        rightsContentList = readList(json.fields["rights_content_list"]) { readString(it) }
      )
  }
}
