/*
 * Suspending accessor returning the repositories' current extension benefit level.
 */
package com.elroren.launcher

internal suspend fun loadExtensionBenefitLevel(repositories: CozeProductionRepositories): Int {
    return repositories.currentExtensionBenefitLevel()
}
