/*
 * Checks that the agent skills screen loads a second page when the first one fits on screen. A
 * fake skill repository records every cursor it is asked for. The first page holds one skill and a
 * next cursor, and the second page is empty. The screen is composed on a Robolectric activity, the
 * main looper is idled, and the recorded cursors are compared.
 */
package com.elroren.feature.agent

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.SkillRepository
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Returns a proxy of interface T that throws, naming the method, on every call, so any member a
 * fake does not override fails the test.
 */
private inline fun <reified T> unasked(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("unasked ${method.name}") } as T

@RunWith(RobolectricTestRunner::class)
class AgentSkillsScreenTest {

    @Test
    fun aFirstPageThatFitsOnScreenLoadsTheNextOne() {
        val cursors = mutableListOf<String?>()
        val skills = object : SkillRepository by unasked() {
            // Both query builders return null. The assertion relies on pages coming through
            // getAgentSkills, which records every cursor.
            override fun getAgentSkillsInfiniteQuery(agentId: String, projectId: String, isOwner: Boolean) = null
            override fun getAgentSkillsQuery(agentId: String, projectId: String, isOwner: Boolean, cursor: String?) = null
            override suspend fun getAgentSkills(agentId: String, projectId: String, isOwner: Boolean, cursor: String?): Result<AgentSkillPage> {
                cursors += cursor
                // A null cursor gets one enabled skill, true and cursor c1. Any other cursor gets
                // an empty page built with its defaults.
                val page = if (cursor == null) AgentSkillPage(listOf(AgentSkill(id = "s1", name = "Writer", enabled = true)), true, "c1") else AgentSkillPage(emptyList())
                return Result.success(page)
            }
        }
        val conversations = object : ConversationRepository by unasked() {}
        // These fakes override nothing, so any call the screen makes to them fails the test.
        val devices = object : DeviceRepository by unasked() {}
        // A 1 by 1 dp empty vector is enough to fill the five icon slots without loading
        // resources.
        val icon = ImageVector.Builder(defaultWidth = 1.dp, defaultHeight = 1.dp, viewportWidth = 1f, viewportHeight = 1f).build()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AgentSkillsScreen(
                agentId = "a1", projectId = "p1", deployType = AgentProfileDeployType.Cloud, framework = "",
                agentStatus = AgentProfileStatus.Online, readOnly = false, isOwner = true, skillRepository = skills,
                conversationRepository = conversations, deviceRepository = devices, icons = AgentSkillsIcons(icon, icon, icon, icon, icon),
                skillUi = object : AgentSkillUiCapability {
                    @Composable override fun ActivationDialog(request: AgentSkillActivationRequest) = Unit
                    @Composable override fun SelectionPanel(request: AgentSkillSelectionRequest) = Unit
                },
                onShowFeedback = { _, _ -> }, onBack = {}, onOpenSkillDetail = {}, onOpenSkillTaskUrl = { _, _ -> },
                onOpenSkillConversation = { _, _ -> },
            )
        }
        // Idling the main looper runs composition and its effects, including the follow-up load
        // triggered by the short first page.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly two requests, the first with a null cursor and then c1, show that one fitting
        // page triggers one more load, and that nothing further is requested after the empty page.
        assertEquals(listOf(null, "c1"), cursors)
    }
}
