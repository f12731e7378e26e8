/*
 * Holds one page of label infos with paging fields (has_more, next_cursor, total) and a
 * code/message pair, converting to and from a BAM object. toJson and fromJson use the same six
 * snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class I18nListLabelInfosResponse(val labelInfos: List<I18nLabelInfo>? = null, val hasMore: Boolean? = null, val nextCursor: String? = null, val code: Double? = null, val message: String? = null, val total: String? = null) : BamJsonSerializable {
  /**
   * total is the only int64 field here: it is a String in Kotlin, written with the int64 number
   * helper and read with readInt64, while code is a Double.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject("label_infos" to labelInfos.bamValueOrNull(), "has_more" to hasMore.bamValueOrNull(), "next_cursor" to nextCursor.bamValueOrNull(), "code" to code.bamValueOrNull(), "message" to message.bamValueOrNull(), "total" to total.bamInt64NumberOrNull())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): I18nListLabelInfosResponse? {
      if (json == null) return null
      // Each label_infos element is read as an object and passed to I18nLabelInfo.fromJson. The
      // null check above returns null before any field is read.
      return I18nListLabelInfosResponse(json.fields["label_infos"].readList { item -> item.readObject { labelInfo -> I18nLabelInfo.fromJson(labelInfo) } }, json.fields["has_more"].readBoolean(), json.fields["next_cursor"].readString(), json.fields["code"].readDouble(), json.fields["message"].readString(), json.fields["total"].readInt64())
    }
  }
}
