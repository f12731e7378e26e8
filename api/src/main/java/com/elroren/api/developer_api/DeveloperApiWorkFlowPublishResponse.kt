/*
 * Wraps a publish reply made of a code, a message and a nested DeveloperApiWorkFlowPublishData
 * payload, and converts it to and from a Bam JSON object. fromJson hands the data field to the
 * payload's own fromJson through readObject, while toJson passes the payload to bamValueOrNull.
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

public data class DeveloperApiWorkFlowPublishResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWorkFlowPublishData? = null,
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue {
        // code is held as a String but goes through the Int64 helpers in both directions:
        // bamInt64NumberOrNull here and readInt64 in fromJson.
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data),
        )
    }
    
    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowPublishResponse? {
            if (json == null) return null
            return DeveloperApiWorkFlowPublishResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiWorkFlowPublishData.fromJson(it) },
            )
        }
    }
}
