/*
 * Shapes the V2 workflow query reply as code, msg and a DeveloperApiWorkflowV2Data payload, all
 * nullable, and converts it to and from a BamValue object. fromJson hands the nested data object
 * to DeveloperApiWorkflowV2Data.fromJson through readObject, so that payload is parsed by its own
 * rules.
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

public data class DeveloperApiQueryWorkflowV2Response(
    public val code: String? = null,
    public val msg: String? = null,
    public val `data`: DeveloperApiWorkflowV2Data? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this@DeveloperApiQueryWorkflowV2Response.code),
        "msg" to bamValueOrNull(this@DeveloperApiQueryWorkflowV2Response.msg),
        "data" to bamValueOrNull(this@DeveloperApiQueryWorkflowV2Response.`data`)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryWorkflowV2Response? {
            if (json == null) return null
            return DeveloperApiQueryWorkflowV2Response(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { DeveloperApiWorkflowV2Data.fromJson(it) }
            )
        }
    }
}
