/*
 * Carries the reply to a plugin-list query: a code, a message and the nested list data. fromJson
 * builds it from a BamValue object and passes the get_plugin_list_data object through readObject
 * to DeveloperApiGetPlaygroundPluginListData.fromJson. toJson writes the same three keys back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetPlaygroundPluginListResponse(
    val code: kotlin.String? = null,
    val msg: kotlin.String? = null,
    val getPluginListData: DeveloperApiGetPlaygroundPluginListData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPlaygroundPluginListResponse? {
            if (json == null) return null
            // code is read with the 64-bit integer reader but kept as a String, and toJson writes
            // it back with bamInt64NumberOrNull to match.
            return DeveloperApiGetPlaygroundPluginListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                getPluginListData = readObject(json.fields["get_plugin_list_data"]) { c ->
                    DeveloperApiGetPlaygroundPluginListData.fromJson(c)
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "get_plugin_list_data" to bamValueOrNull(getPluginListData),
    )
}
