/*
 * Models the reply to a create-node call: a status code, a message and the created-node data,
 * which is decoded by delegating to DeveloperApiCreateNodeData.fromJson.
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

public data class DeveloperApiCreateNodeResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: DeveloperApiCreateNodeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateNodeResponse? = json?.let {
            DeveloperApiCreateNodeResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { item -> DeveloperApiCreateNodeData.fromJson(item) },
            )
        }
    }
}
