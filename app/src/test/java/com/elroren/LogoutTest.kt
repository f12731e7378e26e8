package com.elroren

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logging out from settings (退出登录, then 退出) returns to the login page, and later starts stay signed out. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @Test
    fun aLogoutFromSettingsReturnsToTheLoginPage() {
        withConsentedStart {
            val settings = assertOpensShowing("退出登录", "settings")
            assertTrue(settings.tap("退出登录"))
            settings.settle(1_000)
            assertTrue(settings.dump(), settings.tap("退出"))
            settings.assertShows("手机号登录")
            assertOpensShowing("手机号登录", "settings")
        }
    }
}
