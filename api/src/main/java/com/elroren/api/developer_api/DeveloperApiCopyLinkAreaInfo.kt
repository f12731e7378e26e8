/*
 * Describes an area of copy links: a list of link items plus a description, title text and a step
 * order. It converts to and from the Bam JSON tree using snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiCopyLinkAreaInfo(
  val linkList: List<DeveloperApiCopyLinkItem>? = null,
  val description: String? = null,
  val titleText: String? = null,
  val stepOrder: String? = null,
) : BamJsonSerializable {
  /**
   * stepOrder is a String, but it is written as a 64-bit integer number and read back with
   * readInt64.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "link_list" to bamValueOrNull(linkList),
      "description" to bamValueOrNull(description),
      "title_text" to bamValueOrNull(titleText),
      "step_order" to bamInt64NumberOrNull(stepOrder),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyLinkAreaInfo? {
      if (json == null) return null
      // Each element of link_list goes through readObject and then
      // DeveloperApiCopyLinkItem.fromJson, so the list is parsed item by item.
      return DeveloperApiCopyLinkAreaInfo(
        linkList = readList(json.fields["link_list"]) { readObject(it) { DeveloperApiCopyLinkItem.fromJson(it) } },
        description = readString(json.fields["description"]),
        titleText = readString(json.fields["title_text"]),
        stepOrder = readInt64(json.fields["step_order"]),
      )
    }
  }
}
