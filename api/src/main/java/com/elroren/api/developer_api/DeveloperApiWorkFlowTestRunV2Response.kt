/*
 * Wraps a workflow test-run reply made of a code, a message and nested run data, each under its
 * own JSON key. The nested data passes through DeveloperApiWorkFlowTestRunDataV2's toJson and
 * fromJson, so the two classes must agree on the data keys.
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

data class DeveloperApiWorkFlowTestRunV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWorkFlowTestRunDataV2? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null object yields null. The data field is decoded by readObject, which hands the
        // nested object to the data class's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowTestRunV2Response? {
            if (json == null) return null
            return DeveloperApiWorkFlowTestRunV2Response(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { DeveloperApiWorkFlowTestRunDataV2.fromJson(it) },
            )
        }
    }
}
