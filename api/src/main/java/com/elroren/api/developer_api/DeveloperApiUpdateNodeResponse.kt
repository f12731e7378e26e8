/*
 * Wraps the reply to an update-node call: a code, a message and a DeveloperApiUpdateNodeData
 * payload. toJson and fromJson use the keys code, msg and data. The payload is converted through
 * DeveloperApiUpdateNodeData's own methods, so the node list sits nested inside data.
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

data class DeveloperApiUpdateNodeResponse(
    val code: String? = null,

    val msg: String? = null,

    val data: DeveloperApiUpdateNodeData? = null

): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateNodeResponse? {
    if (json == null) return null

    // code is read with readInt64, which pairs with the int64 number helper that toJson uses for
    // the same key.
    return DeveloperApiUpdateNodeResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { DeveloperApiUpdateNodeData.fromJson(it) }
    )
}

    }
}
