/*
 * Remembers an upgrade route opened from voiceprint onboarding using two flags: commitOpen arms
 * it, and resolve, observeRoute or completeOverlay report the armed state once, then clear it.
 */
package com.elroren.feature.listening

/**
 * Tracks an upgrade route opened from voiceprint onboarding, so that the flow can return to
 * onboarding once the voiceprint route is shown again after the upgrade route.
 */
class ListeningVoiceprintUpgradeReturnGuard {
    private var waitingForOnboardingReturn = false
    private var upgradeRouteOpened = false

    /**
     * Example: after commitOpen(true), resolve(true) gives ReturnToOnboarding and disarms, so a
     * second resolve(true) gives OpenUpgrade; resolve(false) always disarms.
     */
    fun resolve(returnToOnboarding: Boolean): ListeningVoiceprintUpgradeResolution {
        if (!returnToOnboarding) {
            reset()
            return ListeningVoiceprintUpgradeResolution.OpenUpgrade
        }
        if (!waitingForOnboardingReturn) {
            return ListeningVoiceprintUpgradeResolution.OpenUpgrade
        }

        reset()
        return ListeningVoiceprintUpgradeResolution.ReturnToOnboarding
    }

    fun commitOpen(returnToOnboarding: Boolean) {
        if (!returnToOnboarding) {
            return
        }

        waitingForOnboardingReturn = true
        upgradeRouteOpened = false
    }

    /**
     * A call with false and then one with true returns true once; true before any false returns
     * false and keeps waiting.
     */
    fun observeRoute(isVoiceprintRoute: Boolean): Boolean {
        if (!waitingForOnboardingReturn) {
            return false
        }
        if (!isVoiceprintRoute) {
            upgradeRouteOpened = true
            return false
        }
        if (!upgradeRouteOpened) {
            return false
        }

        reset()
        return true
    }

    /**
     * Reports whether the guard was armed, and disarms it either way.
     */
    fun completeOverlay(): Boolean {
        val shouldReopen = waitingForOnboardingReturn
        reset()
        return shouldReopen
    }

    fun reset() {
        waitingForOnboardingReturn = false
        upgradeRouteOpened = false
    }
}
