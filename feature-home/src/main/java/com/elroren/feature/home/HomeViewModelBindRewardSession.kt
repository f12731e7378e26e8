/*
 * Forwards each reward state to the view model; a null session collects nothing.
 */
package com.elroren.feature.home

internal suspend fun HomeViewModel.collectRewardSession(session: HomeRewardSession?) {
    session
        ?.rewardState
        ?.collect(HomeViewModelBindRewardSessionCollector(this))
}
