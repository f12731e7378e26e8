/*
 * Maps a user label between its typed form and a BAM object keyed by snake_case names. toJson
 * writes each of the five properties under its key, and fromJson reads the same keys back, so both
 * must change together when a field is added or renamed.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonUserLabel(
  val labelId: String? = null,
  val labelName: String? = null,
  val iconUri: String? = null,
  val iconUrl: String? = null,
  val jumpLink: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label_id" to bamValueOrNull(labelId),
    "label_name" to bamValueOrNull(labelName),
    "icon_uri" to bamValueOrNull(iconUri),
    "icon_url" to bamValueOrNull(iconUrl),
    "jump_link" to bamValueOrNull(jumpLink),
  )

  companion object {
    // A null object yields null rather than a label whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): BotCommonUserLabel? = json?.let {
      BotCommonUserLabel(
        labelId = readString(it.fields["label_id"]),
        labelName = readString(it.fields["label_name"]),
        iconUri = readString(it.fields["icon_uri"]),
        iconUrl = readString(it.fields["icon_url"]),
        jumpLink = readString(it.fields["jump_link"]),
      )
    }
  }
}
