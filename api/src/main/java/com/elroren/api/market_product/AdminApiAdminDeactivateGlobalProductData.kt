/*
 * Mirrors the activate data type for deactivation. It holds one optional flag under "is_hit_ppe",
 * which toJson writes and fromJson reads with readBoolean.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class AdminApiAdminDeactivateGlobalProductData(
    public val isHitPpe: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("is_hit_ppe" to bamValueOrNull(isHitPpe))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminDeactivateGlobalProductData? {
            // A null object gives a null result, not an instance whose flag is null.
            if (json == null) {
                return null
            }

            return AdminApiAdminDeactivateGlobalProductData(
                isHitPpe = readBoolean(json.fields["is_hit_ppe"]),
            )
        }
    }
}
