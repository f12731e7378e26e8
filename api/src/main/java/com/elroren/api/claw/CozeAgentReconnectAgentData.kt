/*
 * Carries a single command string for an agent reconnect and converts it to and from a BamValue
 * object under the command key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentReconnectAgentData(
    val command: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "command" to command.bamValueOrNull()
    )

    companion object {
        // A null object yields null rather than an instance with a null command.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentReconnectAgentData? {
            if (json == null) {
                return null
            }
            return CozeAgentReconnectAgentData(
                json.fields["command"].readString()
            )
        }
    }
}
