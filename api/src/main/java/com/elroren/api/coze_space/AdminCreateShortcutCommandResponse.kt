/*
 * Holds the reply to the shortcut-command creation request, a code and a message, and maps it to
 * and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminCreateShortcutCommandResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is a String here but travels as a 64-bit number: bamInt64NumberOrNull writes it and
     * readInt64 reads it.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateShortcutCommandResponse? {
            if (json == null) return null
            return AdminCreateShortcutCommandResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
