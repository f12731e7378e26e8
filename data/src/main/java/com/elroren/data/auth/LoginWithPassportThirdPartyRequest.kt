/*
 * Forwards the third-party login type and code unchanged to
 * authRepository.loginWithPassportThirdParty, outside any runLogin block.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.ThirdPartyLoginType

internal suspend fun loginWithPassportThirdPartyRequest(
    type: ThirdPartyLoginType,
    code: String
) = LoginRepository.authRepository.loginWithPassportThirdParty(type, code)
