/*
 * Tracks whether the schedule page is shown. It emits a ScreenVisible intent when the page becomes
 * visible, when its activation token changes while visible, or when a detail mutation invalidates
 * it.
 */
package com.elroren.feature.schedule

data class SchedulePageVisibilityState(
    val visible: Boolean = false,
    val hasBeenVisible: Boolean = false,
    val lastActivationToken: Long = 0L,
) {
    fun update(
        pageVisible: Boolean,
        activationToken: Long = 0L,
        detailMutationInvalidated: Boolean = false,
    ): SchedulePageVisibilityTransition {
        // A token of zero or below counts as absent, so the last known token is kept.
        val effectiveToken = activationToken.takeIf { it > 0L } ?: lastActivationToken
        if (!pageVisible) {
            return SchedulePageVisibilityTransition(
                state = copy(visible = false, lastActivationToken = effectiveToken),
            )
        }

        // A changed token only triggers an intent if the page was already visible, since a
        // hidden-to-visible change emits one anyway.
        val activationChanged = visible && effectiveToken != lastActivationToken
        if (visible && !activationChanged && !detailMutationInvalidated) {
            return SchedulePageVisibilityTransition(state = this)
        }

        // forceRefresh is false only on the first appearance without invalidation.
        return SchedulePageVisibilityTransition(
            state = copy(visible = true, hasBeenVisible = true, lastActivationToken = effectiveToken),
            intent = ScheduleScreenIntent.ScreenVisible(
                forceRefresh = hasBeenVisible || detailMutationInvalidated,
            ),
        )
    }
}
