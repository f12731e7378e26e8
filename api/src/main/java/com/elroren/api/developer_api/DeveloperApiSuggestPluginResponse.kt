/*
 * Maps a plugin-suggestion response between Kotlin fields and a BamValue object, with toJson and
 * fromJson using the same four keys. Parsed plugin API objects sit under data, while plugin_apis
 * holds a single string.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Developer API SuggestPlugin 接口响应。
 */
data class DeveloperApiSuggestPluginResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: List<DeveloperApiPluginApi>? = null,
    val pluginApis: String? = null
) : BamJsonSerializable {
    /**
     * code is held as text but written through bamInt64NumberOrNull and read back through
     * readInt64, so it is sent as a 64-bit integer rather than as a string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
        "plugin_apis" to pluginApis.bamValueOrNull()
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSuggestPluginResponse? = json?.let {
            DeveloperApiSuggestPluginResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readList(it.fields["data"]) { item -> readObject(item) { obj -> DeveloperApiPluginApi.fromJson(obj) } },
                pluginApis = readString(it.fields["plugin_apis"])
            )
        }
    }
}
