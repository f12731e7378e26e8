package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.NewAgentFramework
import com.elroren.domain.file.DriveCreationBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AgentEditingRulesTest {
    @Test
    fun cloudSubmissionTrimsNameAndDropsBlankDescriptionAndUnsupportedDriveBinding() {
        val draft = buildCloudSubmission(
            nameDraft = "  助手  ",
            descriptionDraft = "   ",
            selectedFrameworkId = "claude-code",
            driveBinding = DriveCreationBinding(volumeId = "v1"),
        )
        val cloud = (draft as NewAgentSubmissionDraft.Ready).submission as NewAgentCreationSubmission.Cloud
        assertEquals("助手", cloud.name)
        assertEquals(NewAgentFramework.ClaudeCode, cloud.framework)
        assertNull(cloud.description)
        assertNull(cloud.driveBinding)
    }

    @Test
    fun cloudSubmissionRejectsBlankName() {
        assertEquals(
            NewAgentSubmissionDraft.Invalid("请输入 Agent 名称"),
            buildCloudSubmission(nameDraft = " \t", descriptionDraft = "d", selectedFrameworkId = "claude-code"),
        )
        assertFalse(cloudDeploymentDeviceValid("unknown"))
    }

    @Test
    fun profileFieldsAreReadOnlyOnlyWhenNotEditable() {
        val readOnly = agentProfileEditInputPolicy(editable = false, saveInFlight = false, readOnlyHelperText = "无权限")
        assertTrue(readOnly.readOnly)
        assertEquals("无权限", readOnly.helperText)
        val saving = agentProfileEditInputPolicy(editable = true, saveInFlight = true, readOnlyHelperText = "无权限")
        assertFalse(saving.readOnly)
        assertEquals("修改后将自动保存", saving.helperText)
        // The placeholder stands only in a non-editable, empty description.
        assertEquals("暂无介绍", agentDescriptionEditInitialValue("", editable = false))
        assertEquals("", agentDescriptionEditInitialValue("", editable = true))
    }

    @Test
    fun skillEditingNeedsAWritableConnectedManagedAgent() {
        val managed = AgentSkillsContext(AgentSkillsCategory.Managed, thirdPartyAgent = false, status = null, readOnly = false)
        assertTrue(managed.canEditStandardSkills)
        assertFalse(managed.copy(readOnly = true).canEditStandardSkills)
        assertFalse(managed.copy(status = AgentProfileStatus.Offline).canEditStandardSkills)

        val local = AgentSkillsContext(AgentSkillsCategory.Local, thirdPartyAgent = true, status = AgentProfileStatus.Error, readOnly = false)
        assertEquals(AgentSkillsReconnectMode.LocalCommand, local.reconnectMode)
        assertFalse(local.canSyncThirdPartySkills)
        assertEquals(AgentSkillsReconnectMode.None, local.copy(readOnly = true).reconnectMode)
    }
}
