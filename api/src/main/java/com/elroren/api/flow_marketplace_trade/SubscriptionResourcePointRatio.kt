/*
 * Describes a point pricing rate (points, price, currency and decimal places) and maps it to and
 * from a BamValue object, with the same keys in toJson and fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 点数费率
 */
data class SubscriptionResourcePointRatio(
    /**
     * 点数。
     */
    val point: String? = null,
    /**
     * 价格。
     */
    val price: String? = null,
    /**
     * 货币。
     */
    val currency: String? = null,
    /**
     * 小数位。
     */
    val decimalNum: Double? = null,
) : BamJsonSerializable {
    /**
     * Point and price are Strings sent through the int64 helpers, so large integers stay as text
     * in Kotlin. decimal_num is a plain Double.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "point" to bamInt64NumberOrNull(point),
        "price" to bamInt64NumberOrNull(price),
        "currency" to bamValueOrNull(currency),
        "decimal_num" to bamValueOrNull(decimalNum),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionResourcePointRatio? {
            // A null object returns null. Any absent key leaves only that field null.
            if (json == null) return null
            return SubscriptionResourcePointRatio(
                point = readInt64(json.fields["point"]),
                price = readInt64(json.fields["price"]),
                currency = readString(json.fields["currency"]),
                decimalNum = readDouble(json.fields["decimal_num"]),
            )
        }
    }
}
