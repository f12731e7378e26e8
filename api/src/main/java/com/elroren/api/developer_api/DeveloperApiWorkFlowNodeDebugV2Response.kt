/*
 * Wraps the reply to a node debug request: a code, a message and the nested debug data. The data
 * field is written through bamValueOrNull and read by DeveloperApiWorkFlowNodeDebugDataV2's own
 * fromJson, passed to readObject.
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

data class DeveloperApiWorkFlowNodeDebugV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWorkFlowNodeDebugDataV2? = null,
) : BamJsonSerializable {
    /**
     * code is a String property, yet it goes through the int64 number helper here and through
     * readInt64 when read.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object returns null before any field is read.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowNodeDebugV2Response? {
            if (json == null) return null
            return DeveloperApiWorkFlowNodeDebugV2Response(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiWorkFlowNodeDebugDataV2.fromJson(it) },
            )
        }
    }
}
