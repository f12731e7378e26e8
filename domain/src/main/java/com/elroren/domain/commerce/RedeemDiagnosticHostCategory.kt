/*
 * Categories of hosts, where wireValue is the text written under host_category.
 */
package com.elroren.domain.commerce

enum class RedeemDiagnosticHostCategory(val wireValue: String) {
    CozeWeb("coze_web"),
    AppApi("app_api"),
    Coding("coding"),
    Unknown("unknown")
}
