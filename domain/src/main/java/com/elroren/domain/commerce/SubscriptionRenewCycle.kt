/*
 * Lists renewal periods from minute to year, each with a Chinese display label.
 */
package com.elroren.domain.commerce

enum class SubscriptionRenewCycle(
    val label: String,
) {
    Minute("分钟"),
    Hour("小时"),
    Day("天"),
    Week("周"),
    Month("月"),
    Year("年"),
}
