/*
 * Models the reply to a batch change as per-change results plus a numeric code and a message,
 * written to and read from a JSON object under the keys results, code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field defaults to null, so the response can be built with any subset of fields.
 */
data class McpAgentBatchSetAgentMcpResponse(
    val results: List<McpAgentAgentMcpChangeResult>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "results" to results.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpAgentBatchSetAgentMcpResponse? {
            // A null object yields null; otherwise each key is read on its own.
            if (json == null) return null

            return McpAgentBatchSetAgentMcpResponse(
                results = json.fields["results"].readList { it.readObject { McpAgentAgentMcpChangeResult.fromJson(it) } },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
