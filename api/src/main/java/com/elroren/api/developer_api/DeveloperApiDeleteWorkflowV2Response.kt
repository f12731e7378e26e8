/*
 * Models the delete-workflow reply as code, msg and data, and converts it to and from a BamValue
 * object. fromJson reads each key back with the reader that matches the writer toJson used for it.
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

data class DeveloperApiDeleteWorkflowV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDeleteWorkflowV2Data? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written with bamInt64NumberOrNull and read back with readInt64,
     * unlike msg. If the type of one side changes, the other must change with it.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteWorkflowV2Response? = json?.let {
            DeveloperApiDeleteWorkflowV2Response(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(
                    it.fields["data"],
                ) { value -> DeveloperApiDeleteWorkflowV2Data.fromJson(value) },
            )
        }
    }
}
