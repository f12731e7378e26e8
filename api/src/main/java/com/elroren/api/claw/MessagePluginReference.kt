/*
 * Wraps the single plugin_id string that a message refers to, and converts it between this class
 * and a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class MessagePluginReference(
    public val pluginId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to pluginId.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MessagePluginReference? {
            // A null object returns null, so callers can pass an absent nested object straight
            // through and get no reference.
            if (json == null) return null
            return MessagePluginReference(
                pluginId = json.fields["plugin_id"].readString(),
            )
        }
    }
}
