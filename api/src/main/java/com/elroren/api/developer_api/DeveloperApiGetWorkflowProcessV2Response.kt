/*
 * Models the reply to a workflow process query: a code, a message and an optional nested process
 * data object, converted to and from a BamValue object. Parsing the data key is handed to
 * DeveloperApiGetWorkFlowProcessData.fromJson, and serialising passes data to bamValueOrNull, so
 * the nested type controls its own JSON form.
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

data class DeveloperApiGetWorkflowProcessV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetWorkFlowProcessData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowProcessV2Response? {
            // A null object gives null rather than an empty response.
            if (json == null) return null
            return DeveloperApiGetWorkflowProcessV2Response(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { DeveloperApiGetWorkFlowProcessData.fromJson(it) },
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
