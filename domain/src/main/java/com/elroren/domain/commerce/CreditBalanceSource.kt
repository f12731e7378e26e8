/*
 * Lists credit source categories, each with a fixed Chinese display label.
 */
package com.elroren.domain.commerce

enum class CreditBalanceSource(val label: String) {
    Subscription("订阅积分"),
    Purchased("已购积分"),
    Activity("活动积分"),
    Other("其他积分"),
}
