/*
 * Lists five payment diagnostic stages, from order creation to result receipt, each with a
 * snake_case wire string.
 */
package com.elroren.domain.commerce

enum class CommercePaymentDiagnosticStage(
    val wireValue: String,
) {
    ORDER_CREATED("order_created"),
    PAY_REQUEST_READY("pay_request_ready"),
    PLATFORM_LAUNCHED("platform_launched"),
    WAITING_RESULT("waiting_result"),
    RESULT_RECEIVED("result_received"),
}
