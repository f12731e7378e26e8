/*
 * Carries a batch of I18nLabelInfo entries to upsert, written under the label_infos key and read
 * back element by element.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class I18nBatchUpsertLabelInfoRequest(
  val labelInfos: List<I18nLabelInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label_infos" to labelInfos.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): I18nBatchUpsertLabelInfoRequest? {
      if (json == null) return null
      return I18nBatchUpsertLabelInfoRequest(
        labelInfos = json.fields["label_infos"].readList { value -> value.readObject { I18nLabelInfo.fromJson(it) } },
      )
    }
  }
}
