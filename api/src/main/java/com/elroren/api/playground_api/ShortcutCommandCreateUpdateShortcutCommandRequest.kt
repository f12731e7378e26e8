/*
 * Converts a shortcut-command create/update request between a Kotlin data class and a BamValue
 * object keyed by snake_case names. toJson writes each property under its key through
 * bamValueOrNull. fromJson reads the same keys back and hands the nested shortcuts object to
 * ShortcutCommandShortcutCommand.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShortcutCommandCreateUpdateShortcutCommandRequest(
    val objectId: String? = null,
    val spaceId: String? = null,
    val shortcuts: ShortcutCommandShortcutCommand? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "object_id" to bamValueOrNull(objectId),
        "space_id" to bamValueOrNull(spaceId),
        "shortcuts" to bamValueOrNull(shortcuts),
    )

    companion object {
        // A null input object gives a null request rather than a request with all fields empty.
        fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandCreateUpdateShortcutCommandRequest? = json?.let {
            ShortcutCommandCreateUpdateShortcutCommandRequest(
                objectId = it.fields["object_id"].readString(),
                spaceId = it.fields["space_id"].readString(),
                shortcuts = it.fields["shortcuts"].readObject { value -> ShortcutCommandShortcutCommand.fromJson(value) },
            )
        }
    }
}
