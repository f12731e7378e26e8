package com.elroren

import com.elroren.feature.auth.AuthLoginProtectionWebUrl
import com.elroren.start.AppScreen
import com.elroren.start.typeCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

/** A code on 火山引擎账号登录's page that the Volcano sign-in answers with a protection it can't finish here. */
@RunWith(RobolectricTestRunner::class)
class LoginProtectionTest {
    @Test
    fun loginProtectionShowsItsDialogWhoseButtonOpensItsAddressInTheBrowser() =
        withVolcanoCodeAnswered("VerificationTypeRequired") { screen ->
            screen.assertShows("暂不支持当前登录保护方式").tap("前往浏览器")
            screen.settle(1_000)
            assertEquals(AuthLoginProtectionWebUrl, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.dataString)
        }
}

/** A code on 火山引擎账号登录's page that the Volcano sign-in answers by asking for a security phone. */
@RunWith(RobolectricTestRunner::class)
class SecurityPhoneBindingTest {
    @Test
    fun theSecurityPhoneBindingPagesResendAsksForTheBindingCode() =
        withVolcanoCodeAnswered("SecurityTelRequired") { screen ->
            screen.askForCode()
            // 重新获取 unlocks once its 60 s countdown is over and asks for the binding code, which the Volcano sign-in
            // sends for a Douyin sign-in only: this phone one's is refused.
            screen.settleUntil(70_000) { screen.tap("重新获取") }
            screen.assertShows("火山登录已失效，请重新开始")
        }
}

/** Enters a code on 火山引擎账号登录's page, with the Volcano sign-in answering each step with [nextOperation] pending. */
private fun withVolcanoCodeAnswered(nextOperation: String, checks: (AppScreen) -> Unit) = withConsentedStart(
    signedIn = false,
    answers = mapOf(
        "api/sdk/passport/login/getLoginCredential" to """{"Result":{"LoginCredentialId":"1"}}""",
        "api/sdk/passport/login/mixtureLogin" to """{"Result":{"CurState":"Pending","NextOperation":{"Name":"$nextOperation"}}}""",
    ),
) {
    val screen = AppScreen.open(AppScreen.intent()).assertShows("其他登录方式")
    screen.tap("其他登录方式")
    screen.assertShows("火山引擎账号登录").tap("火山引擎账号登录")
    screen.askForCode()
    screen.typeCode("123456")
    checks(screen)
}

/** Types the number into the phone page and asks for its code, as a user does. */
private fun AppScreen.askForCode() {
    settleUntil { type("请输入手机号", NUMBER) }
    settle(500)
    tap("下一步")
    assertShows("输入 6 位数验证码")
}
