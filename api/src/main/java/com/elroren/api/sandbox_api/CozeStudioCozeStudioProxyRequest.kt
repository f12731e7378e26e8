/*
 * Holds the path suffix and task identifier for a proxy request and maps them to and from a
 * BamValue object, with toJson and fromJson using the same two keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeStudioCozeStudioProxyRequest(
    val suffix: String? = null,
    val xSandboxTaskid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suffix" to suffix.bamValueOrNull(),
        "x-sandbox-taskid" to xSandboxTaskid.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeStudioCozeStudioProxyRequest? {
            if (json == null) return null
            return CozeStudioCozeStudioProxyRequest(
                suffix = json.fields["suffix"].readString(),
                xSandboxTaskid = json.fields["x-sandbox-taskid"].readString(),
            )
        }
    }
}
