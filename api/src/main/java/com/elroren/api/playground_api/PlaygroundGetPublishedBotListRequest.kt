/*
 * Asks for published bots across a list of spaces, one page at a time, and converts the space ids
 * and paging values to and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundGetPublishedBotListRequest(
    val spaceIdList: List<String>? = null,
    val page: Double? = null,
    val size: Double? = null): BamJsonSerializable {
  companion object {

    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPublishedBotListRequest? {
      return json?.let {
        PlaygroundGetPublishedBotListRequest(
            spaceIdList = readList<String>(json.fields["space_id_list"]) { arg -> readString(arg) },
            page = readDouble(json.fields["page"]),
            size = readDouble(json.fields["size"]))
      }
    }
  }
  override fun toJson() = bamObject(
    "space_id_list" to bamValueOrNull(spaceIdList),
    "page" to bamValueOrNull(page),
    "size" to bamValueOrNull(size)
  )
}
