/*
 * Wraps a reply to creating a workflow: a code, a message and an optional
 * DeveloperApiCreateWorkFlowData payload, converted to and from a BamValue object. The data field
 * is nested: toJson passes the payload to bamValueOrNull, and fromJson passes the raw field to
 * readObject with DeveloperApiCreateWorkFlowData.fromJson.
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

public data class DeveloperApiCreateWorkFlowResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiCreateWorkFlowData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    public companion object {
        // Returns null only when json itself is null. Otherwise it builds an instance even if
        // every field is absent.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateWorkFlowResponse? =
            json?.let {
                DeveloperApiCreateWorkFlowResponse(
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(it.fields["data"], DeveloperApiCreateWorkFlowData::fromJson),
                )
            }
    }
}
