/*
 * Lists the diagnostic outcomes, each paired with the lowercase snake_case string used as its wire
 * value.
 */
package com.elroren.domain.commerce

enum class CommercePaymentDiagnosticResult(val wireValue: String) {
    SUCCESS("success"),
    CANCELED("canceled"),
    FAILED("failed"),
    UNAVAILABLE("unavailable"),
    SHOW_COUNTER("show_counter"),
    UNKNOWN("unknown"),
    ONGOING("ongoing"),
}
