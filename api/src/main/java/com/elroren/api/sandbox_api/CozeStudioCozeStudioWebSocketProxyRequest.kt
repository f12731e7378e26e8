/*
 * Holds the suffix and task identifier for a websocket proxy request and converts them to and from
 * a BamValue object. Its keys match those of the plain proxy request, so both encode to the same
 * shape.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeStudioCozeStudioWebSocketProxyRequest(
    val suffix: String? = null,
    val xSandboxTaskid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suffix" to suffix.bamValueOrNull(),
        "x-sandbox-taskid" to xSandboxTaskid.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeStudioCozeStudioWebSocketProxyRequest? {
            // A null input yields null, so callers must handle a missing request.
            if (json == null) return null
            return CozeStudioCozeStudioWebSocketProxyRequest(
                suffix = json.fields["suffix"].readString(),
                xSandboxTaskid = json.fields["x-sandbox-taskid"].readString(),
            )
        }
    }
}
