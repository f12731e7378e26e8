/*
 * Converts one desktop command between its Kotlin form and a JSON object with snake_case keys,
 * through toJson and the companion fromJson. Every field is nullable and defaults to null. type
 * and timeout are held as Double numbers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// Data structure for a single command in get command response
data class DesktopGetDesktopCommandData(
    val commandId: String? = null,
    val clawId: String? = null,
    val type: Double? = null,
    val data: String? = null,
    val timeout: Double? = null
) : BamJsonSerializable {
    /**
     * Each key name here must match the one read in fromJson, or that field would be lost when the
     * object is written and read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "command_id" to bamValueOrNull(commandId),
        "claw_id" to bamValueOrNull(clawId),
        "type" to bamValueOrNull(type),
        "data" to bamValueOrNull(data),
        "timeout" to bamValueOrNull(timeout)
    )

    companion object {
        // A null object yields null rather than an empty command, so
        // DesktopGetDesktopCommandResponse can tell whether its data field was absent. Each field
        // is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): DesktopGetDesktopCommandData? {
            if (json == null) {
                return null
            }
            return DesktopGetDesktopCommandData(
                commandId = readString(json.fields["command_id"]),
                clawId = readString(json.fields["claw_id"]),
                type = readDouble(json.fields["type"]),
                data = readString(json.fields["data"]),
                timeout = readDouble(json.fields["timeout"])
            )
        }
    }
}
