/*
 * Declares two bare constants, None and CurrentAccountToken, with no fields or methods.
 */
package com.elroren.web.policy

enum class WebAuthHeaderProfile {
    None,
    CurrentAccountToken,
}
