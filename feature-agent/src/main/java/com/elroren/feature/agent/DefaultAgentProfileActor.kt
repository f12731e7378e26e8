/*
 * Implements the agent profile actor by delegating to the device, conversation list and auth
 * repositories and to three coordinators it owns. Every path that loads a profile reconciles its
 * conversation pin against the conversation list, then passes it through the recovery coordinator
 * to learn whether the agent became deleted. The model catalog is fetched only when the profile's
 * policy lets the current user select a model. Failures are returned as Result values or sealed
 * result types rather than thrown.
 */
package com.elroren.feature.agent

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentModelOption
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.policyFor
import com.elroren.domain.settings.AppSettingsRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first

/**
 * The generation-state lambda is handed on unevaluated to the model selection coordinator, so it
 * is read when a model is selected, not when the actor is built.
 */
class DefaultAgentProfileActor(
    private val deviceRepository: DeviceRepository,
    private val conversationListRepository: ConversationListRepository,
    private val authRepository: AuthRepository,
    private val appSettingsRepository: AppSettingsRepository,
    initialRecoveryState: AgentProfileRecoveryState,
    private val conversationGenerationState: () -> AgentProfileConversationGenerationState,
    private val initialConversation: ConversationSummary? = null,
    private val technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
) : AgentProfileActor {
    /**
     * Seeded with the initial recovery state and shared by loadCached, load, observeProfile and
     * recover, so profiles from all four pass through this one instance.
     */
    private val recoveryCoordinator = AgentProfileRecoveryCoordinator(initialRecoveryState)
    private val deleteCoordinator = AgentDeleteCoordinator()
    private val modelSelectionCoordinator = AgentProfileModelSelectionCoordinator()

    override suspend fun loadCached(agentId: String): AgentProfileLoadData? {
        if (agentId.isBlank()) return null

        // The initial conversation is used only when it is an Agent conversation for this same
        // agentId; otherwise it is ignored.
        val seed = initialConversation?.takeIf { conversation ->
            conversation.kind == ConversationKind.Agent && conversation.agentId == agentId
        }
        var profile = deviceRepository.getCachedAgentProfile(agentId)
        // A cached profile has its pin reconciled against the seed alone, not the full list.
        // Without a cache, a preview is built from the seed, or else from the first conversation
        // in the list's first emission that maps to a preview for this agent.
        if (profile != null) {
            if (seed != null) {
                profile = profile.reconcileConversationPin(listOf(seed))
            }
        } else {
            profile = seed?.toAgentProfilePreview(agentId)
                ?: conversationListRepository.observeConversations()
                    .first()
                    .asSequence()
                    .mapNotNull { conversation -> conversation.toAgentProfilePreview(agentId) }
                    .firstOrNull()
                    ?: return null
        }

        // Cannot be null here, because the else branch returns when no preview is found.
        val profile1 = profile!!
        return AgentProfileLoadData(
            profile = profile1,
            currentUserId = authRepository.cachedUserInfo?.userId.orEmpty(),
            modelConfig = deviceRepository.getAgentModelConfigQuery(agentId)?.current()?.data,
            modelError = null,
            becameDeleted = recoveryCoordinator.observeProfile(profile1),
        )
    }

    override suspend fun load(agentId: String): Result<AgentProfileLoadData> {
        if (agentId.isBlank()) return Result.failure(IllegalArgumentException("Agent 无效"))
        // Prefers the cached user, then fetches it; a failed fetch or a missing id yields an empty
        // string.
        val currentUserId = authRepository.cachedUserInfo?.userId
            ?: authRepository.getUserInfo().getOrNull()?.userId.orEmpty()
        // A repository failure is returned as is, while a successful null becomes a
        // NoSuchElementException.
        val loadedProfile = deviceRepository.getAgentProfile(agentId).getOrElse { error -> return Result.failure(error) }
            ?: return Result.failure(NoSuchElementException("Agent 不存在"))
        val profile = loadedProfile.reconcileConversationPin(
            conversations = conversationListRepository.observeConversations().first(),
        )
        val becameDeleted = recoveryCoordinator.observeProfile(profile)
        // For example, when the policy denies model selection, the result carries the profile with
        // both modelConfig and modelError null, and the catalog is never requested.
        if (!profile.policyFor(currentUserId).canSelectModel) {
            return Result.success(
                AgentProfileLoadData(
                    profile = profile,
                    currentUserId = currentUserId,
                    modelConfig = null,
                    modelError = null,
                    becameDeleted = becameDeleted,
                ),
            )
        }

        // A catalog failure does not fail the load. It is reported in modelError alongside the
        // profile, and modelConfig is null.
        val modelCatalogResult = loadAgentModelCatalogWithDiagnostics(
            agentId = agentId,
            reporter = technicalReporter,
            load = { deviceRepository.getAgentModelConfig(agentId) },
        )
        return Result.success(
            AgentProfileLoadData(
                profile = profile,
                currentUserId = currentUserId,
                modelConfig = modelCatalogResult.getOrNull(),
                modelError = modelCatalogResult.exceptionOrNull(),
                becameDeleted = becameDeleted,
            ),
        )
    }

    /**
     * Makes no repository call; it only feeds an already known profile to the recovery
     * coordinator.
     */
    override fun observeProfile(profile: AgentProfile): AgentProfileRecoveryRefresh.Updated {
        return AgentProfileRecoveryRefresh.Updated(
            profile = profile,
            becameDeleted = recoveryCoordinator.observeProfile(profile),
        )
    }

    override suspend fun recover(
        agentId: String,
        state: AgentProfileRecoveryState,
    ): AgentProfileRecoveryRefresh {
        // The coordinator decides whether to call loadProfile, which reconciles the pin the same
        // way load does but skips user and model loading.
        return recoveryCoordinator.refresh(state = state) {
            loadProfile(agentId)
        }
    }

    override suspend fun updateAvatar(
        profile: AgentProfile,
        file: AgentAvatarFile,
    ): AgentProfileAvatarResult {
        val updatedProfile = updateAgentAvatarWithDiagnostics(
            agentId = profile.id,
            reporter = technicalReporter,
            update = {
                deviceRepository.updateAgentAvatar(
                    agentId = profile.id,
                    fileName = file.fileName,
                    mimeType = file.mimeType,
                    content = file.content,
                )
            },
        ).getOrElse { error ->
            return AgentProfileAvatarResult.Failure(error)
        }

        // Runs only after the server update succeeded, copying the new avatar URL into the local
        // conversation list for the agent's session.
        conversationListRepository.syncAgentAvatar(
            agentId = updatedProfile.id,
            avatarUrl = updatedProfile.avatarUrl,
            conversationSessionId = updatedProfile.conversationSessionId,
        )
        return AgentProfileAvatarResult.Updated(updatedProfile)
    }

    override suspend fun reconnect(agentId: String): Result<String> {
        // A null message from the repository becomes an empty string.
        return deviceRepository.reconnectAgent(agentId).map { message -> message.orEmpty() }
    }

    override suspend fun loadProfile(agentId: String): Result<AgentProfile> {
        val profile = deviceRepository.getAgentProfile(agentId).getOrElse { return Result.failure(it) }
            ?: return Result.failure(NoSuchElementException("Agent 不存在"))
        return Result.success(
            profile.reconcileConversationPin(
                conversations = conversationListRepository.observeConversations().first(),
            ),
        )
    }

    override suspend fun updatePinned(sessionId: String, checked: Boolean): Result<Unit> {
        // Any error from pin or unpin becomes a failed Result. CancellationException is rethrown
        // first so that coroutine cancellation still propagates.
        return try {
            val conversationId = SessionId(sessionId)
            if (checked) {
                conversationListRepository.pin(conversationId)
            } else {
                conversationListRepository.unpin(conversationId)
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun setPermissionMode(
        agentId: String,
        sessionId: String,
        mode: String,
    ): Result<String> {
        return deviceRepository.setAgentPermissionMode(agentId, sessionId, mode)
    }

    override suspend fun selectModel(
        profile: AgentProfile,
        config: AgentModelConfig,
        model: AgentModelOption,
    ): AgentProfileModelSelectionResult {
        // The coordinator receives the current config, the chosen model and the generation-state
        // lambda, and calls back with the model name to send.
        return modelSelectionCoordinator.select(
            currentConfig = config,
            model = model,
            conversationGenerationState = conversationGenerationState,
        ) { selectedModelName ->
            selectAgentModelWithDiagnostics(
                agentId = profile.id,
                reporter = technicalReporter,
            ) {
                // checkNotNull turns a successful null into a failed Result with an
                // IllegalStateException.
                deviceRepository.selectAgentModel(profile.id, selectedModelName).mapCatching(::checkNotNull)
            }
        }
    }

    override suspend fun loadModelAccess(model: AgentModelOption): UpgradeDialogRequest {
        return agentModelAccessUpgradeRequest(model)
    }

    /**
     * Each operation maps directly to its repository call, and the repository's Result is returned
     * unchanged.
     */
    override suspend fun runDangerousOperation(operation: AgentProfileDangerousOperation): Result<Unit> {
        return when (operation) {
            is AgentProfileDangerousOperation.Disconnect -> deviceRepository.disconnectAgent(operation.agentId)
            is AgentProfileDangerousOperation.Reset -> deviceRepository.resetAgent(operation.agentId)
        }
    }

    override suspend fun delete(
        profile: AgentProfile,
        currentUserId: String,
        confirmation: String,
    ): AgentDeleteSubmission {
        // The repository function is passed by reference so the coordinator decides whether and
        // when to call it. The empty onDeleted means nothing else happens here after deletion.
        return deleteCoordinator.submit(
            profile = profile,
            currentUserId = currentUserId,
            confirmation = confirmation,
            deleteAgent = deviceRepository::deleteAgent,
            onDeleted = {},
        )
    }
}
