/*
 * Shows the first notice from the coordinator's queue as a banner at the top of the screen. A
 * keyed effect reports a view and then dismisses that notice after five seconds. A click reports,
 * dismisses and opens the achievement, while the banner's own dismiss goes straight to the
 * coordinator. The timer restarts whenever the head notice's achievementId changes.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.feature.achievement.AchievementCompletionBanner
import com.elroren.feature.achievement.AchievementCompletionNotice
import com.elroren.feature.achievement.AchievementUiAction
import com.elroren.feature.achievement.AchievementUiReporter
import com.elroren.feature.achievement.reportSafely
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay

@Composable
internal fun AchievementCompletionBannerHost(
    coordinator: AchievementRuntimeCoordinator?,
    uiReporter: AchievementUiReporter,
    onOpenAchievement: (String) -> Unit,
) {
    // Without a coordinator nothing is composed, so there is no banner, timer or report.
    val runtimeCoordinator = coordinator ?: return
    val notices by runtimeCoordinator.noticeQueue.collectAsStateWithLifecycle()
    // Only the queue head is shown, and an empty queue passes a null notice to the banner.
    val notice = notices.firstOrNull()
    // Reports the view, then dismisses the shown notice after a fixed delay.
    LaunchedEffect(notice?.achievementId) {
        // The effect is keyed on the id, so a new head cancels the pending wait and starts a fresh
        // one, while changes to other fields of the same notice do not.
        val current = notice ?: return@LaunchedEffect
        uiReporter.reportSafely(AchievementUiAction.NoticeView, mapOf("achievement_id" to current.achievementId))
        delay(AchievementNoticeDurationMillis)
        runtimeCoordinator.dismissNotice(current.achievementId)
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The click handler reports NoticeClick and requests dismissal before calling
        // onOpenAchievement.
        AchievementCompletionBanner(
            notice = notice?.let {
                AchievementCompletionNotice(
                    achievementId = it.achievementId,
                    name = it.name ?: "成就徽章",
                    description = it.description,
                    rewardAmount = it.rewardAmount,
                    rewardType = it.rewardType,
                    iconUrl = it.iconUrl,
                    title = it.title,
                    content = it.content,
                )
            },
            onOpen = { achievementId ->
                uiReporter.reportSafely(AchievementUiAction.NoticeClick, mapOf("achievement_id" to achievementId))
                runtimeCoordinator.dismissNotice(achievementId)
                onOpenAchievement(achievementId)
            },
            onDismiss = runtimeCoordinator::dismissNotice,
            modifier = Modifier
                .statusBarsPadding()
                .padding(
                    start = CozeTokens.Spacing.app(14),
                    top = CozeTokens.Spacing.app(75),
                    end = CozeTokens.Spacing.app(14),
                ),
        )
    }
}

private const val AchievementNoticeDurationMillis = 5_000L
