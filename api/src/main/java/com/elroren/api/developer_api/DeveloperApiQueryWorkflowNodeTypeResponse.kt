/*
 * Wraps the reply to a node-type query: a code, a message and a nested
 * DeveloperApiWorkflowNodeTypeData payload, all nullable. toJson passes the payload whole to
 * bamValueOrNull, while fromJson rebuilds it by handing the data object to
 * DeveloperApiWorkflowNodeTypeData.fromJson inside readObject.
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

public data class DeveloperApiQueryWorkflowNodeTypeResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val `data`: DeveloperApiWorkflowNodeTypeData? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this@DeveloperApiQueryWorkflowNodeTypeResponse.code),
        "msg" to bamValueOrNull(this@DeveloperApiQueryWorkflowNodeTypeResponse.msg),
        "data" to bamValueOrNull(this@DeveloperApiQueryWorkflowNodeTypeResponse.`data`)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryWorkflowNodeTypeResponse? {
            if (json == null) return null
            return DeveloperApiQueryWorkflowNodeTypeResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { DeveloperApiWorkflowNodeTypeData.fromJson(it) }
            )
        }
    }
}
