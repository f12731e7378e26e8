package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectChatAgentTools
import com.elroren.api.coze_coding_ide.ProjectChatCreateVibeProjectRequest
import com.elroren.api.coze_coding_ide.ProjectCreateSource
import com.elroren.api.coze_coding_ide.ProjectProjectModelSetting
import com.elroren.api.coze_coding_ide.ProjectProjectSelectSkill
import com.elroren.api.coze_coding_ide.ProjectProjectSettings
import com.elroren.api.coze_coding_ide.ProjectProjectSkillSetting
import com.elroren.api.coze_coding_ide.ProjectProjectSymbol
import com.elroren.api.coze_coding_ide.ProjectUserClient
import com.elroren.api.coze_coding_ide.ProjectWizards
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyStateKey
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeHttpStatusException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
    private val logger: CozeLogger?,
) : CodingProjectRepository {
    /**
     * Entries per join-apply state key. Each entry carries the lease ids counted by
     * activeProjectJoinApplyLeaseCount.
     */
    private val projectJoinApplyEntries: MutableMap<CodingProjectJoinApplyStateKey, ProjectJoinApplyEntry> =
        mutableMapOf()

    override suspend fun createProject(
        spaceId: String,
        query: String,
        type: CodingProjectType,
        skills: List<CodingProjectSkill>,
        agentTools: CodingAgentTools,
        modelName: String,
        projectMode: CodingProjectMode,
        wizards: CodingProjectWizards,
    ): Result<String> = runCatching {
        cozeCodingIdeApi
            .chatCreateVibeProject(
                ProjectChatCreateVibeProjectRequest(
                    spaceId = spaceId,
                    query = query.trim(),
                    type = type.toApiType(),
                    projectSettings = ProjectProjectSettings(
                        projectSymbol = ProjectProjectSymbol.ProjectSymbolVersion3,
                        modelSetting = ProjectProjectModelSetting(modelName = modelName.trim()),
                        skillSetting = skills.takeIf { it.isNotEmpty() }?.let { selectedSkills ->
                            ProjectProjectSkillSetting(
                                preloadSkills = selectedSkills.map { skill ->
                                    ProjectProjectSelectSkill(
                                        id = skill.id,
                                        preload = skill.isPreload,
                                    )
                                },
                            )
                        },
                        agentTools = ProjectChatAgentTools(
                            webSearch = agentTools.enableWebSearch,
                            imageGeneration = agentTools.enableImageGen,
                        ),
                        mode = projectMode.toApiMode(),
                        wizards = ProjectWizards(design = wizards.design)
                            .takeIf { wizards.design },
                    ),
                    user = ProjectUserClient.Mobile,
                    source = ProjectCreateSource.CreateSourceMobileApp,
                ),
            )
            .onFailure { throwable ->
                val httpFailureSuffix = (throwable as? CozeHttpStatusException)?.let { failure ->
                    buildString {
                        append(" status=")
                        append(failure.statusCode)
                        append(" serverMessage=")
                        // The server message is read from the JSON "msg" field and is empty when
                        // the body is not parseable JSON.
                        append(failure.responseBody.decodeToString().parseDataJsonObjectOrNull()?.stringValue("msg").orEmpty())
                    }
                }.orEmpty()
                // Only logs. getOrThrow below rethrows, and runCatching turns that into the
                // returned failure.
                logger?.log(
                    CozeLogLevel.Error,
                    REPOSITORY_TAG,
                    "createProject request failed type=${throwable::class.simpleName} " +
                        "message=${throwable.message.orEmpty()}" +
                        httpFailureSuffix,
                    throwable,
                )
            }
            .getOrThrow()
            .run {
                ensureSuccess(code, msg, "编程项目创建失败")
                // A blank or missing project id fails the result even when ensureSuccess passes.
                data?.projectId?.takeIf(String::isNotBlank)
                    ?: error("编程项目创建成功但缺少项目信息")
            }
    }

    /**
     * Runs action, passes its outcome to complete, and always runs cleanup for scope and identity.
     * Returns the same Result handed to complete. Exceptions thrown by complete other than
     * cancellation propagate.
     */
    private suspend fun <T> executeProjectJoinApplyOperation(
        scope: CodingProjectJoinApplyScope,
        identity: ProjectJoinApplyOperationIdentity,
        action: suspend () -> T,
        complete: suspend (Result<T>) -> Unit,
    ): Result<T> {
        var cancellationFailure: CancellationException? = null
        return try {
            val result = try {
                Result.success(action())
            } catch (cancellation: CancellationException) {
                // Rethrown so cancellation is not wrapped as an ordinary failure. The outer catch
                // decides between propagating it and reporting it.
                throw cancellation
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
            complete(result)
            result
        } catch (cancellation: CancellationException) {
            // While this coroutine is still active, a cancellation is reported as a failed result.
            currentCoroutineContext().ensureActive()
            cancellationFailure = cancellation
            val failure = Result.failure<T>(cancellation)
            complete(failure)
            failure
        } finally {
            // NonCancellable lets the suspending cleanup finish even after this coroutine was
            // cancelled. cancellationFailure is non-null only when a cancellation was turned into
            // a failed result.
            withContext(NonCancellable) {
                cleanupProjectJoinApplyOperation(
                    cancellationFailure = cancellationFailure,
                    scope = scope,
                    identity = identity,
                )
            }
        }
    }

    private fun activeProjectJoinApplyLeaseCount(): Int {
        // Total leases across all entries. The result is 0 when the map is empty.
        return projectJoinApplyEntries.values.sumOf { entry -> entry.leaseIds.size }
    }

    private companion object {
        private const val REPOSITORY_TAG = "CozeCodingProjectRepository"
    }
}
