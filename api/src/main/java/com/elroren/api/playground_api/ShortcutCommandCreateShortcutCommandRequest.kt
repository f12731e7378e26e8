/*
 * Converts a create-shortcut-command request between a BamValue object and this data class,
 * mapping the object_id key to objectId and parsing the nested shortcuts object through
 * ShortcutCommandShortcutCommand.fromJson; toJson writes both keys back under their snake_case
 * names.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShortcutCommandCreateShortcutCommandRequest(
  val objectId: String? = null,
  val shortcuts: ShortcutCommandShortcutCommand? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * A null object gives a null request, not a request whose fields are all null.
     */
    fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandCreateShortcutCommandRequest? = json?.let {
      ShortcutCommandCreateShortcutCommandRequest(
        objectId = it.fields["object_id"].readString(),
        shortcuts = it.fields["shortcuts"].readObject { item -> ShortcutCommandShortcutCommand.fromJson(item) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "object_id" to bamValueOrNull(objectId),
    "shortcuts" to bamValueOrNull(shortcuts),
  )
}
