/*
 * Holds the single boolean result of a workflow publish call and converts it to and from a
 * BamValue object under the res key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiWorkFlowPublishData(
    val res: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("res" to bamValueOrNull(res))

    companion object {
        // A null object yields null. Otherwise res comes from readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowPublishData? {
            if (json == null) return null
            return DeveloperApiWorkFlowPublishData(
                res = readBoolean(json.fields["res"]),
            )
        }
    }
}
