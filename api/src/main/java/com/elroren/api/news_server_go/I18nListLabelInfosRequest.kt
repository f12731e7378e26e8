/*
 * Converts a label-list request between its three Kotlin fields and a BAM object: toJson writes
 * them and fromJson rebuilds them from the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class I18nListLabelInfosRequest(val cursor: String? = null, val limit: String? = null, val visible: String? = null) : BamJsonSerializable {
  /**
   * limit and visible are Strings in Kotlin but are written with the int64 number helper and read
   * back with readInt64, while cursor stays a plain string.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject("cursor" to cursor.bamValueOrNull(), "limit" to limit.bamInt64NumberOrNull(), "visible" to visible.bamInt64NumberOrNull())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): I18nListLabelInfosRequest? {
      if (json == null) return null
      return I18nListLabelInfosRequest(json.fields["cursor"].readString(), json.fields["limit"].readInt64(), json.fields["visible"].readInt64())
    }
  }
}
