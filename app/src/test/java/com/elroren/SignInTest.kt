package com.elroren

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A user signs in on the login page with the code sent to their number: the app goes on to home, signed in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun aSignInFromTheLoginPageEndsOnHomeSignedIn() {
        withConsentedStart(signedIn = false) { backend ->
            signIn().assertShows("对话首页页头").assertShows("对话列表为空")
            // Signed in, a route opens its own page, and the backend has answered the account's info.
            assertOpensShowing("更多页偏好设置区", "settings")
            assertTrue(backend.requests().toString(), backend.requests().any { "/passport/account/info/v2/ -> 200 code=0" in it })
        }
    }
}
