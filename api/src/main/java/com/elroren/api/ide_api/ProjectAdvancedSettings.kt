/*
 * Serializes a settings object that holds one debug_mode flag to a wire object, and reads it back
 * with readBoolean.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProjectAdvancedSettings(
    val debugMode: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "debug_mode" to bamValueOrNull(debugMode),
    )

    companion object {
        // A null object gives null, while any object that is present gives a settings instance,
        // whatever readBoolean returns for debug_mode.
        fun fromJson(json: BamValue.ObjectValue?): ProjectAdvancedSettings? {
            if (json == null) return null
            return ProjectAdvancedSettings(
                debugMode = readBoolean(json.fields["debug_mode"]),
            )
        }
    }
}
