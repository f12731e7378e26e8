package com.elroren

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in start initializes the account scope, so home's conversation list leaves its loading state. */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {
    @Test
    fun aSignedInHomeLoadsItsConversationList() {
        withConsentedStart {
            // The backend answers no conversations: the list is empty, no longer loading.
            assertOpensShowing("对话列表为空", "home")
        }
    }
}
