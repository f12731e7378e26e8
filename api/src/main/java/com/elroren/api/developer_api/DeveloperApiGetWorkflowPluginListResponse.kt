/*
 * Wraps the plugin-list response, holding a code, a message and the list payload, and converts it
 * to and from a BamValue object. Unlike the message-nodes response, the payload sits under
 * get_plugin_list_data rather than data, so fromJson passes that key's value to
 * DeveloperApiGetWorkflowPluginListData.fromJson.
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

data class DeveloperApiGetWorkflowPluginListResponse(
    val code: String? = null,
    val msg: String? = null,
    val getPluginListData: DeveloperApiGetWorkflowPluginListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "get_plugin_list_data" to bamValueOrNull(getPluginListData)
    )

    companion object {
        // A null json returns null through the safe call before any field is read.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowPluginListResponse? = json?.let {
            DeveloperApiGetWorkflowPluginListResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                getPluginListData = readObject(it.fields["get_plugin_list_data"], DeveloperApiGetWorkflowPluginListData::fromJson)
            )
        }
    }
}
