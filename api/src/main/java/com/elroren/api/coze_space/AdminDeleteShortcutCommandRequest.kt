/*
 * Converts an admin delete-shortcut-command request, which holds one optional id, to and from a
 * BamValue object under the key "id".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminDeleteShortcutCommandRequest(
    val id: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminDeleteShortcutCommandRequest? {
            // Only a null object gives null; otherwise a request is always built from whatever the
            // id lookup returns.
            if (json == null) {
                return null
            }
            return AdminDeleteShortcutCommandRequest(
                id = readString(json.fields["id"])
            )
        }
    }
}
