/*
 * Key type pairing the starting auth step with the starting phone flow.
 */
package com.elroren.feature.auth

import com.bytedance.kmp.klay.ui.KlayKey

internal data class LoginPageKey(
    val initialStep: AuthStep,
    val initialPhoneFlow: AuthPhoneFlow,
) : KlayKey
