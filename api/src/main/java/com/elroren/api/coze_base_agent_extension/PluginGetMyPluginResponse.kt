/*
 * Holds the reply to a single-plugin request: a numeric code, a message and a PluginPluginDetail
 * under data. fromJson reads the three fields by their JSON keys, and toJson writes them back
 * under the same keys.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginGetMyPluginResponse(val code: Double? = null, val msg: String? = null, val data: PluginPluginDetail? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetMyPluginResponse? {
            if (json == null) return null
            // code is read as a Double and msg as a String. data is parsed by
            // PluginPluginDetail.fromJson through readObject.
            return PluginGetMyPluginResponse(readDouble(json.fields["code"]), readString(json.fields["msg"]), readObject(json.fields["data"]) { value -> PluginPluginDetail.fromJson(value) })
        }
    }

    /**
     * Nested data is passed to bamValueOrNull as the object itself.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
