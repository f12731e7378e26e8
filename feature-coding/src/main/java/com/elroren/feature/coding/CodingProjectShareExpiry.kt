/*
 * Defines the share-expiry choices, each with a display label, the string sent over the wire and a
 * duration in milliseconds; Permanent uses zero for both, and the companion maps wire strings back
 * and names OneDay as the fallback.
 */
package com.elroren.feature.coding

enum class CodingProjectShareExpiry(
    val label: String,
    val wireValue: String,
    val durationMillis: Long,
) {
    OneHour(label = "1 小时", wireValue = "3600000", durationMillis = 60L * 60L * 1000L),
    SixHours(label = "6 小时", wireValue = "21600000", durationMillis = 6L * 60L * 60L * 1000L),
    OneDay(label = "24 小时", wireValue = "86400000", durationMillis = 24L * 60L * 60L * 1000L),
    SevenDays(label = "7 天", wireValue = "604800000", durationMillis = 7L * 24L * 60L * 60L * 1000L),
    ThirtyDays(label = "30 天", wireValue = "2592000000", durationMillis = 30L * 24L * 60L * 60L * 1000L),
    Permanent(label = "永久", wireValue = "0", durationMillis = 0L),
    ;

    companion object {
        val Default: CodingProjectShareExpiry = OneDay

        /**
         * Exact string match, so null or any unlisted value yields null.
         */
        fun fromWireValue(value: String?): CodingProjectShareExpiry? =
            entries.firstOrNull { it.wireValue == value }
    }
}
