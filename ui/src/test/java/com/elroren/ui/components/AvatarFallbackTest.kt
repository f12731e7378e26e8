/*
 * Renders avatars under Robolectric and reads their text back. The first test covers the fallback
 * for a padded name and for a blank name. The second uses an image URL that cannot load and polls
 * until its load phase reports Error.
 */
package com.elroren.ui.components

import androidx.compose.ui.unit.dp
import com.elroren.ui.ComposeScreen
import com.elroren.ui.components.avatar.CozeAgentFallbackAvatar
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase
import com.elroren.ui.components.avatar.cozeAgentFallbackAvatarColorIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What an avatar shows when its image is missing or does not load. */
@RunWith(RobolectricTestRunner::class)
class AvatarFallbackTest {

    @Test
    fun fallbackShowsTheNameInitialOrADefault() {
        val screen = ComposeScreen {
            CozeAgentFallbackAvatar(seed = "agent-1", name = "  mia ")
            CozeAgentFallbackAvatar(seed = "agent-2", name = "   ")
        }
        // The padded name gives its first letter in capitals, and the blank name gives "A".
        assertEquals(listOf("M", "A"), screen.texts())
        // Blank seeds share the colour of the "agent" seed.
        assertEquals(cozeAgentFallbackAvatarColorIndex("agent"), cozeAgentFallbackAvatarColorIndex(" "))
    }

    @Test
    fun imageThatFailsToLoadKeepsTheFallbackAndReportsTheError() {
        val phases = mutableListOf<CozeAvatarImageLoadPhase>()
        val screen = ComposeScreen {
            CozeAvatarImage(
                url = "file:///missing/avatar.png",
                size = 40.dp,
                contentDescription = "avatar",
                onLoadPhaseChanged = { phases += it },
            ) {
                // This fallback content is what must still be visible after the load fails,
                // checked below as "L".
                CozeAgentFallbackAvatar(seed = "agent-1", name = "lina")
            }
        }
        // Idling the looper alone may not finish the load, so each pass also waits 20 ms of real
        // time, for at most five seconds.
        val deadline = System.currentTimeMillis() + 5000
        while (CozeAvatarImageLoadPhase.Error !in phases && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            screen.idle()
        }
        // phases is the failure message, so a timeout shows which phases did arrive.
        assertTrue(phases.toString(), CozeAvatarImageLoadPhase.Error in phases)
        assertTrue(screen.texts().contains("L"))
    }
}
