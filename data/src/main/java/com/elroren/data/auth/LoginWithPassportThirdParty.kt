/*
 * Passes the third-party type and code into loginWithPassportThirdPartyRequest, which is executed
 * inside authSessionFlowRepository.runLogin.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.ThirdPartyLoginType

internal suspend fun loginWithPassportThirdParty(
    type: ThirdPartyLoginType,
    code: String
) = LoginRepository.authSessionFlowRepository.runLogin {
    loginWithPassportThirdPartyRequest(type, code)
}
