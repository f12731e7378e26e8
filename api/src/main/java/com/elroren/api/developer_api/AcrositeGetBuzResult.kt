/*
 * Maps a paged result, a list of AcrositeBuzList entries plus an AcrositePager, to and from a
 * BamValue object under the keys "list" and "pager". Both directions must use the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AcrositeGetBuzResult(
  val list: List<AcrositeBuzList>? = null,
  val pager: AcrositePager? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "list" to bamValueOrNull(list),
      "pager" to bamValueOrNull(pager),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AcrositeGetBuzResult? {
      if (json == null) {
        return null
      }
      // Arguments are positional, so they must follow the constructor order of list then pager;
      // each list item is parsed as an object through AcrositeBuzList.fromJson.
      return AcrositeGetBuzResult(
        readList(json.fields["list"]) { item ->
          readObject(item) { obj -> AcrositeBuzList.fromJson(obj) }
        },
        readObject(json.fields["pager"]) { obj -> AcrositePager.fromJson(obj) },
      )
    }
  }
}
