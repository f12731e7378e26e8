/*
 * Wraps the single command_id key sent when fetching one desktop command, and turns it into JSON
 * and back the same way as the other claw payloads.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// Request payload for get desktop command API
data class DesktopGetDesktopCommandRequest(
    val commandId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "command_id" to bamValueOrNull(commandId)
    )

    companion object {
        // Null input gives null, not a request whose commandId is null. The key must stay
        // command_id to match toJson.
        fun fromJson(json: BamValue.ObjectValue?): DesktopGetDesktopCommandRequest? {
            if (json == null) {
                return null
            }
            return DesktopGetDesktopCommandRequest(
                commandId = readString(json.fields["command_id"])
            )
        }
    }
}
