package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The new-agent page, left standing, stops asking the conversation list: it counts its cloud agents once (it asked about
 * twenty times a second). A class of its own, as a second signed-in start in one test class reaches no backend.
 */
@RunWith(RobolectricTestRunner::class)
class NewAgentPageTest {
    @Test
    fun aStandingNewAgentPageStopsAskingTheConversationList() {
        withConsentedStart { backend ->
            fun listCalls() = backend.requests().count { "/conversation/list_v35" in it }
            val page = assertOpensShowing("新建扣子 Agent", CozeRoutes.NewAgent)
            val shown = listCalls()
            // At most the page's own count and home's three sections may still come in.
            page.settle(3_000)
            assertTrue("$shown then ${listCalls()}", listCalls() - shown <= 4)
        }
    }
}
