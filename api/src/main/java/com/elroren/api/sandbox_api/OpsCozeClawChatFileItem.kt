/*
 * Maps a chat file reference to and from JSON under the snake_case keys prefix_id and uid.
 * fromJson returns null for a null object, and otherwise builds the item field by field from the
 * same keys toJson writes.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpsCozeClawChatFileItem(
    val prefixId: String? = null,
    val uid: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prefix_id" to prefixId.bamValueOrNull(),
        "uid" to uid.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsCozeClawChatFileItem? = json?.let {
            OpsCozeClawChatFileItem(
                prefixId = readString(it.fields["prefix_id"]),
                uid = readString(it.fields["uid"])
            )
        }
    }
}
