/*
 * Holds the outcome of a shell reconnect call as four optional fields: a success flag, a session
 * id, a pid and a running flag. toJson and fromJson each map every property to a JSON key of the
 * same name.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ShellJsonrpcShellReconnectResult(
    val success: Boolean? = null,
    val sessionId: String? = null,
    val pid: Double? = null,
    val running: Boolean? = null,
) : BamJsonSerializable {
    /**
     * All four keys are written even when a property is null. bamValueOrNull decides how a null is
     * represented.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(this.success),
        "sessionId" to bamValueOrNull(this.sessionId),
        "pid" to bamValueOrNull(this.pid),
        "running" to bamValueOrNull(this.running),
    )

    companion object {
        // A null object gives null rather than an empty result. Otherwise each field is read on
        // its own, so one unreadable key does not stop the others.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellReconnectResult? {
            if (json == null) {
                return null
            }
            return ShellJsonrpcShellReconnectResult(
                success = readBoolean(json.fields["success"]),
                sessionId = readString(json.fields["sessionId"]),
                pid = readDouble(json.fields["pid"]),
                running = readBoolean(json.fields["running"]),
            )
        }
    }
}
