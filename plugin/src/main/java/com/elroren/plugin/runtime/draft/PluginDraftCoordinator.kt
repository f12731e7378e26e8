/*
 * Drives a draft plugin panel from server publish to a running release, and turns every failure
 * along the way into a short, filtered code with an optional sanitized detail. The top-level
 * helpers read the publish tool's receipt. They scan the structured JSON first, then each text
 * item, for a status or a reason field, and they map known exception types to codes. Each of the
 * coordinator's three stages runs inside tracked and writes snapshots through transition. On error
 * a stage writes a FAILED snapshot and returns Failed, except for cancellation, which is recorded
 * and rethrown. The stored receipt and release selection are the only record of progress between
 * calls.
 */
package com.elroren.plugin.runtime.draft

import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginDraftPublishException
import com.elroren.domain.plugin.runtime.PluginDraftPublishFailure
import com.elroren.domain.plugin.runtime.PluginDraftPublishReceipt
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import com.elroren.domain.plugin.runtime.PluginDraftPublishRequest
import com.elroren.domain.plugin.runtime.PluginDraftPublishTarget
import com.elroren.domain.plugin.runtime.PluginDraftPublisher
import com.elroren.domain.plugin.runtime.PluginPackageSelector
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.domain.plugin.runtime.PluginRuntimeReleasePackageRepository
import com.elroren.domain.plugin.runtime.PluginRuntimeSourceType
import com.elroren.domain.plugin.runtime.resolvePluginRuntimePanel
import com.elroren.plugin.runtime.contract.PluginRuntimeResourceState
import com.elroren.runtime.plugin.pluginResourceCacheKey
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Payloads longer than 65,536 characters are not parsed at all, which bounds the cost of reading
 * tool output.
 */
private const val MaximumToolResultJsonLength = 64 * 1024
/**
 * Upper bound on a failure detail after whitespace is collapsed, so snapshots and diagnostics
 * carry at most 160 characters of it.
 */
private const val MaximumFailureDetailLength = 160
/**
 * Statuses are compared after lowercasing, so "Failed" or "ERROR" also count; any other status, or
 * no status at all, passes.
 */
private val FailedStatuses = setOf(
    "failed",
    "fail",
    "error",
    "cancelled",
    "canceled"
)
/**
 * Keys are checked in this order, so a reason wins over a message, and a message over an error,
 * when several are present.
 */
private val FailureDetailKeys = listOf(
    "reason",
    "message",
    "error"
)
/**
 * Each match becomes a space before runs of whitespace are collapsed.
 */
private val ControlCharacters = Regex("[\\u0000-\\u001F\\u007F]")
private val RepeatedWhitespace = Regex("\\s+")

/**
 * A target with a projectId uses it; otherwise chatSessionId must be set, and requireNotNull
 * throws IllegalArgumentException, a type toPublishFailure maps to publish_request_failed.
 */
internal fun PluginRuntimeSessionTarget.conversationScopeId(): String =
    projectId ?: requireNotNull(chatSessionId) {
        "Agent Draft publish requires a Chat session id"
    }

/**
 * A scope matches only a target of its own kind: an Agent scope needs the same agentId and no
 * projectId, and a Project scope needs the same projectId and no agentId. An Account scope never
 * matches, so validateCommand rejects it.
 */
internal fun PluginCatalogScope.matches(target: PluginRuntimeSessionTarget): Boolean =
    when (this) {
        PluginCatalogScope.Account -> false
        is PluginCatalogScope.Agent ->
            this.agentId == target.agentId && target.projectId == null

        is PluginCatalogScope.Project ->
            this.projectId == target.projectId && target.agentId == null
    }

/**
 * The explicit error flag is checked before any content is parsed. Both failure paths attach as
 * detail the first reason, message or error found in the payload.
 */
internal fun validatePublishReceipt(receipt: PluginDraftPublishReceipt) {
    if (receipt.isError) {
        throw PluginDraftToolResultException(
            stableCode = "publish_tool_error",
            safeDetail = receipt.failureDetail()
        )
    }
    // The first source that parses to an object with a status decides. For example, structured
    // JSON without a status followed by a text item {"status":"Cancelled"} gives "cancelled",
    // which is rejected; sources that cannot be parsed are skipped.
    val status = sequenceOf(receipt.structuredContentJson)
        .plus(receipt.contentText.asSequence())
        .mapNotNull(::parseJsonObjectOrNull)
        .mapNotNull(::findStatus)
        .firstOrNull()
        ?.lowercase()
    if (status in FailedStatuses) {
        throw PluginDraftToolResultException(
            stableCode = "publish_tool_rejected",
            safeDetail = receipt.failureDetail()
        )
    }
}

/**
 * Only tool-result exceptions carry a detail; every publisher failure kind has its own code, and
 * any unrecognised exception becomes publish_request_failed.
 */
internal fun Exception.toPublishFailure(): PublishFailure =
    when (this) {
        is PluginDraftToolResultException ->
            PublishFailure(code = stableCode, detail = safeDetail)

        is PluginDraftCommandException ->
            PublishFailure(code = stableCode, detail = null)

        is PluginDraftPublishException ->
            PublishFailure(
                code =
                    when (failure) {
                        PluginDraftPublishFailure.INVALID_REQUEST ->
                            "invalid_publish_request"

                        PluginDraftPublishFailure.STALE_ACCOUNT_GENERATION ->
                            "stale_account_generation"

                        PluginDraftPublishFailure.BUSINESS_ERROR ->
                            "publish_business_error"

                        PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE ->
                            "publish_response_incompatible"
                    },
                detail = null
            )

        else -> PublishFailure(code = "publish_request_failed", detail = null)
    }

/**
 * Uses the same source order as the status scan, so the detail comes from the first parsable
 * object that holds a reason, message or error.
 */
private fun PluginDraftPublishReceipt.failureDetail(): String? =
    sequenceOf(structuredContentJson)
        .plus(contentText.asSequence())
        .mapNotNull(::parseJsonObjectOrNull)
        .mapNotNull(::findFailureDetail)
        .firstOrNull()
        ?.let(::sanitizedDetail)

// Oversized or malformed payloads, and non-object JSON, yield null.
internal fun parseJsonObjectOrNull(value: String?): JsonObject? {
    if (value == null || value.length > MaximumToolResultJsonLength) {
        return null
    }
    return try {
        Json.parseToJsonElement(value) as? JsonObject
    } catch (_: Throwable) {
        null
    }
}

/**
 * A top-level status wins, and result.status is read only when the top level has none; for example
 * {"status":"ok","result":{"status":"failed"}} gives "ok".
 */
internal fun findStatus(value: JsonObject): String? =
    primitiveString(value, "status") ?: (value["result"] as? JsonObject)
        ?.let { result -> primitiveString(result, "status") }

/**
 * Searches at most one level deep: the top-level keys first, in FailureDetailKeys order, then the
 * same keys inside a result object. Deeper nesting is never searched.
 */
internal fun findFailureDetail(value: JsonObject): String? {
    val direct = FailureDetailKeys.firstNotNullOfOrNull { key ->
        primitiveString(value, key)
    }
    if (direct != null) {
        return direct
    }
    val result = value["result"] as? JsonObject ?: return null
    return FailureDetailKeys.firstNotNullOfOrNull { key ->
        primitiveString(result, key)
    }
}

/**
 * Only JSON primitives count. Objects and arrays under the key give null, JSON null gives null,
 * numbers or booleans give their literal text, and values that are blank after trimming also give
 * null.
 */
private fun primitiveString(value: JsonObject, key: String): String? {
    val primitive = value[key] as? JsonPrimitive ?: return null
    return primitive.contentOrNull
        ?.trim()
        ?.takeIf(String::isNotEmpty)
}

/**
 * The value is trimmed, control characters are replaced, whitespace is collapsed, and the result
 * is cut to 160 characters; for example "  disk\n\tfull  " becomes "disk full".
 */
internal fun sanitizedDetail(value: String): String =
    value
        .trim()
        .replace(ControlCharacters, " ")
        .replace(RepeatedWhitespace, " ")
        .take(MaximumFailureDetailLength)

/**
 * A code must be 1 to 64 characters of lowercase letters, digits or underscores. Char.isLowerCase
 * and isDigit accept Unicode letters and digits, not only ASCII ones. Callers substitute a fixed
 * fallback code when this check fails.
 */
internal fun String.isSafeCode(): Boolean =
    length in 1..64 && all { character ->
        character.isLowerCase() || character.isDigit() || character == '_'
    }

/**
 * 编排草稿插件的发布流程：先在服务端发布草稿，再刷新 release 包，
 * 最后由 [runtimeReplacer] 把运行时替换为 release 版本。
 * - UI 状态：[snapshot]，每次 transition 都会递增修订号
 * - 用户意图：[publish]，通过互斥锁串行执行
 * - 同一草稿命令重试时会跳过已完成的步骤；新的草稿命令会重置进度并递增 operation generation
 * - 每个步骤都会校验当前账号 generation 与命令目标一致
 */
class PluginDraftCoordinator(
    private val publisher: PluginDraftPublisher,
    private val releaseRepository: PluginRuntimeReleasePackageRepository,
    private val runtimeReplacer: PluginDraftRuntimeReplacer,
    private val currentAccountGeneration: () -> Long,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver
) {
    /**
     * Held for a whole publish call, so concurrent calls run one after another and the progress
     * fields below are touched only under this lock.
     */
    private val executionMutex = Mutex()
    /**
     * Starts from a default snapshot; transition replaces it wholesale and carries forward only
     * the revision counter.
     */
    private val mutableSnapshot = MutableStateFlow(PluginDraftSnapshot())
    /**
     * Bumped only when a command with a different ownership key arrives. It is copied into every
     * snapshot and used as requestGeneration and in fallback action ids.
     */
    private var operationGeneration = 0L
    /**
     * Used only when no ActionExecutionContract is supplied; it is never reset, so fallback ids
     * stay distinct across commands.
     */
    private var fallbackActionSequence = 0L
    /**
     * Holds the last command that publish accepted; only its ownershipKey is compared with the
     * next call.
     */
    private var command: PluginDraftCommand? = null
    /**
     * Non-null once the server publish succeeded for the current key, which marks the publish
     * stage as done on a retry.
     */
    private var publishedReceipt: PluginDraftPublishReceipt? = null
    /**
     * Non-null once the release package has been refreshed and validated; publish returns it on
     * success, and transitionToFailure reports its revision.
     */
    private var releaseSelection: PluginRuntimePanelSelection? = null

    val snapshot: StateFlow<PluginDraftSnapshot> = mutableSnapshot.asStateFlow()

    /**
     * Steps run in the order publish, refresh, replace. Each step returns null on success or a
     * Failed result, which ends the call. Progress is not cleared after success, so a second call
     * with the same key goes straight to replaceRuntime again.
     */
    suspend fun publish(command: PluginDraftCommand): PluginDraftResult = executionMutex.withLock {
        if (this.command?.ownershipKey != command.ownershipKey) {
            // 新的草稿命令：丢弃之前的发布进度。
            this.command = command
            publishedReceipt = null
            releaseSelection = null
            operationGeneration += 1L
        } else {
            // The steps receive the passed command rather than the stored one, so a retry with the
            // same key uses the new call's target and catalog context.
            this.command = command
        }
        if (publishedReceipt == null) {
            publishOnServer(command)?.let { return@withLock it }
        }
        if (releaseSelection == null) {
            refreshRelease(command)?.let { return@withLock it }
        }
        // releaseSelection is non-null here, because it was either set earlier or assigned by
        // refreshRelease just before it returned null.
        replaceRuntime(command, requireNotNull(releaseSelection))?.let { return@withLock it }
        PluginDraftResult.Succeeded(requireNotNull(releaseSelection))
    }

    private suspend fun publishOnServer(command: PluginDraftCommand): PluginDraftResult.Failed? {
        // Captured from the token so a failure transition can name the action; it stays null if
        // tracked fails before running the block.
        var actionId: String? = null
        return try {
            publishedReceipt = tracked(actionType = "publish", flowName = "draft") { token ->
                actionId = token.actionId
                transition(
                    command = command,
                    nextState = PluginDraftState.RESOLVING_SESSION,
                    event = "publish_started",
                    actionId = token.actionId,
                    serverPublished = false
                )
                // Validation runs after the RESOLVING_SESSION snapshot, so an invalid command
                // still shows one started transition, followed by FAILED with its code.
                val invalidReason = validateCommand(command)
                if (invalidReason != null) {
                    throw PluginDraftCommandException(invalidReason)
                }
                // draftPreview cannot be null here, because validateCommand rejects any command
                // without one.
                val session = publisher.resolveSession(
                    PluginDraftPublishRequest(
                        requireNotNull(command.selection.packageValue.draftPreview),
                        target = PluginDraftPublishTarget(
                            conversationScopeId = command.target.conversationScopeId(),
                            accountGeneration = command.target.accountGeneration
                        )
                    )
                )
                transition(
                    command = command,
                    nextState = PluginDraftState.PUBLISHING,
                    event = "session_resolved",
                    actionId = token.actionId,
                    serverPublished = false
                )
                // The receipt is stored only if validatePublishReceipt returns normally. A missing
                // session or receipt fails as publish_request_failed.
                publisher.publish(requireNotNull(session)).also { validatePublishReceipt(requireNotNull(it)) }
            }
            null
        } catch (cancellation: CancellationException) {
            transitionToFailure(
                command,
                PluginDraftFailureStage.PUBLISH,
                "cancelled",
                actionId = actionId,
                serverPublished = false
            )
            throw cancellation
        } catch (exception: Exception) {
            val failure = exception.toPublishFailure()
            transitionToFailure(
                command,
                PluginDraftFailureStage.PUBLISH,
                failure.code,
                failure.detail,
                actionId = actionId,
                serverPublished = false
            )
            // Returns the FAILED snapshot just written, so the caller sees the same code and
            // detail that the UI state shows.
            PluginDraftResult.Failed(mutableSnapshot.value)
        }
    }

    private suspend fun refreshRelease(command: PluginDraftCommand): PluginDraftResult.Failed? {
        var actionId: String? = null
        return try {
            releaseSelection = tracked(actionType = "refresh_release", flowName = "draft") { token ->
                actionId = token.actionId
                transition(
                    command = command,
                    nextState = PluginDraftState.REFRESHING_RELEASE,
                    event = "release_refresh_started",
                    actionId = token.actionId,
                    serverPublished = true
                )
                // Checked again because the account can change between the publish step and this
                // one, or between a failed call and its retry.
                checkCurrentGeneration(command)
                val pluginId = command.selection.packageValue.identity.pluginId
                // The record is refreshed by the draft's pluginId and then resolved for the
                // draft's panel id.
                val record = releaseRepository.refreshRelease(command.catalogContext, pluginId)
                val selection = listOf(record).resolvePluginRuntimePanel(
                    pluginId = command.selection.packageValue.identity.pluginId,
                    panelId = command.selection.panel.id
                )
                // Throws IllegalArgumentException on a mismatch, so releaseSelection stays unset
                // and a retry refreshes again.
                requireReleaseSelection(command, selection)
                selection
            }
            null
        } catch (cancellation: CancellationException) {
            transitionToFailure(
                command,
                PluginDraftFailureStage.REFRESH_RELEASE,
                "cancelled",
                actionId = actionId,
                serverPublished = true
            )
            throw cancellation
        } catch (_: Exception) {
            transitionToFailure(
                command,
                PluginDraftFailureStage.REFRESH_RELEASE,
                "release_refresh_failed",
                actionId = actionId,
                serverPublished = true
            )
            PluginDraftResult.Failed(mutableSnapshot.value)
        }
    }

    private suspend fun replaceRuntime(
        command: PluginDraftCommand,
        selection: PluginRuntimePanelSelection
    ): PluginDraftResult.Failed? {
        var actionId: String? = null
        return try {
            // Unlike the other stages, this one stores no result, so a retry with the same key
            // repeats the replacement.
            tracked(actionType = "replace_runtime", flowName = "draft_to_release") { token ->
                actionId = token.actionId
                transition(
                    command = command,
                    nextState = PluginDraftState.REPLACING_RUNTIME,
                    event = "runtime_replace_started",
                    actionId = token.actionId,
                    serverPublished = true,
                    releaseRevision = selection.packageValue.identity.revision
                )
                checkCurrentGeneration(command)
                val result = runtimeReplacer.replace(
                    PluginDraftRuntimeReplacement(
                        currentKey = command.ownershipKey,
                        releaseSelection = selection
                    )
                )
                // A failed replacement is turned into an exception so it takes the same failure
                // path as thrown errors while keeping its stable code.
                when (result) {
                    PluginDraftRuntimeReplaceResult.Replaced -> Unit
                    is PluginDraftRuntimeReplaceResult.Failed -> {
                        throw PluginDraftRuntimeReplacementException(result.stableCode)
                    }
                }
                // The SUCCEEDED snapshot is written inside the tracked action, so it shares the
                // replacement's action id.
                transition(
                    command = command,
                    nextState = PluginDraftState.SUCCEEDED,
                    event = "runtime_replaced",
                    actionId = token.actionId,
                    serverPublished = true,
                    releaseRevision = selection.packageValue.identity.revision
                )
            }
            null
        } catch (cancellation: CancellationException) {
            transitionToFailure(
                command,
                PluginDraftFailureStage.REPLACE_RUNTIME,
                "cancelled",
                actionId = actionId,
                serverPublished = true
            )
            throw cancellation
        } catch (exception: Exception) {
            // The replacer's code is kept only if it passes isSafeCode, for example
            // "bundle_missing"; anything else, or any other exception, becomes
            // runtime_replace_failed.
            transitionToFailure(
                command,
                PluginDraftFailureStage.REPLACE_RUNTIME,
                (exception as? PluginDraftRuntimeReplacementException)
                    ?.stableCode
                    ?.takeIf { it.isSafeCode() }
                    ?: "runtime_replace_failed",
                actionId = actionId,
                serverPublished = true
            )
            PluginDraftResult.Failed(mutableSnapshot.value)
        }
    }

    /**
     * Returns a failure code, or null when the command is valid. Three groups of checks all yield
     * invalid_draft_scope. First, the package must be a self-created latest draft with a preview.
     * Second, the ownership key must name that draft's plugin, panel and revision. Third, the key,
     * catalog and target must share one account generation, and the catalog scope must match the
     * target.
     */
    private fun validateCommand(command: PluginDraftCommand): String? {
        val packageValue = command.selection.packageValue
        if (
            packageValue.resourceState != PluginResourceState.DRAFT ||
            packageValue.sourceType != PluginRuntimeSourceType.SELF_CREATED ||
            packageValue.selector != PluginPackageSelector.LatestDraft ||
            packageValue.draftPreview == null
        ) {
            return "invalid_draft_scope"
        }
        if (
            command.ownershipKey.resourceState != PluginRuntimeResourceState.DRAFT ||
            command.ownershipKey.pluginId != packageValue.identity.pluginId ||
            command.ownershipKey.panelId != command.selection.panel.id ||
            command.ownershipKey.revision != packageValue.identity.revision
        ) {
            return "invalid_draft_scope"
        }
        if (
            command.ownershipKey.accountGeneration != command.target.accountGeneration ||
            command.catalogContext.accountGeneration != command.target.accountGeneration ||
            !command.catalogContext.scope.matches(command.target)
        ) {
            return "invalid_draft_scope"
        }
        // The live account is compared only after the inputs agree with each other; for example,
        // target generation 7 while currentAccountGeneration() returns 8 gives
        // stale_account_generation.
        return runCatching { checkCurrentGeneration(command) }
            .fold(onSuccess = { null }, onFailure = { "stale_account_generation" })
    }

    /**
     * Confirms that the refresh produced a release of the same plugin and panel, with no draft
     * preview, at a revision different from the draft's.
     */
    private fun requireReleaseSelection(
        command: PluginDraftCommand,
        selection: PluginRuntimePanelSelection
    ) {
        val packageValue = selection.packageValue
        require(packageValue.resourceState == PluginResourceState.RELEASE)
        require(packageValue.selector is PluginPackageSelector.Release)
        require(packageValue.draftPreview == null)
        require(packageValue.identity.pluginId == command.selection.packageValue.identity.pluginId)
        require(selection.panel.id == command.selection.panel.id)
        require(packageValue.identity.revision != command.selection.packageValue.identity.revision)
    }

    /**
     * Throws IllegalStateException on a mismatch. validateCommand turns this into a code, while
     * the later stages let their catch blocks report it.
     */
    private fun checkCurrentGeneration(command: PluginDraftCommand) {
        check(currentAccountGeneration() == command.target.accountGeneration) {
            "Account generation changed"
        }
    }

    /**
     * An unsafe code becomes unknown_failure, and the detail is sanitized again, so it stays
     * within 160 characters. The release revision comes from the stored selection: it is null for
     * publish and refresh failures and is the refreshed revision for a replacement failure.
     */
    private suspend fun transitionToFailure(
        command: PluginDraftCommand,
        stage: PluginDraftFailureStage,
        code: String,
        detail: String? = null,
        actionId: String?,
        serverPublished: Boolean
    ) {
        transition(
            command = command,
            nextState = PluginDraftState.FAILED,
            event = when (stage) {
                PluginDraftFailureStage.PUBLISH -> "publish_failed"
                PluginDraftFailureStage.REFRESH_RELEASE -> "release_refresh_failed"
                PluginDraftFailureStage.REPLACE_RUNTIME -> "runtime_replace_failed"
            },
            actionId = actionId,
            serverPublished = serverPublished,
            failureStage = stage,
            failureCode = code.takeIf { it.isSafeCode() } ?: "unknown_failure",
            failureDetail = detail?.let(::sanitizedDetail),
            releaseRevision = releaseSelection?.packageValue?.identity?.revision
        )
    }

    /**
     * Builds the next snapshot only from the command and the arguments, so failure fields that are
     * not passed are cleared; the revision is always the previous one plus one.
     */
    private suspend fun transition(
        command: PluginDraftCommand,
        nextState: PluginDraftState,
        event: String,
        actionId: String?,
        serverPublished: Boolean,
        failureStage: PluginDraftFailureStage? = null,
        failureCode: String? = null,
        failureDetail: String? = null,
        releaseRevision: String? = null
    ) {
        val previous = mutableSnapshot.value
        val updated = PluginDraftSnapshot(
            state = nextState,
            revision = previous.revision + 1L,
            operationGeneration = operationGeneration,
            accountGeneration = command.target.accountGeneration,
            draftRevision = command.ownershipKey.revision,
            serverPublished = serverPublished,
            failureStage = failureStage,
            failureCode = failureCode,
            failureDetail = failureDetail,
            releaseRevision = releaseRevision
        )
        // The snapshot is published before the observer is called, so collectors see the new state
        // even if recording fails.
        mutableSnapshot.value = updated
        // runCatching discards any observer error, so diagnostics cannot change the publish
        // outcome.
        runCatching {
            // State names are lowercased with Locale.ROOT, so REFRESHING_RELEASE becomes
            // refreshing_release on any device locale; the failure_stage flag is "none" when there
            // is no stage.
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = MachineId,
                    machineVersion = MachineVersion,
                    actionId = actionId,
                    fromState = previous.state.name.lowercase(Locale.ROOT),
                    event = event,
                    toState = updated.state.name.lowercase(Locale.ROOT),
                    outcome = TransitionOutcome.APPLIED,
                    stateRevision = updated.revision,
                    requestGeneration = operationGeneration,
                    accountGeneration = command.target.accountGeneration,
                    flags = mapOf(
                        "server_published" to serverPublished.toString(),
                        "failure_stage" to failureStage?.name?.lowercase(Locale.ROOT).orEmpty().ifEmpty {
                            "none"
                        },
                        "can_retry" to updated.canRetry.toString(),
                        "package_hash" to packageHash(command)
                    )
                )
            )
        }
    }

    /**
     * With a contract, the contract runs the block and supplies the token. Without one, a local id
     * such as plugin-draft-2-5 is built from operation generation 2 and sequence 5.
     */
    private suspend fun <T> tracked(
        actionType: String,
        flowName: String,
        block: suspend (ActionToken) -> T
    ): T {
        val descriptor = ActionDescriptor(
            module = "plugin-runtime",
            scene = "draft_publish",
            actionType = actionType,
            flowName = flowName
        )
        actionExecution?.let {
            return it.execute(descriptor, block)
        }
        fallbackActionSequence += 1
        return block(ActionToken("plugin-draft-$operationGeneration-$fallbackActionSequence"))
    }

    /**
     * Identifies the draft package, not the release, using the panel's resource URLs, or empty
     * strings when the panel has no resource.
     */
    private fun packageHash(command: PluginDraftCommand): String {
        val resource = command.selection.panel.resource
        return pluginResourceCacheKey(
            pluginId = command.selection.packageValue.identity.pluginId,
            revision = command.selection.packageValue.identity.revision,
            assetRootUrl = resource?.assetRootUrl.orEmpty(),
            bundleUrl = resource?.bundleUrl.orEmpty()
        )
    }

    /**
     * Identify this state machine in every recorded transition descriptor.
     */
    private companion object {
        const val MachineId = "plugin_draft_publish"
        const val MachineVersion = 1
    }
}
