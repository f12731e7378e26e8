/*
 * Models the reply to updating one's own plugin as a status code, a message and a nested plugin
 * summary, and converts it to and from the generic BamValue object form. toJson and fromJson use
 * the same three keys, so an instance written out can be read back through the companion.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PluginUpdateMyPluginResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val `data`: PluginPluginSummary? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    public companion object {
        // Gives null only when the passed object is null. The nested "data" entry goes to
        // readObject, with PluginPluginSummary.fromJson as the converter.
        public fun fromJson(json: BamValue.ObjectValue?): PluginUpdateMyPluginResponse? = json?.let {
            PluginUpdateMyPluginResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> PluginPluginSummary.fromJson(value) },
            )
        }
    }
}
