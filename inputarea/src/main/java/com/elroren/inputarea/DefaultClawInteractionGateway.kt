/*
 * Adapts the Claw, multimodal and PPT backend APIs into the input area's gateway model, and
 * bridges realtime events and refresh triggers into flows. Each request method unwraps the call
 * result with getOrThrow, validates the response code with checkClawResponse, then trims blank
 * strings to null or drops unusable entries. getMultimodalModelConfig builds on
 * getMultimodalModelCatalog, narrowing the full catalog to what the agent may select. The realtime
 * gateway is shared by the event flow and the refresh signals; neither holds state between calls.
 */
package com.elroren.inputarea

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.SessionGetTODOListRequest
import com.elroren.api.claw.SessionListComposerMessageRequest
import com.elroren.api.claw.SessionResumeConversationRequest
import com.elroren.api.claw_multimodal.ClawMultimodalApi
import com.elroren.api.claw_multimodal.ResourceGetMultimodalModelCatalogRequest
import com.elroren.api.claw_multimodal.ResourceGetMultimodalModelsRequest
import com.elroren.api.claw_multimodal.ResourceSelectMultimodalModelRequest
import com.elroren.api.claw_ppt.ClawPptApi
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge

/**
 * pptApi is optional, so only getPptTemplates depends on it; foregroundRefreshSignals defaults to
 * a flow that never emits, leaving reconnects as the only refresh source.
 */
class DefaultClawInteractionGateway(
    private val api: ClawApi,
    private val multimodalApi: ClawMultimodalApi,
    private val realtimeGateway: RealtimeGateway,
    private val currentTimeMillisProvider: () -> Long,
    private val foregroundRefreshSignals: Flow<Unit> = emptyFlow(),
    private val pptApi: ClawPptApi? = null
) : ClawInteractionGateway {
    override suspend fun getPptTemplates(): List<PptTemplate> {
        // checkNotNull throws IllegalStateException when the gateway was built without a PPT API,
        // before any network call is made.
        val requiredPptApi = checkNotNull(pptApi)
        val response = requiredPptApi.getPPTTemplates().getOrThrow()
        // The PPT response code is a string, so it is parsed to Double to match the other
        // endpoints; an unparsable code becomes null.
        checkClawResponse(
            code = response.code?.toDoubleOrNull(),
            message = response.message,
            api = "GetPPTTemplates",
        )
        // Templates without a usable id, name or cover are dropped rather than failing the whole
        // list, and distinctBy keeps the first template for each id.
        return response.data?.templates
            .orEmpty()
            .mapNotNull { template ->
                val templateId = template.templateId?.trim()?.takeIf { value -> value.isNotEmpty() }
                    ?: return@mapNotNull null
                val name = template.name?.trim()?.takeIf { value -> value.isNotEmpty() }
                    ?: return@mapNotNull null
                // Blank image entries are removed, so an images list of "a" and " " becomes just
                // "a".
                val images = template.images
                    .orEmpty()
                    .mapNotNull { value -> value.trim().takeIf { text -> text.isNotEmpty() } }
                // The cover falls back to the first image: a blank cover with images "a" and "b"
                // yields cover "a"; with neither a cover nor images, the template is skipped.
                val coverImageUrl = template.coverImageUrl?.trim()?.takeIf { value -> value.isNotEmpty() }
                    ?: images.firstOrNull()
                    ?: return@mapNotNull null
                // A template with cover "c" and no images gets images "c", so the list is never
                // empty; pptType is "image" only for that exact value, and anything else,
                // including null, becomes "svg".
                PptTemplate(
                    id = templateId,
                    name = name,
                    description = template.description.orEmpty(),
                    coverUrl = coverImageUrl,
                    images = if (images.isEmpty()) listOf(coverImageUrl) else images,
                    pptType = if (template.pptType == "image") "image" else "svg",
                    styleDescription = template.generation?.prompt.orEmpty(),
                )
            }
            .distinctBy { template -> template.id }
    }

    override suspend fun listComposerMessage(
        sessionId: String,
        cursor: String?,
        size: Int,
        ascMode: Boolean
    ): ClawComposerMessagePage {
        // The page size is sent as a Double because the request type carries it that way.
        val response = api.listComposerMessage(
            SessionListComposerMessageRequest(
                conversationId = sessionId,
                cursor = cursor,
                size = size.toDouble(),
                ascMode = ascMode
            )
        ).getOrThrow()
        checkClawResponse(
            code = response.code,
            message = response.msg,
            api = "ListComposerMessage"
        )
        // A blank next cursor becomes null, an unparsable or missing createdAt becomes 0, and
        // hasMore stays null when the server omits it.
        return ClawComposerMessagePage(
            messages = response.data?.messages.orEmpty().map { message ->
                ClawComposerMessage(
                    messageId = message.messageId,
                    messageType = message.messageType,
                    contentV2 = message.contentV2,
                    senderAgentId = message.senderClawId?.trim()?.takeIf { value -> value.isNotEmpty() },
                    createdAt = message.createdAt?.toLongOrNull() ?: 0L
                )
            },
            nextCursor = response.data?.nextCursor?.trim()?.takeIf { value -> value.isNotEmpty() },
            hasMore = response.data?.hasMore
        )
    }

    override suspend fun resumeConversation(
        agentId: String,
        sessionId: String,
        interruptId: String,
        chatPayload: String
    ) {
        val response = api.resumeConversation(
            SessionResumeConversationRequest(
                conversationId = sessionId,
                clawId = agentId,
                id = interruptId,
                chatPayload = chatPayload
            )
        ).getOrThrow()
        // Error code returned when the interrupt is no longer resumable
        if (response.code == 100_000_011.0) {
            throw ClawInterruptExpiredException()
        }
        // The expired-interrupt check runs before the generic code check so callers get
        // ClawInterruptExpiredException instead of a generic failure.
        checkClawResponse(response.code, response.msg, "ResumeConversation")
    }

    override suspend fun getTodoList(sessionId: String): List<ClawTodoItem> {
        val response = api.getTODOList(SessionGetTODOListRequest(sessionId)).getOrThrow()
        checkClawResponse(
            code = response.code,
            message = response.msg,
            api = "GetTODOList"
        )
        // A missing data block or item list yields an empty list rather than an error.
        return response.data?.items.orEmpty().map { item ->
            ClawTodoItem(
                status = item.status,
                content = item.content
            )
        }
    }

    override suspend fun getMultimodalModelCatalog(sessionId: String): MultimodalModelSelectConfig {
        val response = multimodalApi.getMultimodalModelCatalog(
            ResourceGetMultimodalModelCatalogRequest(sessionId)
        ).getOrThrow()
        checkClawResponse(response.code, response.msg, "GetMultimodalModelCatalog")
        // Capabilities are ordered image_gen first, then generate_video; types absent from this
        // map get the orMax() rank, then fall back to type name and finally original position.
        val capabilityOrder = mapOf("image_gen" to 0, "generate_video" to 1)
        val capabilities = response.data?.capabilities.orEmpty()
            .withIndex()
            .sortedWith(
                compareBy(
                    { indexedCapability ->
                        capabilityOrder[indexedCapability.value.capabilityType].orMax()
                    },
                    { indexedCapability -> indexedCapability.value.capabilityType.orEmpty() },
                    { indexedCapability -> indexedCapability.index }
                )
            )
            .mapNotNull { indexedCapability ->
                val capability = indexedCapability.value
                // A capability with a blank type is dropped after sorting, so it never affects the
                // order of the others.
                val capabilityType = capability.capabilityType?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                // Models sort by their sort value ascending, with missing values last via
                // Double.MAX_VALUE: sorts 2, null and 1 come out as 1, 2, null; equal keys keep
                // server order through the index.
                val models = capability.models.orEmpty()
                    .withIndex()
                    .sortedWith(
                        compareBy(
                            { indexedModel -> indexedModel.value.sort ?: Double.MAX_VALUE },
                            { indexedModel -> indexedModel.value.modelName.orEmpty() },
                            { indexedModel -> indexedModel.index }
                        )
                    )
                    .mapNotNull { indexedModel ->
                        val model = indexedModel.value
                        val modelName = model.modelName?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                        // The model name doubles as the option id, and getMultimodalModelConfig
                        // matches remote availability against it; displayName falls back to that
                        // name.
                        MultimodalModelSelectOption(
                            id = modelName,
                            name = model.displayName?.trim()?.takeIf { it.isNotEmpty() } ?: modelName,
                            description = model.description?.trim()?.takeIf { it.isNotEmpty() },
                            iconUrl = model.iconUrl?.trim()?.takeIf { it.isNotEmpty() },
                            minRequiredBenefit = model.userLevelGte.toPositiveIntegerOrNull(),
                            accessLevelThreshold = model.userLevelGte?.takeUnless { it.isNaN() },
                            isPendingOffline = model.isPendingOffline == true,
                            modelOfflineTime = model.modelOfflineTime,
                            modelTags = model.tags.orEmpty()
                        )
                    }
                // A capability whose models were all filtered out is removed, so every returned
                // capability has at least one option.
                if (models.isEmpty()) return@mapNotNull null
                MultimodalModelSelectCapability(
                    id = capabilityType,
                    name = capability.displayName?.trim()?.takeIf { it.isNotEmpty() } ?: capabilityType,
                    defaultModel = capability.defaultModelName?.trim()?.takeIf { it.isNotEmpty() },
                    banner = capability.banner,
                    models = models
                )
            }
        return MultimodalModelSelectConfig(capabilities)
    }

    override suspend fun getMultimodalModelConfig(agentId: String, sessionId: String): MultimodalModelSelectConfig {
        // The catalog is loaded first and the agent's models second; a failure in either throws
        // before anything is returned.
        val catalog = getMultimodalModelCatalog(sessionId)
        val response = multimodalApi.getMultimodalModels(ResourceGetMultimodalModelsRequest(agentId)).getOrThrow()
        checkClawResponse(response.code?.toDoubleOrNull(), response.msg, "GetMultimodalModels")
        // associateBy keeps the last entry when a capability type repeats in the response.
        val remoteCapabilities = response.data?.capabilities.orEmpty().associateBy { it.capabilityType }
        return catalog.copy(
            capabilities = catalog.capabilities.mapNotNull { capability ->
                val remote = remoteCapabilities[capability.id] ?: return@mapNotNull null
                // Options are kept only if the agent's availableModels lists the same model name,
                // so the result is the intersection of catalog and remote lists, in catalog order.
                val remoteModels = remote.availableModels.orEmpty().associateBy { it.modelName }
                val models = capability.models.mapNotNull { option ->
                    val selectable = remoteModels[option.id]
                    selectable ?: return@mapNotNull null
                    // Remote offline status, offline time and tags override the catalog values
                    // only when they are non-null.
                    option.copy(
                        isPendingOffline = selectable.isPendingOffline ?: option.isPendingOffline,
                        modelOfflineTime = selectable.modelOfflineTime ?: option.modelOfflineTime,
                        modelTags = selectable.tags ?: option.modelTags
                    )
                }
                // Capabilities left with no selectable models are dropped, as in the catalog step.
                if (models.isEmpty()) return@mapNotNull null
                // currentModel comes only from the remote selection, while defaultModel and banner
                // prefer remote values and fall back to the catalog.
                capability.copy(
                    models = models,
                    currentModel = remote.selectedModelName?.trim()?.takeIf { it.isNotEmpty() },
                    defaultModel = remote.defaultModelName?.trim()?.takeIf { it.isNotEmpty() }
                        ?: capability.defaultModel,
                    banner = remote.banner ?: capability.banner
                )
            }
        )
    }

    override suspend fun selectMultimodalModel(
        agentId: String,
        capabilityId: String,
        modelId: String
    ) {
        val request = ResourceSelectMultimodalModelRequest(agentId, capabilityId, modelId)
        val response = multimodalApi.selectMultimodalModel(request).getOrThrow()
        // The offline text is matched before the generic code check so that case surfaces as
        // MultimodalModelOfflineException; a code of "0" never triggers it.
        if (response.code != "0" && response.msg?.contains("模型已下线") == true) {
            throw MultimodalModelOfflineException()
        }
        checkClawResponse(response.code?.toDoubleOrNull(), response.msg, "SelectMultimodalModel")
    }

    override fun observeFrontierEvents(): Flow<ClawFrontierEvent> {
        return callbackFlow {
            // trySend does not suspend inside the callback; it returns a failed result instead of
            // blocking when the event cannot be delivered.
            val listener = RealtimeEventListener { event ->
                trySend(
                    ClawFrontierEvent(
                        event = event.event,
                        payload = event.payload
                    )
                )
            }
            // The listener is registered and removed under the same numeric key, so each
            // collection adds exactly one listener.
            realtimeGateway.addListener(33555657, listener)
            // awaitClose keeps the flow open until the collector cancels, then unregisters this
            // collection's listener.
            awaitClose {
                realtimeGateway.removeListener(33555657, listener)
            }
        }
    }

    override fun observeRefreshSignals(): Flow<Unit> {
        // merge collects both sources concurrently, so a foreground signal and a reconnect each
        // produce their own Unit emission.
        return merge(
            foregroundRefreshSignals,
            observeRealtimeReconnectSignals(realtimeGateway.connectionState)
        )
    }

    /**
     * Time is read from the injected provider rather than the system clock, so callers can control
     * it.
     */
    override fun currentTimeMillis(): Long = currentTimeMillisProvider()
}
