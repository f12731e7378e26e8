/*
 * Logs, from inside a composable, how large the top safe-drawing inset is on a skill-case page and
 * which component is expected to own it. The page and inset-owner labels come from the same
 * helpers as the link report, so the two logs use matching words.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalDensity
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel

@Composable
internal fun CozeRuntimeDepend.ReportSkillCasePageInset(
    platform: CozeProductionPlatform,
    internalRouteKind: String,
) {
    val density =
        LocalDensity.current

    // Read in pixels at the current density; a value of 0 is logged as missing.
    val topInsetPx =
        WindowInsets.safeDrawing.getTop(
            density,
        )

    // These helpers reduce internalRouteKind again, so an empty string becomes "missing" and
    // yields web_fallback and web_container.
    val pageKind =
        skillCasePageKind(
            internalRouteKind,
        )

    val topInsetOwner =
        skillCaseTopInsetOwner(
            internalRouteKind,
        )

    // The keys make the effect log once for each distinct platform, route kind and inset. A later
    // inset change, say from 0 to 84, logs a second line, while recomposition with equal keys logs
    // nothing.
    LaunchedEffect(
        platform,
        internalRouteKind,
        topInsetPx,
    ) {
        try {
            logger.log(
                CozeLogLevel.Info,
                SkillCaseInsetLogTag,
                buildString {
                    append(
                        SKILL_CASE_PAGE_INSET_LOG,
                    )
                    append(" platform=")
                    append(platform.logValue)
                    append(" internal_route_kind=")
                    append(internalRouteKind)
                    append(" page_kind=")
                    append(pageKind)
                    append(" top_inset_owner=")
                    append(topInsetOwner)
                    append(" safe_top_state=")
                    append(
                        if (topInsetPx > 0) {
                            "present"
                        } else {
                            "missing"
                        },
                    )
                    append(" safe_top_px=")
                    append(topInsetPx)
                },
            )
        } catch (_: Throwable) {
            // 日志失败直接忽略。
        }
    }
}

internal const val SKILL_CASE_PAGE_INSET_LOG =
    "skill_case_page_inset"

private const val SkillCaseInsetLogTag =
    "SkillCaseInset"
