/*
 * Resolves the skill experience route for the deploy route's project, navigating on success and
 * showing an error toast otherwise.
 */
package com.elroren.launcher

import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun openCozeCodingProjectDeploySkillExperience(
    args: CozeCodingProjectDeployRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
) {
    // navigate is never called when the route lookup fails.
    codingSkillExperienceRoute(
        projectId = args.projectId,
        repositories = repositories,
    ).onSuccess(navigate)
        .onFailure { error ->
            CozeToastManager.showError(error.message ?: "技能体验打开失败")
        }
}
