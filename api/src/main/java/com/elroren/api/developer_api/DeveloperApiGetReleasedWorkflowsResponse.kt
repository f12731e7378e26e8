/*
 * Holds a released-workflows reply made of code, msg and a nested
 * DeveloperApiReleasedWorkflowData. It converts that reply to and from a BamValue object under the
 * same three keys, so toJson output passed back to fromJson fills the same fields.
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

// Response carrying released workflow data
data class DeveloperApiGetReleasedWorkflowsResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiReleasedWorkflowData? = null,
) : BamJsonSerializable {
    /**
     * code is written with the int64 helper, while msg and data go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null; otherwise a response is built from whichever keys are present,
        // and data is parsed by DeveloperApiReleasedWorkflowData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetReleasedWorkflowsResponse? = if (json == null) null else
            DeveloperApiGetReleasedWorkflowsResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiReleasedWorkflowData.fromJson(it) },
            )
    }
}
