package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A signed-in start initializes the account scope, so home's conversation list leaves its loading state and home's search
 * lists what the backend finds.
 */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {
    @Test
    fun aSignedInHomeLoadsItsConversationList() {
        val found = """{"code":0,"data":{"sessions":[{"session_id":"11","name":"周报项目","kind":2}]}}"""
        withConsentedStart(answers = mapOf("api/bff/conversation/search" to found)) {
            // The backend answers no conversations: the list is empty, no longer loading.
            assertOpensShowing("对话列表为空", "home")
            // Home's search lists what the conversation search finds.
            assertOpensShowing("周报项目", CozeRoutes.MainSearch)
        }
    }
}
