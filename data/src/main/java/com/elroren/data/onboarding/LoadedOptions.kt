/*
 * Bundles loaded onboarding options with input texts, an optional report id and their cache
 * source.
 */
package com.elroren.data.onboarding

import com.elroren.domain.onboarding.AgentOnboardingOption

internal data class LoadedOptions(
    val options: List<AgentOnboardingOption>,
    val inputTitle: String,
    val inputPlaceholder: String,
    val actionReportId: String?,
    val source: CacheSource,
)
