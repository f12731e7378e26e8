/*
 * Converts a workflow list reply of code, message and data to and from the JSON value model, and
 * hands the nested data object to DeveloperApiWorkFlowListData.fromJson.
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

data class DeveloperApiWorkFlowListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWorkFlowListData? = null
) : BamJsonSerializable {
    /**
     * code is a String here but goes through bamInt64NumberOrNull, and fromJson reads it with
     * readInt64, unlike msg; keep the two helpers paired if the type changes.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowListResponse? {
            if (json == null) {
                return null
            }

            return DeveloperApiWorkFlowListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { data -> DeveloperApiWorkFlowListData.fromJson(data) }
            )
        }
    }
}
