/*
 * Declares two bare constants, None and CurrentAccount, with no fields or methods.
 */
package com.elroren.web.policy

enum class WebCookieProfile {
    None,
    CurrentAccount,
}
