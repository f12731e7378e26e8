/*
 * Converts an order's resource point amount to and from a BamValue JSON object, with toJson and
 * the companion fromJson sharing the key "resource_point_amount".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class OrderResourcePointInfo(
    public val resourcePointAmount: String? = null
) : BamJsonSerializable {
    /**
     * The amount stays a String in the model, and bamInt64NumberOrNull writes it in the int64 JSON
     * form that readInt64 reads back in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "resource_point_amount" to bamInt64NumberOrNull(resourcePointAmount),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderResourcePointInfo? {
            if (json == null) return null
            return OrderResourcePointInfo(
                resourcePointAmount = readInt64(json.fields["resource_point_amount"]),
            )
        }
    }
}
