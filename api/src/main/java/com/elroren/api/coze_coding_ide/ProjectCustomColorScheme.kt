/*
 * Carries a custom color scheme of primary, secondary and accent colors as optional strings,
 * written under snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCustomColorScheme(
  val primaryColor: String? = null,
  val secondaryColor: String? = null,
  val accentColor: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "primary_color" to bamValueOrNull(primaryColor),
    "secondary_color" to bamValueOrNull(secondaryColor),
    "accent_color" to bamValueOrNull(accentColor)
  )

  companion object {
    // A null object yields null. An object missing some color keys still builds a scheme, and each
    // missing color takes whatever readString returns for an absent field.
    fun fromJson(json: BamValue.ObjectValue?): ProjectCustomColorScheme? = json?.let {
      ProjectCustomColorScheme(
        readString(it.fields["primary_color"]),
        readString(it.fields["secondary_color"]),
        readString(it.fields["accent_color"])
      )
    }
  }
}
