/*
 * Holds the reply to a plugin list query, made of a code, a message and the list data object, and
 * maps it to and from a BamValue object. toJson and fromJson use the same three keys.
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

data class DeveloperApiGetPluginListResponse(
    val code: String? = null,
    val msg: String? = null,
    val getPluginListData: DeveloperApiGetPluginListData? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String but goes through bamInt64NumberOrNull here and readInt64 in
     * fromJson, so the two calls must stay paired if its type changes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "get_plugin_list_data" to getPluginListData.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginListResponse? {
            if (json == null) return null
            return DeveloperApiGetPluginListResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                getPluginListData =
                    json.fields["get_plugin_list_data"].readObject { item ->
                        DeveloperApiGetPluginListData.fromJson(item)
                    },
            )
        }
    }
}
