/*
 * Holds the payload of the admin subscription product detail reply and converts it to and from the
 * BamValue object form. toJson writes four snake_case keys through bamValueOrNull, and fromJson
 * reads the same keys back. The nested product info is decoded by
 * SubscriptionSubscriptionProductDetail.fromJson, so this class only wires the fields together.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class SubscriptionAdminGetSubscriptionProductDetailData(
    val productInfo: SubscriptionSubscriptionProductDetail? = null,
    val isHitPpe: Boolean? = null,
    val isActivated: Boolean? = null,
    val versionCode: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_info" to bamValueOrNull(this.productInfo),
        "is_hit_ppe" to bamValueOrNull(this.isHitPpe),
        "is_activated" to bamValueOrNull(this.isActivated),
        "version_code" to bamValueOrNull(this.versionCode),
    )

    companion object {
        // A null object gives null rather than an empty instance. Otherwise an instance is always
        // built, and each property takes whatever its read helper returns for that key.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionAdminGetSubscriptionProductDetailData? {
            if (json == null) return null
            return SubscriptionAdminGetSubscriptionProductDetailData(
                productInfo = readObject(json.fields["product_info"]) { bamObjectValue -> SubscriptionSubscriptionProductDetail.fromJson(bamObjectValue) },
                isHitPpe = readBoolean(json.fields["is_hit_ppe"]),
                isActivated = readBoolean(json.fields["is_activated"]),
                versionCode = readDouble(json.fields["version_code"]),
            )
        }
    }
}
