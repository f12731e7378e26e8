/*
 * Holds the shortcuts object returned by a create/update call. Both toJson and fromJson use the
 * single "shortcuts" key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ShortcutCommandCreateUpdateShortcutCommandResponse(
    val shortcuts: ShortcutCommandShortcutCommand? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "shortcuts" to bamValueOrNull(shortcuts),
    )

    companion object {
        // Null input gives null, and the nested object is parsed by
        // ShortcutCommandShortcutCommand.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandCreateUpdateShortcutCommandResponse? = json?.let {
            ShortcutCommandCreateUpdateShortcutCommandResponse(
                shortcuts = it.fields["shortcuts"].readObject { value -> ShortcutCommandShortcutCommand.fromJson(value) },
            )
        }
    }
}
