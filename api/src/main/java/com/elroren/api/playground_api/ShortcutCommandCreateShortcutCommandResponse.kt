/*
 * Wraps the one shortcuts object in the create-shortcut-command reply, parsing it with
 * ShortcutCommandShortcutCommand.fromJson and writing it back under the same key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ShortcutCommandCreateShortcutCommandResponse(
  val shortcuts: ShortcutCommandShortcutCommand? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * Returns null for a null object, so a caller can tell a missing reply from one whose
     * shortcuts is null.
     */
    fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandCreateShortcutCommandResponse? = json?.let {
      ShortcutCommandCreateShortcutCommandResponse(
        shortcuts = it.fields["shortcuts"].readObject { item -> ShortcutCommandShortcutCommand.fromJson(item) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "shortcuts" to bamValueOrNull(shortcuts),
  )
}
