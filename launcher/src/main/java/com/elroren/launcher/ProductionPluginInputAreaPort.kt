/*
 * Adapts a host input area model, fetched from the registry by session target and lease id, to the
 * plugin composer and message ports. Edits, snapshots, submit and send all run under one mutation
 * mutex, so each sees one consistent draft; edits also refuse to run once the port is released.
 * Snapshots turn the model's draft into text plus references, using reference snapshots the
 * registry already holds and falling back to file-reference segments. Change, layout and submit
 * streams restart on each model the registry publishes, and the submit stream also carries blocked
 * outcomes the port emits itself. send submits a transient draft built from the request and marks
 * it as suppressed while the submission runs.
 */
package com.elroren.launcher

import com.elroren.inputarea.AssetLibraryPlugin
import com.elroren.inputarea.ClawConversationReferenceCard
import com.elroren.inputarea.FileReferenceInputAreaPlugin
import com.elroren.inputarea.FileReferenceSegmentData
import com.elroren.inputarea.ReplaceTextRange
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.SubmitOptions
import com.elroren.inputarea.SubmitResult
import com.elroren.inputarea.createFileReferenceSegment
import com.elroren.inputarea.createTextSegment
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginComposerCapability
import com.elroren.plugin.runtime.service.PluginComposerChange
import com.elroren.plugin.runtime.service.PluginComposerChip
import com.elroren.plugin.runtime.service.PluginComposerLayout
import com.elroren.plugin.runtime.service.PluginComposerPort
import com.elroren.plugin.runtime.service.PluginComposerSnapshot
import com.elroren.plugin.runtime.service.PluginComposerSubmitResult
import com.elroren.plugin.runtime.service.PluginComposerTheme
import com.elroren.plugin.runtime.service.PluginMessageContent
import com.elroren.plugin.runtime.service.PluginMessagePort
import com.elroren.plugin.runtime.service.PluginMessageSendRequest
import com.elroren.plugin.runtime.service.PluginMessageSendResult
import com.elroren.plugin.runtime.service.PluginReferenceInput
import com.elroren.plugin.runtime.service.PluginReferenceKind
import com.elroren.plugin.runtime.service.PluginReferenceOwner
import com.elroren.plugin.runtime.service.PluginReferenceResource
import com.elroren.plugin.runtime.service.PluginReferenceSnapshot
import com.elroren.plugin.runtime.service.PluginSubmitEvent
import com.elroren.plugin.runtime.service.PluginSubmitOutcome
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Serves one lease: target and leaseId together key every registry call, and actionExecution, when
 * given, wraps submit and send in classified action tracking.
 */
internal class ProductionPluginInputAreaPort(
    internal val target: PluginRuntimeSessionTarget,
    internal val leaseId: Long,
    initialModel: InputAreaModel?,
    internal val registry: ProductionPluginComposerBindingRegistry,
    private val actionExecution: ActionExecutionContract? = null,
) : PluginComposerPort, PluginMessagePort {
    /**
     * Fixed at construction. INSERT_CHIP and ADD_REFERENCES are offered when there is no initial
     * model, or when the plugin under that key has the expected type; for example, a model whose
     * "file-reference" plugin is missing or of another type loses ADD_REFERENCES.
     */
    override val capabilities: Set<PluginComposerCapability> = buildSet {
        add(PluginComposerCapability.INSERT)
        add(PluginComposerCapability.REPLACE)
        add(PluginComposerCapability.FOCUS)
        add(PluginComposerCapability.GET)
        add(PluginComposerCapability.SUBSCRIBE)
        add(PluginComposerCapability.SUBSCRIBE_SUBMIT)
        add(PluginComposerCapability.SUBMIT)
        add(PluginComposerCapability.SET_VISIBILITY)
        add(PluginComposerCapability.SET_THEME)
        if (initialModel == null || initialModel.getPlugin("asset-library") is AssetLibraryPlugin) {
            add(PluginComposerCapability.INSERT_CHIP)
        }
        if (initialModel == null || initialModel.getPlugin("file-reference") is FileReferenceInputAreaPlugin) {
            add(PluginComposerCapability.ADD_REFERENCES)
        }
    }

    /**
     * Guards every read and edit of the model and the released flag.
     */
    private val mutationMutex = Mutex()
    /**
     * Kept apart from mutationMutex, so isSuppressed never waits behind a send that holds the
     * mutation lock for its whole submission.
     */
    private val suppressionMutex = Mutex()
    /**
     * Holds submit outcomes the port decides itself. With no collector, emit drops the event; with
     * collectors, up to 8 events buffer before emit suspends.
     */
    private val syntheticSubmitEvents = MutableSharedFlow<PluginSubmitEvent>(
        extraBufferCapacity = 8,
    )
    /**
     * Drafts whose send is in flight. Matching is by identity, so an equal but distinct draft
     * never counts as suppressed.
     */
    private val suppressedDrafts = mutableListOf<InputDraft>()
    /**
     * Set once by release and read only under mutationMutex.
     */
    private var released = false
    internal var nextSegmentSequence = 1L

    private companion object {
        /**
         * Submit and send share one flowName and differ only in scene and actionType.
         */
        val ComposerSubmitAction = ActionDescriptor(
            module = "plugin-runtime",
            scene = "composer",
            actionType = "submit",
            flowName = "host_input_area",
        )

        val MessageSendAction = ActionDescriptor(
            module = "plugin-runtime",
            scene = "message",
            actionType = "send",
            flowName = "host_input_area",
        )

        /**
         * Resource links declaring this MIME type make toTransientDraft reject the whole message.
         */
        const val McpAppMimeType = "text/html;profile=mcp-app"
        const val MaxComposerReferences = 100
    }

    /**
     * Holding the mutation lock keeps the snapshot from seeing an edit half applied.
     */
    override suspend fun snapshot(): PluginComposerSnapshot = mutationMutex.withLock {
        val model = registry.model(target, leaseId)
        snapshot(model)
    }

    override suspend fun insertText(text: String, atEnd: Boolean) {
        mutate { model ->
            insertTextAtCursor(model, text, atEnd)
        }
    }

    /**
     * The range always spans the whole editor text; for text "abc" it is (0, 3), so everything is
     * replaced.
     */
    override suspend fun replaceText(text: String, atEnd: Boolean) {
        mutate { model ->
            model.editor.replaceTextByRange(ReplaceTextRange(0, model.editor.text.length, text), atEnd)
        }
    }

    override suspend fun insertChip(chip: PluginComposerChip, atEnd: Boolean) {
        mutate { model ->
            insertChipAsset(model, chip, atEnd)
        }
    }

    override suspend fun addReferences(
        references: List<PluginReferenceInput>,
        owner: PluginReferenceOwner,
    ) {
        // Goes through mutate, so after release it fails with the same check as the other edits.
        mutate(ProductionPluginInputAreaPortAddReferences2(references, this, owner))
    }

    override suspend fun focus() {
        mutate(ProductionPluginInputAreaPortFocus())
    }

    override suspend fun setVisible(visible: Boolean) {
        // Visibility and theme go straight to the registry without taking mutationMutex.
        registry.setVisible(target, leaseId, visible)
    }

    /**
     * transformLatest cancels the work for the previous model as soon as the registry publishes a
     * new one.
     */
    override fun changes(): Flow<PluginComposerChange> =
        registry.models(target, leaseId)
            .transformLatest(ProductionPluginInputAreaPortChangesFlatMap(this))

    /**
     * Consecutive equal layouts are dropped, including across a model swap that yields the same
     * layout.
     */
    override fun layouts(): Flow<PluginComposerLayout> =
        registry.models(target, leaseId)
            .transformLatest { model -> emitModelLayouts(this, model) }
            .distinctUntilChanged()

    /**
     * Events emitted by submit interleave with the current model's events; only the model half
     * restarts when the model changes.
     */
    override fun submits(): Flow<PluginSubmitEvent> =
        merge(
            syntheticSubmitEvents,
            registry.models(target, leaseId)
                .transformLatest { model -> emitSubmitEvents(this, model) },
        )

    override suspend fun setTheme(theme: PluginComposerTheme) {
        registry.setTheme(target, leaseId, theme)
    }

    override suspend fun submit(): PluginComposerSubmitResult = executeAction(
        descriptor = ComposerSubmitAction,
        outcomeOf = { result -> result.actionOutcome() },
    ) {
        mutationMutex.withLock {
            val model = registry.model(target, leaseId)
            val current = snapshot(model)
            // Any reference whose kind is not ATTACHMENT blocks the submit; one attachment plus
            // one reference of another kind is blocked.
            val unsupported = current.references
                .filterNot { reference -> reference.input.kind == PluginReferenceKind.ATTACHMENT }
            if (unsupported.isNotEmpty()) {
                // The same fixed reason text is both emitted on the submit stream and returned, so
                // subscribers and the caller get one message.
                val reason = "\u5f53\u524d\u79fb\u52a8\u7aef\u4ec5\u652f\u6301\u53d1\u9001\u9644\u4ef6\u7c7b\u578b\u7684 Panel \u4e0a\u4e0b\u6587"
                syntheticSubmitEvents.emit(
                    PluginSubmitEvent(
                        PluginSubmitOutcome.Blocked(reason),
                    ),
                )
                return@withLock PluginComposerSubmitResult.Blocked(reason)
            }
            // Only reached when every reference is an attachment; the model's result is mapped by
            // toPluginSubmitResult.
            model.submit(
                SubmitOptions(
                    hostOwnedAttachmentHandoff = true,
                ),
            ).toPluginSubmitResult()
        }
    }

    override suspend fun send(request: PluginMessageSendRequest): PluginMessageSendResult = executeAction(
        descriptor = MessageSendAction,
        outcomeOf = { result -> result.actionOutcome() },
    ) {
        mutationMutex.withLock {
            val model = registry.model(target, leaseId)
            // A request that yields no draft is rejected before the model or the suppression list
            // is touched.
            val transientDraft = request.toTransientDraft()
                ?: return@withLock PluginMessageSendResult.REJECTED
            // Registered before model.submit, so isSuppressed already reports this draft while the
            // submission runs.
            suppressionMutex.withLock { suppressedDrafts += transientDraft }
            try {
                when (
                    model.submit(
                        SubmitOptions(
                            draft = transientDraft,
                            hostOwnedAttachmentHandoff = true,
                        ),
                    )
                ) {
                    is SubmitResult.Success -> PluginMessageSendResult.ACCEPTED
                    is SubmitResult.Invalid,
                    is SubmitResult.Failed -> PluginMessageSendResult.REJECTED
                }
            } finally {
                // Runs on success, failure and cancellation alike, so a draft never stays
                // suppressed after its send ends.
                suppressionMutex.withLock {
                    suppressedDrafts.removeAll { draft -> draft === transientDraft }
                }
            }
        }
    }

    /**
     * Returns block's own result in every case; tracking only observes it through outcomeOf.
     */
    private suspend fun <T> executeAction(
        descriptor: ActionDescriptor,
        outcomeOf: (T) -> ActionExecutionOutcome,
        block: suspend () -> T,
    ): T {
        // Without action tracking the block runs directly, with no descriptor or operation
        // attached.
        val execution = actionExecution ?: return block()
        // When the target gives no operation id, no attach is tried and the block runs under the
        // token alone.
        return execution.executeClassified(descriptor, outcomeOf) { token ->
            target.actionOperationId()?.let { operationId ->
                // Attaching the operation is best effort; only cancellation propagates.
                try {
                    execution.attachOperation(token, operationId)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Unit
                }
            }
            block()
        }
    }

    /**
     * Only the first call flips the flag and releases the lease; later calls return early.
     * registry.release runs after the lock is dropped.
     */
    override suspend fun release() {
        mutationMutex.withLock {
            if (released) return
            released = true
        }
        registry.release(target, leaseId)
    }

    /**
     * Fetches the model fresh on each call, so an edit always applies to the model the registry
     * currently holds for this lease.
     */
    private suspend fun mutate(block: suspend (InputAreaModel) -> Unit) = mutationMutex.withLock {
        check(!released) { "Plugin Composer port is released" }
        val model = registry.model(target, leaseId)
        block(model)
    }

    internal suspend fun isSuppressed(draft: InputDraft): Boolean = suppressionMutex.withLock {
        suppressedDrafts.any { suppressed -> suppressed === draft }
    }

    /**
     * Runs collectSubmitEvents with the callbackFlow producer scope for the given model.
     */
    internal fun modelSubmitEvents(model: InputAreaModel): Flow<PluginSubmitEvent> = callbackFlow {
        collectSubmitEvents(model, this)
    }

    internal fun modelLayoutEvents(model: InputAreaModel): Flow<PluginComposerLayout> = callbackFlow {
        collectModelLayoutEvents(model)
    }

    /**
     * Reads the registry's known references first, then the model's current draft.
     */
    internal suspend fun snapshot(model: InputAreaModel): PluginComposerSnapshot {
        val known = registry.references(target, leaseId)
        return snapshotFromDraft(model.state.value.draft, known)
    }

    internal suspend fun snapshotFromDraft(draft: InputDraft): PluginComposerSnapshot =
        snapshotFromDraft(draft, registry.references(target, leaseId))

    /**
     * Each body segment is looked up by id in known; if absent, a plugin segment with
     * file-reference data becomes an ATTACHMENT snapshot, and any other segment is dropped. The
     * URI falls back through fileUri, file_uri, uri and id, then to an empty string; the file URL
     * falls back through fileUrl, file_url and url.
     */
    internal fun snapshotFromDraft(
        draft: InputDraft,
        known: Map<String, PluginReferenceSnapshot>,
    ): PluginComposerSnapshot =
        PluginComposerSnapshot(
            text = draft.editableText,
            references = draft.bodySegments.mapNotNull { segment ->
                known[segment.id]
                    ?: ((segment as? InputSegment.Plugin)?.data as? FileReferenceSegmentData)?.let { data ->
                        PluginReferenceSnapshot(
                            id = segment.id,
                            input = PluginReferenceInput(
                                kind = PluginReferenceKind.ATTACHMENT,
                                title = data.name,
                                resource = PluginReferenceResource(
                                    uri = data.fileUri ?: data.file_uri ?: data.uri ?: data.id.orEmpty(),
                                    mimeType = data.mimeType,
                                    fileUrl = data.fileUrl ?: data.file_url ?: data.url,
                                ),
                            ),
                        )
                    }
            },
        )

    /**
     * Text parts are joined with newlines and trimmed only at the ends; ["hi", " there "] gives
     * "hi\n there". If there is no body and no resource links, the result is null and send returns
     * REJECTED.
     */
    private fun PluginMessageSendRequest.toTransientDraft(): InputDraft? {
        val body = content
            .filterIsInstance<PluginMessageContent.Text>()
            .joinToString(separator = "\n", transform = { text -> text.text })
            .trim()
        // add returns false for a URI already seen, so the second link with the same trimmed URI
        // is dropped, which then rejects the message.
        val seenUris = mutableSetOf<String>()
        val resourceLinks = content.filterIsInstance<PluginMessageContent.ResourceLink>()
        val attachments = resourceLinks.mapNotNull { resource ->
            val uri = resource.uri.trim()
            val mimeType = resource.mimeType?.trim()
            if (
                uri.isEmpty() ||
                !seenUris.add(uri) ||
                uri.startsWith("ui://", ignoreCase = true) ||
                mimeType.equals(McpAppMimeType, ignoreCase = true)
            ) {
                null
            } else {
                createFileReferenceSegment(
                    FileReferenceSegmentData(
                        id = uri,
                        uri = uri,
                        name = resource.name.trim(),
                        mimeType = mimeType,
                    ),
                )
            }
        }
        // Any dropped resource link rejects the whole message.
        if (attachments.size != resourceLinks.size) return null
        val segments = buildList {
            if (body.isNotEmpty()) add(createTextSegment(body))
            addAll(attachments)
        }
        return segments.takeIf { it.isNotEmpty() }?.let { InputDraft(bodySegments = it) }
    }

    /**
     * Throws IllegalArgumentException when the reference has no resource. copy(id = id) makes the
     * segment id the given id whatever createFileReferenceSegment assigned; the card names the
     * plugin by pluginName, else pluginId.
     */
    internal fun PluginReferenceInput.toFileReferenceSegment(
        id: String,
        owner: PluginReferenceOwner,
    ): InputSegment.Plugin {
        val resource = requireNotNull(resource) { "Attachment reference resource is required" }
        return createFileReferenceSegment(
            FileReferenceSegmentData(
                id = id,
                uri = resource.uri,
                url = resource.fileUrl,
                name = title,
                mimeType = resource.mimeType,
                meta = mapOf(
                    "cozePluginComposerReference" to ClawConversationReferenceCard(
                        sourcePluginName = owner.pluginName ?: owner.pluginId,
                        kind = kind.wireName,
                        title = title,
                        resourceUri = resource.uri,
                        content = content.serializedReferenceValue(),
                        locator = locator.serializedReferenceValue(),
                        metadata = referenceCardMetadata(owner),
                    ),
                ),
            ),
        ).copy(id = id)
    }

    /**
     * Entries from the reference's own metadata come first and are kept only when it is a JSON
     * object; pluginId, panelId and, when set, pluginName are put after, so they override keys of
     * the same name.
     */
    private fun PluginReferenceInput.referenceCardMetadata(owner: PluginReferenceOwner): String =
        buildJsonObject {
            (metadata as? JsonObject)?.forEach { (key, value) -> put(key, value) }
            put("pluginId", JsonPrimitive(owner.pluginId))
            put("panelId", JsonPrimitive(owner.panelId))
            owner.pluginName?.let { name -> put("pluginName", JsonPrimitive(name)) }
        }.toString()

    /**
     * String primitives are trimmed and become null when blank; other values become JSON text. The
     * string "  a " gives "a", the number 3 gives "3", and an object gives its JSON form.
     */
    private fun JsonElement?.serializedReferenceValue(): String? =
        when (this) {
            null -> null
            is JsonPrimitive -> if (isString) content.trim().takeIf { it.isNotEmpty() } else toString()
            else -> toString()
        }

    /**
     * Failed uses the error's message when it is not blank, otherwise a fixed fallback text.
     */
    private fun SubmitResult.toPluginSubmitResult(): PluginComposerSubmitResult =
        when (this) {
            is SubmitResult.Success -> PluginComposerSubmitResult.Accepted
            is SubmitResult.Invalid -> {
                // Empty needs at least one issue and every issue coded "empty"; an empty issue
                // list falls to the Blocked branch.
                if (issues.isNotEmpty() && issues.all { issue -> issue.code == "empty" }) {
                    PluginComposerSubmitResult.Empty
                } else {
                    // Issue messages are trimmed, blanks are dropped and the rest joined with a
                    // fixed separator; when none remain, a fixed fallback text is used.
                    val message = issues
                        .map { issue -> issue.message.trim() }
                        .filter { message -> message.isNotEmpty() }
                        .joinToString("\uff1b")
                        .ifEmpty { "\u6d88\u606f\u63d0\u4ea4\u88ab\u8f93\u5165\u6846\u963b\u6b62" }
                    PluginComposerSubmitResult.Blocked(message)
                }
            }
            is SubmitResult.Failed -> PluginComposerSubmitResult.Failed(
                error.message?.takeIf { it.isNotBlank() } ?: "\u6d88\u606f\u53d1\u9001\u5931\u8d25",
            )
        }

}
