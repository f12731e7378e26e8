/*
 * Pairs an agreement's display title with the URL it points to.
 */
package com.elroren.feature.settings

data class BindPhoneAgreement(
    val title: String,
    val url: String,
)
