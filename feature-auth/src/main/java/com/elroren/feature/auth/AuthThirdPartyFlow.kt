/*
 * Selects Passport or Volcano handling for third-party authorization, paired with a login type in
 * RequestThirdPartyAuth.
 */
package com.elroren.feature.auth

enum class AuthThirdPartyFlow {
    Passport,
    Volcano,
}
