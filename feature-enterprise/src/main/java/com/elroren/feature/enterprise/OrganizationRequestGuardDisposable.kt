/*
 * Lets an OrganizationListRequestGuard serve as a DisposableEffect result, so the guard is
 * invalidated when Compose disposes the effect.
 */
package com.elroren.feature.enterprise

import androidx.compose.runtime.DisposableEffectResult

internal class OrganizationRequestGuardDisposable(
    private val requestGuard: OrganizationListRequestGuard,
) : DisposableEffectResult {
    override fun dispose() {
        requestGuard.invalidate()
    }
}
