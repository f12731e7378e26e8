/*
 * Wraps a composable lambda as a function object whose invoke just composes it.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable

private class SubscriptionContentHost(
    private val subscriptionContent: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        subscriptionContent()
    }
}
