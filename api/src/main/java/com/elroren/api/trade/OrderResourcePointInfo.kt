/*
 * Wraps a resource point amount held as a String and maps it to and from a BamValue object under
 * resource_point_amount, through the int64 helpers bamInt64NumberOrNull and readInt64.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class OrderResourcePointInfo(
    val resourcePointAmount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_point_amount" to resourcePointAmount.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderResourcePointInfo? {
            // A null object yields a null result rather than an instance with all fields null.
            if (json == null) {
                return null
            }
            return OrderResourcePointInfo(
                resourcePointAmount = json.fields["resource_point_amount"].readInt64(),
            )
        }
    }
}
