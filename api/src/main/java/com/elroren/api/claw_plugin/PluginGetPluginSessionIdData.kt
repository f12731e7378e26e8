/*
 * Holds a plugin session id under the key session_id, kept as a string but written with
 * bamInt64NumberOrNull and read back with readInt64.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginGetPluginSessionIdData(
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let { root ->
            PluginGetPluginSessionIdData(
                sessionId = readInt64(root.fields["session_id"]),
            )
        }
    }
}
