/*
 * Maps a workflow-run reply between the BamValue tree and a typed value. toJson builds an object
 * keyed code, msg and data, and fromJson reads the same keys back, handing the nested data object
 * to DeveloperApiRunWorkFlowData.fromJson.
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

data class DeveloperApiRunWorkFlowResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiRunWorkFlowData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null json yields null, and an absent key hands null to its reader.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRunWorkFlowResponse? =
            json?.let {
                DeveloperApiRunWorkFlowResponse(
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(it.fields["data"]) { value -> DeveloperApiRunWorkFlowData.fromJson(value) },
                )
            }
    }
}
