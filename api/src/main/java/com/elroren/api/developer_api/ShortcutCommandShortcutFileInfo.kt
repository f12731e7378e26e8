/*
 * Converts a file reference holding a url and a uri to and from the BamValue object form under the
 * keys "url" and "uri".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ShortcutCommandShortcutFileInfo(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "url" to url.bamValueOrNull(),
    "uri" to uri.bamValueOrNull(),
  )

  companion object {
    // Returns null for null input; otherwise reads both keys with readString, so a missing key is
    // read from a null lookup.
    fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandShortcutFileInfo? = json?.let { shortcutCommandShortcutFileInfo ->
      ShortcutCommandShortcutFileInfo(
        url = readString(shortcutCommandShortcutFileInfo.fields["url"]),
        uri = readString(shortcutCommandShortcutFileInfo.fields["uri"]),
      )
    }

  }
}
