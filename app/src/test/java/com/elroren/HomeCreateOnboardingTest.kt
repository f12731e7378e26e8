package com.elroren

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home opened with the create onboarding and its mask (show_home_tooltip, show_home_tooltip_mask) shows the mask under
 * the tooltip, and a tap on 新建 through the mask's hole opens the create sheet (新建项目).
 */
@RunWith(RobolectricTestRunner::class)
class HomeCreateOnboardingTest {
    @Test
    fun maskShowsWithTheTooltipAndItsHoleOpensTheCreateSheet() = withConsentedStart {
        val home = assertOpensShowing("试试新建", "home?show_home_tooltip=试试新建&show_home_tooltip_mask=true").assertShows("创建入口引导遮罩")
        val create = home.windows().flatMap(home::semanticsNodes)
            .first { "新建" in it.config.getOrNull(ContentDescription).orEmpty() }.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            home.activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down, it, create.x, create.y, 0))
        }
        home.assertShows("新建项目")
    }
}
