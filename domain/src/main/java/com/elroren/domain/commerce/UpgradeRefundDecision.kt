/*
 * Lists the two refund choices, each paired with a fixed lowercase wireValue string.
 */
package com.elroren.domain.commerce

enum class UpgradeRefundDecision(val wireValue: String) {
    Refund("refund"),
    Retain("retain"),
}
