/*
 * Models the reply to an admin workflow run: a code, a message and a nested AdminRunWorkflowData,
 * converted to and from a BamValue object. The nested data is decoded by
 * AdminRunWorkflowData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminRunWorkflowResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminRunWorkflowData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminRunWorkflowResponse? {
            if (json == null) return null
            return AdminRunWorkflowResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminRunWorkflowData.fromJson(it) },
            )
        }
    }
}
