/*
 * Describes one ratio choice as a label, value and icon, all optional strings, converted to and
 * from a BamValue object under keys of the same names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VideoRatioOption(
  public val label: String? = null,
  public val `value`: String? = null,
  public val icon: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label" to bamValueOrNull(label),
    "value" to bamValueOrNull(`value`),
    "icon" to bamValueOrNull(icon),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoRatioOption? = json?.let {
      // Arguments are positional in constructor order, and icon comes last.
      VideoRatioOption(
        readString(it.fields["label"]), readString(it.fields["value"]),
        readString(it.fields["icon"]),
      )
    }
  }
}
