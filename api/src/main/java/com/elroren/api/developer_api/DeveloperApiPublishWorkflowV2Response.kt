/*
 * Holds the result of a workflow publish call as a code, a message and a nested data object, and
 * maps each one to the same key in both directions.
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

data class DeveloperApiPublishWorkflowV2Response constructor(
        val code: String? = null,
        val msg: String? = null,
        val data: DeveloperApiPublishWorkflowV2Data? = null
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin yet goes out through the int64 helper, matching readInt64 in
     * fromJson.
     */
    override fun toJson() = bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishWorkflowV2Response? {
            val obj = json ?: return null
            return DeveloperApiPublishWorkflowV2Response(
                    code = obj.fields["code"].readInt64(),
                    msg = obj.fields["msg"].readString(),
                    data = obj.fields["data"].readObject { DeveloperApiPublishWorkflowV2Data.fromJson(it) }
            )
        }
    }
}
