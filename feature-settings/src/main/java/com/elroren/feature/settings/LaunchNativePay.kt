package com.elroren.feature.settings

import androidx.compose.runtime.State
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.NativePayRequest

// Reads the launcher at call time so the most recent one is always used.
internal suspend fun launchNativePay(
    latestLaunchNativePay: State<suspend (NativePayRequest) -> CommercePaymentLaunchResult>,
    request: NativePayRequest,
): CommercePaymentLaunchResult = latestLaunchNativePay.value(request)
