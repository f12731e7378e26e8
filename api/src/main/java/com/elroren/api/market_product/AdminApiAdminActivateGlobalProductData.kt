/*
 * Holds one optional flag returned when a global product is activated, and maps it to and from a
 * BamValue object under the key "is_hit_ppe". toJson and fromJson use the same key spelling, so a
 * change to one must be made in the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class AdminApiAdminActivateGlobalProductData(
    public val isHitPpe: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_hit_ppe" to bamValueOrNull(isHitPpe)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminActivateGlobalProductData? {
            // A null object gives a null result, not an instance whose flag is null.
            if (json == null) {
                return null
            }

            return AdminApiAdminActivateGlobalProductData(
                isHitPpe = readBoolean(json.fields["is_hit_ppe"]),
            )
        }
    }
}
