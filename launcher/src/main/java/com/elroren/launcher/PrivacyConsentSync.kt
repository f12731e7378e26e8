/*
 * Forwards the current privacy consent flag to the achievement coordinator. When the coordinator
 * is null, the flag is never read.
 */
package com.elroren.launcher

private class PrivacyConsentSync(
    private val coordinator: AchievementRuntimeCoordinator?,
    private val isPrivacyConsentAgreed: () -> Boolean,
) {
    fun sync() {
        coordinator?.setPrivacyConsentGranted(isPrivacyConsentAgreed())
    }
}
