/*
 * Handles a create-project request from the chat route. A conversation that already is a project
 * only navigates to that project's agents screen. Any other conversation must carry an agent id; a
 * project is then created with that agent and the given name, and on success the app navigates to
 * the new project. Each outcome is returned as Result<Unit>, and repository failures are also
 * logged and shown as a toast.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

/**
 * CozeChat路由创建项目动作
 */
internal class CozeChatRouteCreateProjectAction(
    private val runtime: CozeRuntimeDepend,
    private val repositories: CozeProductionRepositories,
    private val navigate: (String) -> Unit,
) {
    
suspend operator fun invoke(summary: ConversationSummary?, text: String, creationBinding: DriveCreationBinding?): Result<Unit> {
                    if (summary?.kind == ConversationKind.Project) {
                        // The id is route-encoded before it goes into the path, and text and
                        // creationBinding are ignored on this path.
                        navigate("project/agents/${routeEncode(summary.id.value)}")
                        return Result.success(Unit)
                    }

                    // A null summary and a missing agent id both become an empty string, so both
                    // fail the blank check below, as does an id of only spaces.
                    val agentId = summary?.agentId.orEmpty()
                    if (agentId.isBlank()) {
                        // Returns early without calling the repository, logging or showing a
                        // toast; the caller gets the failure to handle.
                        return Result.failure(IllegalStateException("正在同步 Agent 信息，请稍后重试"))
                    }
                    logInfo(runtime, "正在创建项目")
                    val result = repositories.deviceRepository.createProject(
                        name = text,
                        clawIds = listOf(agentId),
                        driveBinding = creationBinding,
                    )
                    // A null workspaceId is passed on as an empty string, while sessionId is used
                    // as is.
                    if (result.isSuccess) {
                        val project = result.getOrThrow()
                        navigate(
                            CozeRoutes.project(
                                sessionId = project.sessionId,
                                workspaceId = project.workspaceId.orEmpty(),
                            ),
                        )
                    }
                    result.exceptionOrNull()?.let { error ->
                        val message = error.message ?: "创建项目失败"
                        logWarn(runtime, message)
                        CozeToastManager.showText(message)
                    }
                    // map drops the created project, so the caller only learns success or the same
                    // exception.
                    return result.map { }
                }
}
