/*
 * Carries an optional plugin identifier for a message and converts it to and from a Bam object
 * value under the key plugin_id.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessagePluginReference(
    val pluginId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to pluginId.bamValueOrNull(),
    )

    companion object {
        // A null json gives null; otherwise plugin_id is read as a string.
        fun fromJson(json: BamValue.ObjectValue?): MessagePluginReference? = json?.let {
            MessagePluginReference(
                pluginId = it.fields["plugin_id"].readString(),
            )
        }
    }
}
