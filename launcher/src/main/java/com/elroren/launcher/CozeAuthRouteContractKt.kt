/*
 * Turns auth route strings into a contract, then uses that contract to choose between plain
 * authentication setup and an account switch for one generation. The same contract decides whether
 * a login failure is reported to the lifecycle as a failed switch. volcanoPhoneAccountRoute builds
 * the route string that parseCozeAuthRoute reads back as such a switch.
 */
@file:JvmName("CozeAuthRouteContractKt")

package com.elroren.launcher

import com.elroren.feature.auth.AuthPhoneFlow
import com.elroren.feature.auth.AuthStep
import com.elroren.feature.auth.AuthUiEffect

/**
 * Only the part before '?' is compared, so "login?x=1" still counts.
 */
internal fun isCozeAuthenticationRoute(route: String): Boolean =
    when (route.substringBefore("?")) {
        "login", "phone-account" -> true
        else -> false
    }

// Most callers ask the route itself.
@JvmName("isCozeAuthenticationRouteExt")
internal fun String.isCozeAuthenticationRoute(): Boolean = isCozeAuthenticationRoute(this)

internal fun parseCozeAuthRoute(route: String): CozeAuthRouteContract {
    // A route without '?' yields one blank item that is dropped, giving an empty map; duplicate
    // keys keep the last value, and an item without '=' maps to "".
    val query = route.substringAfter("?", "").split("&").mapNotNull { item ->
        val key = item.substringBefore("=", item)
        if (key.isBlank()) null else key to item.substringAfter("=", "")
    }.toMap()
    val isVolcano = query["step"] == "loginphone" && query["source"] == "volcano"
    return CozeAuthRouteContract(
        initialStep = if (route.substringBefore("?") == "phone-account") {
            AuthStep.PhoneLogin
        } else {
            AuthStep.Landing
        },
        phoneFlow = if (isVolcano) AuthPhoneFlow.Volcano else AuthPhoneFlow.Passport,
        switchGeneration = query["switchGeneration"]?.toLongOrNull(),
    )
}

/**
 * Parsing this back gives PhoneLogin, Volcano and the generation, e.g. 7, so isVolcanoSwitch
 * holds.
 */
internal fun volcanoPhoneAccountRoute(switchGeneration: Long): String =
    "phone-account?step=loginphone&source=volcano&switchGeneration=$switchGeneration"

internal suspend fun <Scope : Any> initializeCozeAuthRoute(
    contract: CozeAuthRouteContract,
    lifecycle: AccountScopeSwitchLifecycle<Scope>,
    tracker: AccountScopeInitializationTracker,
): Result<Unit> {
    if (!contract.isVolcanoSwitch) {
        return initializeAuthentication(lifecycle, tracker)
    }
    // isVolcanoSwitch already ensured switchGeneration is non-null, so this check cannot fail.
    return initializeSwitch(
        lifecycle,
        tracker,
        checkNotNull(contract.switchGeneration),
    )
}

internal fun <Scope : Any> failCozeAuthRoute(
    contract: CozeAuthRouteContract,
    lifecycle: AccountScopeSwitchLifecycle<Scope>,
    identityChanged: Boolean,
): Boolean {
    // Returns false without touching the lifecycle unless the contract is a Volcano switch.
    val generation = contract.switchGeneration.takeIf { contract.isVolcanoSwitch } ?: return false
    return lifecycle.switchFailed(
        generation,
        identityChanged,
    )
}

internal fun <Scope : Any> failCozeAuthRoute(
    contract: CozeAuthRouteContract,
    lifecycle: AccountScopeSwitchLifecycle<Scope>,
    failure: AuthUiEffect.LoginFailure,
): Boolean = failCozeAuthRoute(
    contract = contract,
    lifecycle = lifecycle,
    identityChanged = failure.identityChanged,
)

/**
 * onSwitchFailed runs only when switchFailed returned true.
 */
internal fun <Scope : Any> handleCozeAuthRouteFailure(
    contract: CozeAuthRouteContract,
    lifecycle: AccountScopeSwitchLifecycle<Scope>,
    failure: AuthUiEffect.LoginFailure,
    onSwitchFailed: () -> Unit,
): Boolean = failCozeAuthRoute(
    contract = contract,
    lifecycle = lifecycle,
    failure = failure,
).also { failed -> if (failed) onSwitchFailed() }
