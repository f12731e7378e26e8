/*
 * Supplies the Android choices to commerce composables: the NativePay purchase channel and the
 * Android platform, each remembered per call site.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.commerce.SubscriptionPurchaseChannel

@Composable
fun rememberSubscriptionPurchaseChannel(): SubscriptionPurchaseChannel = remember {
    SubscriptionPurchaseChannel.NativePay
}

@Composable
fun rememberSettingsCommercePlatform(): SettingsCommercePlatform = remember {
    SettingsCommercePlatform.Android
}

@Composable
fun rememberSubscriptionCancellationStateHolder(): SubscriptionCancellationStateHolder =
    subscriptionCancellationStateHolder

/**
 * This is a single top-level instance, so every call to
 * rememberSubscriptionCancellationStateHolder returns the same holder across compositions.
 */
private val subscriptionCancellationStateHolder = SubscriptionCancellationStateHolder()
