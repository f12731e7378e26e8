package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in start's home view model is started: it fetches the home's notice unread count from the backend. */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    @Test
    fun aSignedInHomeFetchesItsUnreadNoticeCount() {
        withConsentedStart { backend ->
            AppScreen.open(AppScreen.intent(), 3_000)
            assertTrue(backend.requests().toString(), backend.requests().any { "/notice/get_unread_count" in it })
        }
    }
}
