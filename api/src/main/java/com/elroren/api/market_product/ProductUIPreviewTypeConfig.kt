/*
 * Maps a UI preview type, a validity flag and a reason string to and from a BamValue object under
 * the keys UIPreviewType, IsValid and Reason.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProductUIPreviewTypeConfig(
    val uIPreviewType: ProductCommonUIPreviewType? = null,
    val isValid: Boolean? = null,
    val reason: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "UIPreviewType" to bamValueOrNull(uIPreviewType),
        "IsValid" to bamValueOrNull(isValid),
        "Reason" to bamValueOrNull(reason)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductUIPreviewTypeConfig? {
            if (json == null) return null
            return ProductUIPreviewTypeConfig(
                uIPreviewType = ProductCommonUIPreviewType.fromJson(json.fields["UIPreviewType"]),
                isValid = readBoolean(json.fields["IsValid"]),
                reason = readString(json.fields["Reason"])
            )
        }
    }
}
