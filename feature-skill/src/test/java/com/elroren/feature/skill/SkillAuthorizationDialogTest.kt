/*
 * Robolectric test checking that the authorization dialog asks renderSkillImage for the prompt's
 * skillIcon URL. The stub records each requested URL and draws the fallback, so nothing is
 * fetched. After the main looper is idled to run composition, the distinct set of recorded URLs
 * must be exactly that one URL.
 */
package com.elroren.feature.skill

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.elroren.domain.skill.SkillAuthorization
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SkillAuthorizationDialogTest {

    @Test
    fun dialogDrawsTheSkillIconFromItsUrl() {
        val requestedUrls = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SkillAuthorizationDialog(
                controller = SkillAuthorizationContinuationController(
                    getAuthorization = { Result.success(SkillAuthorization()) },
                    setEnvironmentVariables = { _, _ -> Result.success(Unit) },
                ),
                prompt = SkillAuthorizationPrompt(
                    skillId = "s",
                    skillName = "Translate",
                    skillIcon = "https://example.com/translate.png",
                    authorization = SkillAuthorization(),
                    mode = SkillAuthorizationMode.Install,
                    forceShow = true,
                    requestId = 1L,
                ),
                renderSkillImage = { url, _, fallback ->
                    requestedUrls += url
                    fallback()
                },
                onDismiss = {},
                onShowFeedback = { _, _ -> },
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        // distinct() tolerates repeated calls across recompositions, but any other URL, or no call
        // at all, fails the test.
        assertEquals(listOf("https://example.com/translate.png"), requestedUrls.distinct())
    }
}
