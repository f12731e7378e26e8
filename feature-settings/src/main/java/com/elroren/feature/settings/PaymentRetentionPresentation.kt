/*
 * Plain text holder for a retention dialog: title, subtitle, benefit lines and two choice labels.
 */
package com.elroren.feature.settings

data class PaymentRetentionPresentation(
    val title: String,
    val subtitle: String,
    val benefits: List<String>,
    val keepPaymentText: String,
    val exitPaymentText: String,
)
