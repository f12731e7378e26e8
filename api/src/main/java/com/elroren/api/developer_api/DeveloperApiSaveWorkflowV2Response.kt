/*
 * Holds a save-workflow reply as a code, a message and nested data, and maps it to and from a
 * BamValue object keyed by code, msg and data.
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

data class DeveloperApiSaveWorkflowV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiSaveWorkflowV2Data? = null
) : BamJsonSerializable {
    /**
     * code is a String here but goes on the wire as an int64 number, which matches the readInt64
     * call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSaveWorkflowV2Response? {
            // A null object gives a null response rather than a response whose fields are all
            // null.
            if (json == null) return null
            return DeveloperApiSaveWorkflowV2Response(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { DeveloperApiSaveWorkflowV2Data.fromJson(it) }
            )
        }
    }
}
