/*
 * Character span [start, end) of one agreement link within annotated text, together with the
 * link's URL.
 */
package com.elroren.feature.auth

data class LoginAgreementLinkRange(
    val start: Int,
    val end: Int,
    val url: String,
)
