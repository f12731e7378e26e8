package com.elroren.feature.agent

import java.util.Locale

private const val InitialExtensionBenefitPosition = "extension_store"

/**
 * The checks run in order, so any detail or benefit state hides the catalog status. "empty" is
 * reported only after the current catalog has loaded without an error.
 */
internal fun initialExtensionStateName(state: NewAgentInitialExtensionState): String =
    when {
        state.detailLoading -> "detail_loading"
        state.detailError != null -> "detail_error"
        state.detail != null -> "detail"
        state.benefitCheckingKey != null -> "benefit_checking"
        state.loading -> "loading"
        state.error != null -> "error"
        !state.loaded -> "idle"
        state.visibleOptions.isEmpty() -> "empty"
        else -> "content"
    }

/**
 * Locale.ROOT keeps the lowercased names the same whatever the device language.
 */
internal fun initialExtensionStateFlags(state: NewAgentInitialExtensionState): Map<String, String> =
    mapOf(
        "scope" to state.selectedScope.name.lowercase(Locale.ROOT),
        "kind" to state.selectedKind.name.lowercase(Locale.ROOT),
        "selected_bucket" to when (state.selectedCount) {
            0 -> "zero"
            1 -> "one"
            else -> "many"
        },
        "benefit_checking" to (state.benefitCheckingKey != null).toString(),
    )
