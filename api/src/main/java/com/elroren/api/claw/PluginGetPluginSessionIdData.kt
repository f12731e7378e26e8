/*
 * Carries a plugin session id as a Kotlin String, while its wire form under session_id is a 64-bit
 * integer number.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginGetPluginSessionIdData(
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetPluginSessionIdData? {
            if (json == null) return null
            return PluginGetPluginSessionIdData(
                sessionId = json.fields["session_id"].readInt64(),
            )
        }
    }
}
