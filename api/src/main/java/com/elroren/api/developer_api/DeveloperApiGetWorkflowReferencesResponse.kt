/*
 * Models the reply to a workflow references query: a code, a message and an optional
 * DeveloperApiWorkflowReferencesData payload, converted to and from a BamValue object. fromJson
 * passes the nested data object to that type's own fromJson, and toJson writes it back through
 * bamValueOrNull, so the two classes stay in step.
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

data class DeveloperApiGetWorkflowReferencesResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWorkflowReferencesData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowReferencesResponse? {
            if (json == null) return null
            return DeveloperApiGetWorkflowReferencesResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { DeveloperApiWorkflowReferencesData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )
    }
}
