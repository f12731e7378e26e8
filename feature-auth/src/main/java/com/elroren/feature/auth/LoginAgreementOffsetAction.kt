/*
 * Two-case result: a URL to open, or a case carrying nothing.
 */
package com.elroren.feature.auth

internal sealed interface LoginAgreementOffsetAction {
    data class OpenLink(val url: String) : LoginAgreementOffsetAction
    data object NonLink : LoginAgreementOffsetAction
}
