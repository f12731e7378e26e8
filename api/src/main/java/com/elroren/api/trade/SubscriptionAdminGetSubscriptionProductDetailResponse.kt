/*
 * Wraps the admin subscription product detail reply, made of a data payload, a numeric code and a
 * message, and converts it to and from BamValue. Parsing a response decodes the whole tree,
 * because the data object goes through SubscriptionAdminGetSubscriptionProductDetailData.fromJson,
 * which in turn decodes the product info.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionAdminGetSubscriptionProductDetailResponse(
    val data: SubscriptionAdminGetSubscriptionProductDetailData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )

    companion object {
        // A null object gives null. Otherwise an instance is always built, and each property is
        // whatever its read helper returns for that key.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionAdminGetSubscriptionProductDetailResponse? {
            if (json == null) return null
            return SubscriptionAdminGetSubscriptionProductDetailResponse(
                data = readObject(json.fields["data"]) { bamObjectValue -> SubscriptionAdminGetSubscriptionProductDetailData.fromJson(bamObjectValue) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
