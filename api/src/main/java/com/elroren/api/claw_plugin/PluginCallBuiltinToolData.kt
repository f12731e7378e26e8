/*
 * Carries one builtin tool call result across the JSON boundary: toJson places it under the
 * "result" key, and fromJson reads that key back through PluginBuiltinToolCallResult.fromJson, so
 * the two directions stay symmetric.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

@Suppress("DuplicatedCode")
data class PluginCallBuiltinToolData(
    val result: PluginBuiltinToolCallResult? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "result" to bamValueOrNull(result)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginCallBuiltinToolData? {
            // A null object yields a null instance rather than an instance with every field empty.
            if (json == null) {
                return null
            }
            return PluginCallBuiltinToolData(
                result = readObject(json.fields["result"]) { PluginBuiltinToolCallResult.fromJson(it) }
            )
        }
    }
}
