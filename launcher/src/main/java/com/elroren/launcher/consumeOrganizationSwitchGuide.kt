/*
 * Asks the organization switch guide store to consume the current user's pending switch guide.
 */
package com.elroren.launcher

internal suspend fun consumeOrganizationSwitchGuide(
  repositories: CozeProductionRepositories,
) {
  repositories.organizationSwitchGuideStore.consumeCurrentUserSwitchGuidePending()
}
