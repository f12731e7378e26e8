package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat page draws the pieces its route prepares: the input's 打开表情面板 opens the emoji panel with the reaction
 * config's 👍, a listening status message shows its card (旁听完成), and a local agent whose bridge asks for an
 * upgrade gets the header's 升级本地 Agent.
 */
@RunWith(RobolectricTestRunner::class)
class ChatPagePiecesTest {
    @Test
    fun emojiPanelListeningCardAndAgentUpgradeButtonShow() = withConsentedStart(answers = mapOf(
        "api/coze_claw/message/reaction_config" to """{"code":0,"data":{"reaction_list":[{"name":"like","text":"👍"}]}}""",
        "api/coze_claw/message/list/session_id=9002" to """{"code":0,"data":{"messages":[{"id":"m1","source":2,"create_time":1,"content":
            "{\"message_data\":{\"listening_session_status\":{\"session_id\":\"r1\",\"status\":\"completed\",\"status_text\":\"本次旁听已结束\"}}}"}]}}""",
        "api/bff/conversation/list_v35/is_pin=true" to """{"code":0,"data":{"items":[{"object_type":2,"conversation":{"session_id":"9003","claw_id":"8001","name":"小助","kind":1,"is_pin":true}}]}}""",
        "api/coze_claw/agent/detail" to """{"code":0,"data":{"agent":{"agent_id":"8001","agent_name":"小助","deploy_type":3,"framework":"AgentFrameworkClaudeCode","bridge_upgrade_state":"upgrade_self","owner":{"owner_id":"1"}}}}""",
    )) {
        val chat = AppScreen.open(AppScreen.intent(route = "chat/9001"), 500)
        assertTrue(chat.enter("打开表情面板").startsWith("tapped"))
        chat.assertShows("👍")
        assertOpensShowing("旁听完成", "chat/9002")
        assertOpensShowing("小助", "home")
        assertOpensShowing("升级本地 Agent", "chat/9003")
    }
}
