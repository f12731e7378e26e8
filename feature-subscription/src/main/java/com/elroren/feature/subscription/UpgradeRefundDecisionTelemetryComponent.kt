/*
 * Telemetry components for the decision flow: three popups and five buttons, each carrying a fixed
 * snake_case wireValue string. Renaming a constant leaves its wireValue unchanged, since the
 * string is stored separately from the name.
 */
package com.elroren.feature.subscription

enum class UpgradeRefundDecisionTelemetryComponent(val wireValue: String) {
    DecisionPopup("upgrade_refund_decision_popup"),
    RefundConfirmationPopup("upgrade_refund_confirmation_popup"),
    RetainSuccessPopup("upgrade_refund_retain_success_popup"),
    CloseButton("close_upgrade_refund_decision_button"),
    RetainButton("retain_remaining_benefits_button"),
    RequestRefundButton("request_remaining_benefits_refund_button"),
    ConfirmRefundButton("refund_remaining_benefits_button"),
    AcknowledgeRetainedButton("confirm_upgrade_refund_retain_result_button"),
}
