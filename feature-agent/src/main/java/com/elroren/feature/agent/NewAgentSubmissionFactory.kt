/*
 * Turns the new-agent form input for the template, cloud and local creation paths into a
 * NewAgentSubmissionDraft. Each builder checks its input first and returns Invalid with a
 * user-facing message on the first failure. Otherwise it returns Ready, wrapping a submission
 * whose AgentCreationRequest carries the task title, description and step labels plus success and
 * failure messages. cloudDeploymentDeviceValid checks the same framework membership that the cloud
 * builder's lookup depends on.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentExtensions
import com.elroren.domain.file.DriveCreationBinding

fun buildTemplateSubmission(
    uiState: NewAgentTemplateUiState,
    templates: List<AgentTemplateOption>,
    driveBinding: DriveCreationBinding? = null,
    extensions: AgentExtensions? = null,
): NewAgentSubmissionDraft {
    // The ui state is checked against the set of loaded template ids. The first() lookup below
    // throws if the selected id is not among the templates.
    if (!uiState.canSubmit(templates.map { it.id }.toSet())) {
        return NewAgentSubmissionDraft.Invalid("请先加载并选择职业模板")
    }

    // The trimmed name is checked and then reused for the title, resultName and name, so
    // surrounding whitespace never reaches the request.
    val name = uiState.nameDraft.trim()
    if (name.isBlank()) {
        return NewAgentSubmissionDraft.Invalid("请输入 Agent 名称")
    }

    // An extension set that is empty after normalizing becomes null, so the submission carries no
    // extensions and the count is 0. For example, 2 plugins, 1 skill and 0 MCP ids give
    // extensionCount 3, which appears in the third step label.
    val normalizedExtensions = extensions?.normalized()?.takeIf { !it.isEmpty }
    val extensionCount: Int = normalizedExtensions?.let { ext ->
        ext.pluginIds.size + ext.skillIds.size + ext.mcpIds.size
    } ?: 0

    val selectedTemplate = templates.first { it.id == uiState.selectedTemplateId }
    // For the blank template id, the description and third step differ, and the templateId below
    // is sent as an empty string instead of that id.
    val isBlank = uiState.selectedTemplateId == "coze-agent-blank"

    return NewAgentSubmissionDraft.Ready(
        NewAgentCreationSubmission.Template(
            request =
                AgentCreationRequest(
                    mode = AgentCreationMode.Template,
                    task =
                        NewAgentCreationTask(
                            title = "Agent（$name）",
                            subTitle = "正在创建...",
                            description =
                                if (isBlank) {
                                    "正在根据你的配置创建 Agent"
                                } else {
                                    "正在根据职业模板准备角色和工作方式"
                                },
                            steps =
                                listOf(
                                    "准备云端环境",
                                    "创建 Agent",
                                    if (isBlank && extensionCount > 0) {
                                        "配置 $extensionCount 项扩展能力"
                                    } else {
                                        "配置对应技能"
                                    },
                                    "接入会话列表",
                                ),
                            resultName = name,
                        ),
                    successMessage = "Agent 创建成功",
                    createFailureMessage = "Agent 创建失败",
                ),
            name = name,
            templateId = uiState.selectedTemplateId.takeUnless { it == "coze-agent-blank" }.orEmpty(),
            templateName = selectedTemplate.name,
            description = uiState.descriptionDraft.trim().ifBlank { null },
            driveBinding = driveBinding,
            extensions = normalizedExtensions,
        ),
    )
}

/**
 * Only the name is validated here. The framework lookup throws if selectedFrameworkId is not in
 * cloudFrameworkOptions, which cloudDeploymentDeviceValid can check beforehand.
 */
fun buildCloudSubmission(
    nameDraft: String,
    descriptionDraft: String,
    selectedFrameworkId: String,
    driveBinding: DriveCreationBinding? = null,
): NewAgentSubmissionDraft {
    val name = nameDraft.trim()
    if (name.isBlank()) {
        return NewAgentSubmissionDraft.Invalid("请输入 Agent 名称")
    }

    val selectedFramework = cloudFrameworkOptions.first { it.id == selectedFrameworkId }

    // The step list names the chosen framework. driveBinding is dropped whenever
    // cloudFrameworkSupportsDriveBinding rejects the framework id, even if one was passed.
    return NewAgentSubmissionDraft.Ready(
        NewAgentCreationSubmission.Cloud(
            request =
                AgentCreationRequest(
                    mode = AgentCreationMode.Cloud,
                    task =
                        NewAgentCreationTask(
                            title = "Agent（$name）",
                            subTitle = "正在创建...",
                            description = "正在部署云端环境，完成后会自动出现在会话列表。",
                            steps =
                                listOf(
                                    "准备云端环境",
                                    "创建 ${selectedFramework.name}",
                                    "接入会话列表",
                                ),
                            resultName = name,
                        ),
                    successMessage = "Agent 创建成功",
                    createFailureMessage = "Agent 创建失败",
                ),
            name = name,
            framework = selectedFramework.toNewAgentFramework(),
            description = descriptionDraft.trim().ifBlank { null },
            driveBinding = if (cloudFrameworkSupportsDriveBinding(selectedFrameworkId)) driveBinding else null,
        ),
    )
}

/**
 * This is true only when the id matches an entry of cloudFrameworkOptions, which is the condition
 * buildCloudSubmission's first() lookup needs.
 */
fun cloudDeploymentDeviceValid(frameworkId: String): Boolean =
    frameworkId in cloudFrameworkOptions.map { it.id }

/**
 * This needs a non-blank pair code, a non-empty trimmed device id and at least one runtime. Agent
 * items come from profileState.
 */
fun buildLocalSubmission(
    pairCode: String,
    targetDeviceId: String?,
    runtimes: List<LocalRuntimeOption>,
    profileState: NewAgentLocalRuntimeProfileState,
): NewAgentSubmissionDraft {
    // A whitespace-only or null device id becomes null and fails the guard. The trimmed id is the
    // one sent as targetDeviceId.
    val deviceId = targetDeviceId?.trim()?.takeIf { it.isNotEmpty() }
    if (pairCode.isBlank() || deviceId == null || runtimes.isEmpty()) {
        return NewAgentSubmissionDraft.Invalid("请先完成本地 Agent 检测")
    }
    // A null from createItems yields Invalid, using profileState's own error message if it gives
    // one and a fixed fallback otherwise.
    val items =
        profileState.createItems(runtimes)
            ?: return NewAgentSubmissionDraft.Invalid(
                profileState.submissionError(runtimes) ?: "Agent 名称不可用",
            )
    // The title counts the items, so two runtimes give a count of 2. Item names are joined with
    // the same separator for both the description and resultName.
    return NewAgentSubmissionDraft.Ready(
        NewAgentCreationSubmission.Local(
            request =
                AgentCreationRequest(
                    mode = AgentCreationMode.Local,
                    task =
                        NewAgentCreationTask(
                            title = "正在创建 ${items.size} 个Agent...",
                            subTitle = "",
                            description = "${items.joinToString("、") { it.name }}，正在创建",
                            steps =
                                listOf(
                                    "建立连接通道",
                                    "安装扣子 CLI",
                                    "验证通信状态",
                                    "接入会话列表",
                                ),
                            resultName = items.joinToString("、") { it.name },
                            successName = "Agent",
                        ),
                    successMessage = "Agent 接入成功",
                    createFailureMessage = "Agent 接入失败",
                ),
            pairCode = pairCode,
            targetDeviceId = deviceId,
            agents = items,
        ),
    )
}
