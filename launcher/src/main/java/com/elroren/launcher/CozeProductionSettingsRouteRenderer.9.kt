package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSettings
import com.elroren.feature.settings.SubscriptionLaunchParams
import com.elroren.feature.settings.SubscriptionPresentation
import java.util.concurrent.CancellationException

fun isSettingsUserInfoRoute(route: String): Boolean =
    route.substringBefore('?').substringBefore('#') == "settings/user-info"

// Only the upgrade-payment presentation needs the active overlay session for this exact route
// and a valid callback bundle; every other presentation is always allowed.
fun isSubscriptionRouteAuthorized(
    route: String,
    launchParams: SubscriptionLaunchParams,
    overlaySession: CozeUpgradePaymentOverlaySession?,
    activeOverlaySession: CozeUpgradePaymentOverlaySession?,
    callbackBundleValid: Boolean,
): Boolean {
    if (launchParams.presentation != SubscriptionPresentation.UpgradePayment) return true
    return overlaySession != null &&
        overlaySession === activeOverlaySession &&
        overlaySession.route == route &&
        callbackBundleValid
}

suspend fun loadSettingsCommerceSettings(
    loadSettings: suspend () -> Result<CommerceSettings>,
    expectedAccountGeneration: Long,
    currentAccountGeneration: () -> Long,
    isPageActive: () -> Boolean,
    onFailure: (Throwable) -> Unit,
): CommerceSettings? {
    if (!isCurrentRequest(isPageActive, currentAccountGeneration, expectedAccountGeneration)) return null
    val result = try {
        loadSettings()
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        // A stale request returns null silently, while a current failure is reported and falls
        // back to default settings.
        if (!isCurrentRequest(isPageActive, currentAccountGeneration, expectedAccountGeneration)) return null
        onFailure(throwable)
        return CommerceSettings()
    }
    // A Result can also carry cancellation, which is rethrown the same way.
    result.exceptionOrNull()?.let { throwable ->
        if (throwable is CancellationException) throw throwable
        if (!isCurrentRequest(isPageActive, currentAccountGeneration, expectedAccountGeneration)) return null
        onFailure(throwable)
        return CommerceSettings()
    }
    // Checked again because the page or account may have changed while loading.
    if (!isCurrentRequest(isPageActive, currentAccountGeneration, expectedAccountGeneration)) return null
    return result.getOrThrow()
}

// A request is stale once the page is no longer active or the account generation has changed.
private fun isCurrentRequest(
    isPageActive: () -> Boolean,
    currentAccountGeneration: () -> Long,
    expectedAccountGeneration: Long,
): Boolean {
    return isPageActive() && currentAccountGeneration() == expectedAccountGeneration
}

fun appVersionNameFromCode(versionCode: String): String {
    if (versionCode.length < 5 || !versionCode.all { it.isDigit() }) return versionCode
    // Anything shorter than five characters or not all digits is returned unchanged, and digits
    // past the fifth are ignored.
    val major = versionCode.substring(0, 1).toInt()
    // One major digit, then two each for minor and patch, so "10203" gives "1.2.3" and "12345"
    // gives "1.23.45".
    val minor = versionCode.substring(1, 3).toInt()
    val patch = versionCode.substring(3, 5).toInt()
    return "$major.$minor.$patch"
}
