/*
 * Holds the delete response: a numeric code, a msg string and a nested data object parsed by
 * PluginDeleteMyPluginData.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginDeleteMyPluginResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PluginDeleteMyPluginData? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * code is read with readDouble, so it is held as a Double. data goes through readObject
         * before the nested fromJson, and a null input object gives null.
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginDeleteMyPluginResponse? = json?.let {
            PluginDeleteMyPluginResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { PluginDeleteMyPluginData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
