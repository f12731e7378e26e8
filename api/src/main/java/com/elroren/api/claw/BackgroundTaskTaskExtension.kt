/*
 * Holds a background task's extension type and data string, and converts them to and from an
 * object value keyed extension_type and data. Both fields are optional.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BackgroundTaskTaskExtension(
  val extensionType: String? = null,
  val data: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_type" to bamValueOrNull(extensionType),
        "data" to bamValueOrNull(data),
    )

  companion object {
    // A null object gives null. Otherwise each property is read from the same snake_case key that
    // toJson writes, so the keys match on a round trip.
    fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTaskExtension? = json?.let {
        BackgroundTaskTaskExtension(
            extensionType = readString(it.fields["extension_type"]),
            data = readString(it.fields["data"]),
        )
    }
}
}
