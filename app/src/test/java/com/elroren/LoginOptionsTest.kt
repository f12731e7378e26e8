package com.elroren

import com.elroren.start.AppScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login page's 其他登录方式 sheet hands 团队员工登录 on to its own sheet, which offers 企业账号登录. */
@RunWith(RobolectricTestRunner::class)
class LoginOptionsTest {
    @Test
    fun teamEmployeeLoginOpensItsSheet() {
        withConsentedStart(signedIn = false) {
            val screen = AppScreen.open(AppScreen.intent()).assertShows("其他登录方式")
            screen.tap("其他登录方式")
            screen.assertShows("团队员工登录").tap("团队员工登录")
            screen.assertShows("企业账号登录")
        }
    }
}
