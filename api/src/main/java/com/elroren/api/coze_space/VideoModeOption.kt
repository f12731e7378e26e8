/*
 * Describes one selectable video mode: a label, a value, a description, an icon and whether a
 * voice can be chosen with it. Each field is written under one key and read back from that same
 * key, so toJson and fromJson round-trip each other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class VideoModeOption(
  val label: String? = null,
  val value: String? = null,
  val desc: String? = null,
  val canSelectVoice: Boolean? = null,
  val icon: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "label" to label.bamValueOrNull(),
      "value" to value.bamValueOrNull(),
      "desc" to desc.bamValueOrNull(),
      "can_select_voice" to canSelectVoice.bamValueOrNull(),
      "icon" to icon.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoModeOption? =
      json?.let {
        VideoModeOption(
          label = it.fields["label"].readString(),
          value = it.fields["value"].readString(),
          desc = it.fields["desc"].readString(),
          canSelectVoice = it.fields["can_select_voice"].readBoolean(),
          icon = it.fields["icon"].readString(),
        )
      }
  }
}
