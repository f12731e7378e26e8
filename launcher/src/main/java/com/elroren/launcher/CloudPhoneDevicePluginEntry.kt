/*
 * Opens the cloud phone plugin panel from a mobile device's detail page. It looks for an agent
 * conversation whose plugin packages contain the cloud phone plugin and resolves a chat session
 * for that agent. It then builds a runtime session target and launch context, and passes them,
 * with a JSON activation payload describing the device, to the production plugin open path. Agents
 * are searched in a fixed order: cached packages for each recent agent conversation, then the
 * repository's bound agent, then refreshed packages for each conversation.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginPanelRuntime
import com.elroren.domain.plugin.runtime.PluginRuntimeBoundAgent
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePackageRepository
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.plugin.runtime.service.PluginLaunchContext
import com.elroren.plugin.runtime.service.PluginResourceScope
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Used both to look up the bound agent in the repository and to match a package's manifest name in
 * findCloudPhonePlugin.
 */
internal const val CloudPhonePluginManifestName = "plg-builtin-mobile-use"

/**
 * A matching package must declare a panel with this id, and the same id is the panel that gets
 * opened.
 */
internal const val CloudPhonePluginPanelId = "main"

internal suspend fun openCloudPhonePluginPanelFromDevice(
    device: DeviceDetail,
    accountContext: PluginCatalogContext,
    readCachedConversations: suspend () -> List<ConversationSummary>,
    resolveMainSessionId: suspend (String) -> String,
    pluginRepository: PluginRuntimePackageRepository,
    sessionHost: CozeProductionPluginSessionHost,
    actionExecution: ActionExecutionContract?,
    returnPath: String,
): PluginRuntimePresentationResult {
    // Both preconditions throw IllegalArgumentException before the entry helper or the repository
    // is touched.
    require(device.kind == DeviceKind.Mobile) { "Cloud phone Plugin requires a mobile device" }
    require(accountContext.scope == PluginCatalogScope.Account) {
        "Cloud phone Plugin requires an account catalog context"
    }
    // The open request is resolved inside the lambda given to the entry helper. The fallback token
    // embeds the account generation, so generation 7 gives "plugin-device-detail-7".
    return openProductionPluginSessionEntry(
        sessionHost = sessionHost,
        actionExecution = actionExecution,
        flowName = "device_detail",
        fallbackToken = "plugin-device-detail-${accountContext.accountGeneration}",
    ) {
        resolveCloudPhoneDevicePluginOpenRequest(
            device = device,
            accountContext = accountContext,
            readCachedConversations = readCachedConversations,
            resolveMainSessionId = resolveMainSessionId,
            pluginRepository = pluginRepository,
            returnPath = returnPath,
        )
    }
}

internal suspend fun resolveCloudPhoneDevicePluginOpenRequest(
    device: DeviceDetail,
    accountContext: PluginCatalogContext,
    readCachedConversations: suspend () -> List<ConversationSummary>,
    resolveMainSessionId: suspend (String) -> String,
    pluginRepository: PluginRuntimePackageRepository,
    returnPath: String,
): CozeProductionPluginOpenRequest {
    // Keeps only agent conversations with a non-blank agentId, newest first. When several agents
    // have the plugin, the most recently updated one wins in both per-conversation searches.
    val conversations = readCachedConversations()
        .filter { it.kind == ConversationKind.Agent && !it.agentId.isNullOrBlank() }
        .sortedByDescending { it.updatedAtMillis }
    val cachedCandidate = findCachedCloudPhoneAgent(
        conversations = conversations,
        accountContext = accountContext,
        pluginRepository = pluginRepository,
    )
    // Cached packages first, then the bound agent, then refreshed packages.
    val candidate = cachedCandidate
        ?: run {
            // The bound agent is consulted only when no cached package matched. It is used even if
            // no cached conversation belongs to it.
            val boundAgent = pluginRepository.findBoundAgent(accountContext, CloudPhonePluginManifestName)
            if (boundAgent != null) {
                boundAgent.toCandidate(conversations)
            } else {
                // The last resort calls refresh once per conversation until one of them yields the
                // plugin.
                findRefreshedCloudPhoneAgent(
                    conversations = conversations,
                    accountContext = accountContext,
                    pluginRepository = pluginRepository,
                )
            }
        }
        ?: error("未找到已添加云手机插件的 Agent")
    // A session id taken from the conversation is preferred. Otherwise resolveMainSessionId is
    // asked, and a blank or whitespace-only result counts as failure and throws
    // IllegalStateException.
    val sessionId = candidate.sessionId
        ?: resolveMainSessionId(candidate.agentId).trim().takeIf { it.isNotEmpty() }
        ?: error("云手机插件关联的 Agent 会话加载失败")
    val runtimeTarget = candidate.toRuntimeTarget(
        accountGeneration = accountContext.accountGeneration,
        sessionId = sessionId,
    )
    // The catalog context keeps the account fields but narrows the scope from Account to the
    // chosen agent. The device id serves as the activation key.
    return resolveProductionPluginOpenRequest(
        repository = pluginRepository,
        catalogContext = accountContext.copy(scope = PluginCatalogScope.Agent(candidate.agentId)),
        pluginId = candidate.pluginId,
        panelId = CloudPhonePluginPanelId,
        target = runtimeTarget,
        launchContext = PluginLaunchContext(
            sessionId = sessionId,
            resource = PluginResourceScope.Claw(candidate.agentId),
            conversationId = runtimeTarget.conversationId,
            sessionName = candidate.sessionName,
            userId = accountContext.accountId,
            accountId = accountContext.organizationId,
        ),
        returnPath = returnPath,
        activationPayload = cloudPhoneDeviceActivation(device),
        activationKey = device.id,
    )
}

/**
 * Same walk as findCachedCloudPhoneAgent, but it calls refresh for each agent-scoped catalog
 * instead of loadCached. A null package list is treated as empty, and the search moves on to the
 * next conversation.
 */
private suspend fun findRefreshedCloudPhoneAgent(
    conversations: List<ConversationSummary>,
    accountContext: PluginCatalogContext,
    pluginRepository: PluginRuntimePackageRepository,
): CloudPhoneAgentCandidate? {
    for (conversation in conversations) {
        // The agent id is trimmed before it is put into the scope, so surrounding spaces never
        // reach the catalog context.
        val agentId = conversation.agentId?.trim()?.takeIf { it.isNotEmpty() } ?: continue
        val packages = pluginRepository.refresh(
            accountContext.copy(scope = PluginCatalogScope.Agent(agentId)),
        )
        val plugin = packages.orEmpty().findCloudPhonePlugin() ?: continue
        return CloudPhoneAgentCandidate(
            pluginId = plugin.identity.pluginId,
            agentId = agentId,
            sessionId = conversation.id.value.trim().takeIf { it.isNotEmpty() },
            sessionName = conversation.name.trim().takeIf { it.isNotEmpty() },
            conversation = conversation,
        )
    }
    return null
}

/**
 * Returns a candidate for the first conversation, in the caller's order, whose cached packages
 * include the cloud phone plugin, or null if none does.
 */
private suspend fun findCachedCloudPhoneAgent(
    conversations: List<ConversationSummary>,
    accountContext: PluginCatalogContext,
    pluginRepository: PluginRuntimePackageRepository,
): CloudPhoneAgentCandidate? {
    for (conversation in conversations) {
        val agentId = conversation.agentId?.trim()?.takeIf { it.isNotEmpty() } ?: continue
        val cachedPackages = pluginRepository.loadCached(
            accountContext.copy(scope = PluginCatalogScope.Agent(agentId)),
        )
        // A missing cache (null) behaves like an empty list and skips this conversation.
        val cachedPlugin = cachedPackages.orEmpty().findCloudPhonePlugin() ?: continue
        return CloudPhoneAgentCandidate(
            pluginId = cachedPlugin.identity.pluginId,
            agentId = agentId,
            sessionId = conversation.id.value.trim().takeIf { it.isNotEmpty() },
            sessionName = conversation.name.trim().takeIf { it.isNotEmpty() },
            conversation = conversation,
        )
    }
    return null
}

/**
 * A package qualifies only if its manifest name matches and at least one panel has the "main" id,
 * the SANDBOX runtime and a non-null resource. Only the first qualifying package is returned.
 */
private fun List<PluginRuntimePackage>.findCloudPhonePlugin(): PluginRuntimePackage? {
    return firstOrNull { prp ->
        prp.content.manifestName == CloudPhonePluginManifestName &&
            prp.content.panels.any { panel ->
                panel.id == CloudPhonePluginPanelId &&
                    panel.runtime == PluginPanelRuntime.SANDBOX &&
                    panel.resource != null
            }
    }
}

/**
 * Pairs a bound agent with the first cached conversation whose trimmed agentId equals it. With no
 * such conversation, sessionId stays null, so the caller falls back to resolveMainSessionId. The
 * non-blank agent name takes precedence over the conversation name.
 */
private fun PluginRuntimeBoundAgent.toCandidate(
    conversations: List<ConversationSummary>,
): CloudPhoneAgentCandidate {
    val conversation = conversations.firstOrNull { it.agentId?.trim() == agentId }
    return CloudPhoneAgentCandidate(
        pluginId = pluginId,
        agentId = agentId,
        sessionId = conversation?.id?.value?.trim()?.takeIf { it.isNotEmpty() },
        sessionName = agentName?.trim()?.takeIf { it.isNotEmpty() } ?: conversation?.name?.trim()?.takeIf { it.isNotEmpty() },
        conversation = conversation,
    )
}

/**
 * The drive fields come out together or not at all. The volume id is kept only when the prefix
 * path is non-blank, and the root path only when the volume id was kept. Example: prefix " /a "
 * and volume "v1" give workspace "v1" and root "/a". A blank prefix gives null for both.
 */
private fun CloudPhoneAgentCandidate.toRuntimeTarget(
    accountGeneration: Long,
    sessionId: String,
): PluginRuntimeSessionTarget {
    val target = conversation
    val s3PrefixPath = target?.drivePrefixPath?.trim()?.takeIf { it.isNotEmpty() }
    val resolvedDriveSpaceType = target?.driveVolumeId
        ?.trim()
        ?.takeIf { it.isNotEmpty() && s3PrefixPath != null }
    return PluginRuntimeSessionTarget(
        accountGeneration = accountGeneration,
        agentId = agentId,
        conversationId = target?.lastConversationId?.trim()?.takeIf { it.isNotEmpty() },
        chatSessionId = sessionId,
        driveWorkspaceId = resolvedDriveSpaceType,
        driveWorkspaceRootPath = s3PrefixPath.takeIf { resolvedDriveSpaceType != null },
    )
}

/**
 * Builds the activation JSON. The top-level podId key is left out when blank, while
 * initialDevice.pod_id is written as JSON null in that case.
 */
internal fun cloudPhoneDeviceActivation(device: DeviceDetail): JsonObject = buildJsonObject {
    put("entry", "device_detail")
    put("view", "stream")
    put("source", "device_page")
    put("mobileId", device.id)
    if (device.podId.isNotBlank()) {
        put("podId", device.podId)
    }
    putJsonObject("initialDevice") {
        put("mobile_id", device.id)
        putNullableString("pod_id", device.podId)
        putNullableString("name", device.name)
        putNullableString("status", device.status)
        putNullableString("data_size", device.storageTotal)
        putNullableString("data_size_used", device.storageUsed)
        putNullableString("mobile_spec", device.spec)
        // resource_usage is always present: an object when usage is known, otherwise an explicit
        // JSON null.
        val usage = device.resourceUsage
        if (usage != null) {
            putJsonObject("resource_usage") {
                putNullableDouble("cpu_used", usage.cpuUsed)
                putNullableDouble("cpu_total", usage.cpuTotal)
                putNullableDouble("mem_used", usage.memoryUsed)
                putNullableDouble("mem_total", usage.memoryTotal)
                putNullableDouble("storage_used", usage.storageUsed)
                putNullableDouble("storage_total", usage.storageTotal)
            }
        } else {
            put("resource_usage", JsonNull)
        }
    }
}

/**
 * Blank or whitespace-only strings become JSON null. Other values are written as given, without
 * trimming, so " a " stays " a ".
 */
private fun JsonObjectBuilder.putNullableString(
    key: String,
    value: String,
) {
    if (value.isBlank()) {
        put(key, JsonNull)
    } else {
        put(key, value)
    }
}

/**
 * A missing number is written as JSON null rather than dropped, so the key is always present.
 */
private fun JsonObjectBuilder.putNullableDouble(
    key: String,
    value: Double?,
) {
    if (value == null) {
        put(key, JsonNull)
    } else {
        put(key, value)
    }
}
