/*
 * Wraps a template tag reply made of a code, a message and a DeveloperApiWorkFlowTemplateTagData
 * payload, and converts it to and from a Bam JSON object. It follows the same layout as the
 * publish response and differs only in the payload type read from data.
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

public data class DeveloperApiWorkFlowTemplateTagResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWorkFlowTemplateTagData? = null,
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data),
        )
    }
    
    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowTemplateTagResponse? {
            if (json == null) return null
            return DeveloperApiWorkFlowTemplateTagResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiWorkFlowTemplateTagData.fromJson(it) },
            )
        }
    }
}
