package com.elroren.launcher

/**
 * Returns a provider that always yields the generation captured at creation.
 */
internal fun productionSubscriptionRepositoryGenerationProvider(
    repositoryGeneration: Long,
): suspend () -> Long = {
    repositoryGeneration
}
