package com.elroren

import com.elroren.start.AppScreen
import com.elroren.start.requestCode
import com.elroren.start.typeCode
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A code other than the one sent to the number shows the login page's error, and nobody is signed in. */
@RunWith(RobolectricTestRunner::class)
class WrongCodeTest {
    @Test
    fun aWrongCodeShowsThePagesErrorAndStaysSignedOut() {
        withConsentedStart(signedIn = false) {
            val screen = AppScreen.open(AppScreen.intent())
            val code = screen.requestCode(NUMBER)
            assertNotNull(screen.dump(), code)
            screen.typeCode("%06d".format((code!!.toInt() + 1) % 1_000_000))
            screen.assertShows("验证码错误")
            assertOpensShowing("手机号登录", "settings")
        }
    }
}
