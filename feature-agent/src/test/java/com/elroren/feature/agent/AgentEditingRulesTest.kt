/*
 * Tests agent editing rules. It builds a cloud creation submission from raw drafts, checks the
 * input policy and placeholder for profile text fields, checks which skill contexts may edit or
 * reconnect, and checks template choice during loading. One test drives the profile text edit
 * store end to end, through intents, a fake repository and its effect flow, and shows that leaving
 * after a rename saves once and then navigates back. The fakes delegate to a proxy that throws on
 * any call they do not override, so an unexpected repository call fails the test.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.NewAgentFramework
import com.elroren.domain.file.DriveCreationBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Test

class AgentEditingRulesTest {
    @Test
    fun cloudSubmissionTrimsNameAndDropsBlankDescriptionAndUnsupportedDriveBinding() {
        // The name has spaces around it, the description is only spaces, and a drive binding is
        // passed. The expected draft keeps the trimmed name, a null description and no binding for
        // the claude-code framework.
        val draft = buildCloudSubmission(
            nameDraft = "  助手  ",
            descriptionDraft = "   ",
            selectedFrameworkId = "claude-code",
            driveBinding = DriveCreationBinding(volumeId = "v1"),
        )
        // Both casts are part of the assertion: an Invalid draft or a non-Cloud submission throws
        // here.
        val cloud = (draft as NewAgentSubmissionDraft.Ready).submission as NewAgentCreationSubmission.Cloud
        assertEquals("助手", cloud.name)
        assertEquals(NewAgentFramework.ClaudeCode, cloud.framework)
        assertNull(cloud.description)
        assertNull(cloud.driveBinding)
    }

    @Test
    fun cloudSubmissionRejectsBlankName() {
        // A name of just a space and a tab counts as blank, so the draft is Invalid with the name
        // prompt even though the description is filled.
        assertEquals(
            NewAgentSubmissionDraft.Invalid("请输入 Agent 名称"),
            buildCloudSubmission(nameDraft = " \t", descriptionDraft = "d", selectedFrameworkId = "claude-code"),
        )
        // An unrecognised device id is not a valid cloud deployment target.
        assertFalse(cloudDeploymentDeviceValid("unknown"))
    }

    @Test
    fun profileFieldsAreReadOnlyOnlyWhenNotEditable() {
        // A non-editable field is read-only and shows the helper text the caller passed.
        val readOnly = agentProfileEditInputPolicy(editable = false, saveInFlight = false, readOnlyHelperText = "无权限")
        assertTrue(readOnly.readOnly)
        assertEquals("无权限", readOnly.helperText)
        // A save in flight does not lock an editable field. The helper text becomes the auto-save
        // message instead of the read-only text.
        val saving = agentProfileEditInputPolicy(editable = true, saveInFlight = true, readOnlyHelperText = "无权限")
        assertFalse(saving.readOnly)
        assertEquals("修改后将自动保存", saving.helperText)
        // The placeholder stands only in a non-editable, empty description.
        assertEquals("暂无介绍", agentDescriptionEditInitialValue("", editable = false))
        assertEquals("", agentDescriptionEditInitialValue("", editable = true))
    }

    @Test
    fun skillEditingNeedsAWritableConnectedManagedAgent() {
        // A Managed, first-party context with null status that is not read-only may edit standard
        // skills. Each copy below changes one condition and loses that right.
        val managed = AgentSkillsContext(AgentSkillsCategory.Managed, thirdPartyAgent = false, status = null, readOnly = false)
        assertTrue(managed.canEditStandardSkills)
        assertFalse(managed.copy(readOnly = true).canEditStandardSkills)
        // A null status passes but Offline does not, so the rule tests the status value rather
        // than its presence.
        assertFalse(managed.copy(status = AgentProfileStatus.Offline).canEditStandardSkills)

        // A third-party Local agent in Error gets the local-command reconnect mode but may not
        // sync third-party skills.
        val local = AgentSkillsContext(AgentSkillsCategory.Local, thirdPartyAgent = true, status = AgentProfileStatus.Error, readOnly = false)
        assertEquals(AgentSkillsReconnectMode.LocalCommand, local.reconnectMode)
        assertFalse(local.canSyncThirdPartySkills)
        // Read-only turns the reconnect mode off entirely, to None.
        assertEquals(AgentSkillsReconnectMode.None, local.copy(readOnly = true).reconnectMode)
    }

    @Test
    fun renamingAnAgentSavesTheNewNameOnLeavingAndGoesBack() = runTest {
        val profile = AgentProfile(
            id = "a1", name = "旧名", description = "", avatarUrl = "", typeTitle = "", status = AgentProfileStatus.Online,
            deployType = AgentProfileDeployType.Cloud, framework = "", projectId = "p1", ownerId = "u1", ownerName = "",
            ownerAvatarUrl = "", createdAtMillis = null, quotaStatus = null, conversationSessionId = null,
            conversationPinned = null, supportsPermissionMode = false, isDeleted = false,
        )
        val saved = mutableListOf<Pair<String, String?>>()
        // The proxy implements DeviceRepository and throws, naming the method, for every call. The
        // delegating object below answers only profile load and update.
        val unasked = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceRepository::class.java)) { _, method, _ ->
            error("unasked ${method.name}")
        } as DeviceRepository
        val repository = object : DeviceRepository by unasked {
            override suspend fun getAgentProfile(agentId: String) = Result.success<AgentProfile?>(profile)
            // Records each saved id and name, ignoring the description, so the test can check for
            // exactly one save.
            override suspend fun updateAgentProfile(agentId: String, name: String?, description: String?) =
                Result.success(Unit).also { saved += agentId to name }
        }
        // The spec covers agent a1 owned by u1, starting at 旧名, editable, and editing the Name
        // field.
        val spec = AgentProfileTextEditSpec("a1", "u1", "旧名", editable = true, field = AgentProfileTextEditField.Name)
        // The store runs in the test scope, so advanceUntilIdle drains its work. It is closed at
        // the end of the test.
        val store = AgentProfileTextEditStore(this, spec, DefaultAgentProfileTextEditActor(repository, spec))
        val effects = mutableListOf<AgentProfileTextEditEffect>()
        // Collecting on an unconfined dispatcher in backgroundScope captures each effect as soon
        // as it is sent. The collector is cancelled when the test ends.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }

        // The sequence focus, edit, back must end with one save of the typed value.
        store.dispatch(AgentProfileTextEditIntent.FocusChanged(true))
        store.dispatch(AgentProfileTextEditIntent.ValueChanged("新名"))
        store.dispatch(AgentProfileTextEditIntent.BackRequested)
        advanceUntilIdle()
        // One entry means the back request saved once, with the edited name and not the starting
        // one.
        assertEquals(listOf("a1" to "新名"), saved)
        assertEquals("新名", store.state.value.savedValue)
        // Success feedback is expected before NavigateBack, so the message is emitted ahead of
        // leaving the screen.
        assertEquals(
            listOf(AgentProfileTextEditEffect.ShowFeedback(AgentFeedbackKind.Success, "名称已保存"), AgentProfileTextEditEffect.NavigateBack),
            effects,
        )
        store.close()
    }

    @Test
    fun theBlankTemplateChosenWhileTemplatesLoadCanStillBeSubmittedWhenTheyLoadEmptyOrFail() {
        // The blank template is chosen while templates are still loading.
        val blank = NewAgentTemplateUiState().selectTemplate(BLANK_AGENT_TEMPLATE_ID)
        // Whether loading then yields an empty list or fails, the blank choice must stay
        // submittable when canSubmit gets an empty set.
        assertTrue(blank.finishEmpty().canSubmit(emptySet()))
        assertTrue(blank.failLoading("模板加载失败").canSubmit(emptySet()))
    }
}
