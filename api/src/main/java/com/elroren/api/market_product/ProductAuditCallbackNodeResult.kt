/*
 * Holds the result of one node in an audit callback and converts it to and from a wire object.
 * toJson and fromJson use the same five snake_case keys, so renaming a key means changing both
 * methods.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProductAuditCallbackNodeResult(
    val statusCode: Double? = null,
    val statusMessage: String? = null,
    val nodeContext: String? = null,
    val nodeName: String? = null,
    val nodeType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status_code" to statusCode.bamValueOrNull(),
        "status_message" to statusMessage.bamValueOrNull(),
        "node_context" to nodeContext.bamValueOrNull(),
        "node_name" to nodeName.bamValueOrNull(),
        "node_type" to nodeType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(
            json: BamValue.ObjectValue?,
        ): ProductAuditCallbackNodeResult? {
            // A missing object gives null; otherwise each property is read from its own key,
            // independently of the others.
            if (json == null) return null
            return ProductAuditCallbackNodeResult(
                statusCode = json.fields["status_code"].readDouble(),
                statusMessage = json.fields["status_message"].readString(),
                nodeContext = json.fields["node_context"].readString(),
                nodeName = json.fields["node_name"].readString(),
                nodeType = json.fields["node_type"].readString(),
            )
        }
    }
}
