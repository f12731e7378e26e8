/*
 * Maps the workflow message-nodes response between its Kotlin form and a BamValue object tree:
 * toJson builds an object under the keys code, msg and data, and fromJson reads the same keys
 * back, passing data on to DeveloperApiGetWorkflowMessageNodesData.fromJson.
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

data class DeveloperApiGetWorkflowMessageNodesResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetWorkflowMessageNodesData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null json returns null through the safe call before any field is read.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowMessageNodesResponse? = json?.let {
            DeveloperApiGetWorkflowMessageNodesResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"], DeveloperApiGetWorkflowMessageNodesData::fromJson)
            )
        }
    }
}
