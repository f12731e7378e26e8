package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The debug start routes of the sign-in, conversation, search, schedule and video pages, and the mailbox, open their screens. */
@RunWith(RobolectricTestRunner::class)
class DebugRoutesTest {
    @Test
    fun debugRoutesOpenTheirScreens() {
        // The account has an agent, so the schedule queries its timeline (through the calendar API) and shows it empty.
        withConsentedStart(answers = mapOf("api/coze_claw/claw/info" to """{"code":0,"data":{"user_claw_info":{"claw_id":"7100"}}}""")) {
            assertOpensShowing("手机号验证码登录", "phone-account")
            assertOpensShowing("历史对话", "conversation/list")
            assertOpensShowing("主搜索页", "search/main")
            assertOpensShowing("会话搜索页", CozeRoutes.sessionSearch("s1"))
            assertOpensShowing("暂无日程", "schedule")
            assertOpensShowing("发消息或按住说话", "video/project/0")
            // The agent has no mailbox yet: its page offers one under the suffix, which holds its own "@".
            assertOpensShowing("@mail.example", "email")
            assertOpensShowing("请输入手机号", "bind-phone")
            // A coze-space link opens the page the launcher resolves for it.
            assertOpensShowing("后台任务页", link = "coze-space://process/s1")
        }
    }
}
