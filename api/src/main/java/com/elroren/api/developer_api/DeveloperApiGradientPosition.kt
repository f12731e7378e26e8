/*
 * Holds a gradient's left and right positions as optional doubles and converts them to and from a
 * BamValue object under the keys left and right.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class DeveloperApiGradientPosition(
    val left: Double? = null,
    val right: Double? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGradientPosition? {
            // A null object gives null rather than a position with both sides null.
            if (json == null) return null
            return DeveloperApiGradientPosition(
                left = json.fields["left"].readDouble(),
                right = json.fields["right"].readDouble(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // No range check is made on left or right, so any double is written exactly as it is
        // stored.
        return bamObject(
            "left" to left.bamValueOrNull(),
            "right" to right.bamValueOrNull(),
        )
    }
}
