/*
 * Models an annotations object with an audience list of strings, a numeric priority and a
 * lastModified string, and maps it to and from a BamValue object under those same three key names.
 * Every field is optional and defaults to null.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** MCP annotations object */
data class PluginMCPAnnotations(
    val audience: List<String>? = null,
    val priority: Double? = null,
    val lastModified: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "audience" to com.elroren.api.bamValueOrNull(audience),
        "priority" to com.elroren.api.bamValueOrNull(priority),
        "lastModified" to com.elroren.api.bamValueOrNull(lastModified)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginMCPAnnotations? {
            // A null input object yields null rather than an instance with all fields null.
            if (json == null) return null
            // The audience list is read element by element, with each raw entry passed through
            // readString inside the readList lambda.
            return PluginMCPAnnotations(audience = com.elroren.api.readList(json.fields["audience"]) { com.elroren.api.readString(it) },
                priority = com.elroren.api.readDouble(json.fields["priority"]),
                lastModified = com.elroren.api.readString(json.fields["lastModified"]))
        }
    }
}
