/*
 * Wraps the upgrade reply in the same code, msg and data envelope that
 * PluginUpdateMyPluginResponse uses, with PluginUpgradeMyPluginData as the payload. Serializing
 * puts the three fields into a BamValue object. Parsing rebuilds them and hands the nested object
 * to PluginUpgradeMyPluginData.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PluginUpgradeMyPluginResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val `data`: PluginUpgradeMyPluginData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    public companion object {
        // Returns null only for a null input object, so callers can chain it directly on an
        // optional field.
        public fun fromJson(json: BamValue.ObjectValue?): PluginUpgradeMyPluginResponse? = json?.let {
            PluginUpgradeMyPluginResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> PluginUpgradeMyPluginData.fromJson(value) },
            )
        }
    }
}
