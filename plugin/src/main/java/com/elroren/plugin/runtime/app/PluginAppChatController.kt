/*
 * Exposes the host's message-sending and Composer operations as JSON-RPC handlers for a plugin
 * app, and keeps at most one Composer-change and one submit subscription alive at a time. Each
 * handler checks its capability first, then validates the params object strictly and throws a
 * PluginJsonRpcFault on any mismatch, and only then calls the matching port in services. A single
 * mutex guards the closed flag, both active subscription slots and the sets of issued ids, which
 * subscribe, unsubscribe, the notify methods and close all consult. After close(), subscribing
 * fails with SESSION_CLOSED and notifications stop.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginComposerChip
import com.elroren.plugin.runtime.service.PluginComposerChipKind
import com.elroren.plugin.runtime.service.PluginComposerSnapshot
import com.elroren.plugin.runtime.service.PluginComposerSubmitResult
import com.elroren.plugin.runtime.service.PluginComposerTheme
import com.elroren.plugin.runtime.service.PluginMessageContent
import com.elroren.plugin.runtime.service.PluginMessageSendRequest
import com.elroren.plugin.runtime.service.PluginMessageSendResult
import com.elroren.plugin.runtime.service.PluginReferenceInput
import com.elroren.plugin.runtime.service.PluginReferenceKind
import com.elroren.plugin.runtime.service.PluginReferenceResource
import com.elroren.plugin.runtime.service.PluginReferenceSnapshot
import com.elroren.plugin.runtime.service.PluginSubmitEvent
import com.elroren.plugin.runtime.service.PluginSubmitOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// 管理 App 向宿主发送的 Composer、人工消息等交互能力。
class PluginAppChatController(
    private val scope: CoroutineScope,
    private val services: PluginAppServices,
    private val generation: Long,
    private val requireCapability: suspend (PluginCapability) -> Unit,
    private val notify: suspend (String, JsonElement) -> Unit,
) {
    // 记录当前活动订阅的 id 及其协程任务，close() 时用于取消对应任务。
    private data class ActiveSubscription(val id: String, val job: Job)

    /**
     * Guards closed, both subscription slots and both known-id sets; each read or write of them in
     * this class happens inside withLock.
     */
    private val mutex = Mutex()
    /**
     * Set once by close() and never cleared, so a closed controller stays closed and rejects new
     * subscriptions through ensureOpen().
     */
    private var closed = false
    /**
     * Holds the single live Composer-change subscription; a repeated subscribe returns this one
     * instead of launching a second job.
     */
    private var composerSubscription: ActiveSubscription? = null
    private var submitSubscription: ActiveSubscription? = null
    /**
     * Every Composer subscription id this controller has issued. An unsubscribe with one of these
     * ids succeeds even after the subscription ended, while an id never issued is rejected.
     * Because ids come from generation alone, this set holds at most one entry.
     */
    private val knownComposerIds = mutableSetOf<String>()
    private val knownSubmitIds = mutableSetOf<String>()

    /**
     * Only registers methods whose backing service exists, so a client calling an absent service
     * gets the dispatcher's own unknown-method result. The add-references method also needs
     * composerReferenceOwner. Each handler still repeats the null check and throws methodNotFound.
     */
    fun handlers(): Map<String, PluginJsonRpcHandler> = buildMap {
        if (services.message != null) {
            put(MessageMethod, PluginJsonRpcHandler(::sendMessage))
        }
        if (services.composer != null) {
            put(ComposerInsertMethod, PluginJsonRpcHandler(::insertComposer))
            put(ComposerInsertChipMethod, PluginJsonRpcHandler(::insertComposerChip))
            put(ComposerReplaceMethod, PluginJsonRpcHandler(::replaceComposer))
            if (services.composerReferenceOwner != null) {
                put(ComposerAddReferencesMethod, PluginJsonRpcHandler(::addComposerReferences))
            }
            put(ComposerFocusMethod, PluginJsonRpcHandler(::focusComposer))
            put(ComposerGetMethod, PluginJsonRpcHandler(::getComposer))
            put(ComposerSubscribeMethod, PluginJsonRpcHandler(::subscribeComposer))
            put(ComposerUnsubscribeMethod, PluginJsonRpcHandler(::unsubscribeComposer))
            put(ComposerSubscribeSubmitMethod, PluginJsonRpcHandler(::subscribeComposerSubmit))
            put(ComposerUnsubscribeSubmitMethod, PluginJsonRpcHandler(::unsubscribeComposerSubmit))
            put(ComposerSubmitMethod, PluginJsonRpcHandler(::submitComposer))
            put(ComposerSetVisibilityMethod, PluginJsonRpcHandler(::setComposerVisibility))
            put(ComposerSetThemeMethod, PluginJsonRpcHandler(::setComposerTheme))
        }
    }

    /**
     * Idempotent: the first call flips closed and takes both jobs out of their slots under the
     * lock, and later calls return at once without calling release again.
     */
    suspend fun close() {
        val active = mutex.withLock {
            if (closed) return@withLock null
            closed = true
            val active = listOfNotNull(composerSubscription?.job, submitSubscription?.job)
            composerSubscription = null
            submitSubscription = null
            active
        } ?: return
        // The jobs are cancelled and joined only after the lock is released, so a job that itself
        // takes the mutex can finish instead of waiting on it. Any exception from release() is
        // swallowed by runCatching.
        active.forEach { it.cancelAndJoin() }
        runCatching { services.composer?.release() }
    }

    /**
     * The composer flag selects which slot's id must match: true checks the change subscription,
     * false the submit subscription. The event is sent as a composer-changed notification with
     * subscriptionId and snapshot.
     */
    suspend fun notifyIfActive(composer: Boolean, id: String, snapshot: JsonObject) {
        val active = mutex.withLock {
            !closed && ((composer && composerSubscription?.id == id) || (!composer && submitSubscription?.id == id))
        }
        // The lock covers only the activity check; notify runs outside it, and any exception it
        // throws is swallowed so that a failing send cannot break the caller.
        if (active) {
            runCatching {
                notify(
                    ComposerChangedNotification,
                    buildJsonObject {
                        put("subscriptionId", id)
                        put("snapshot", snapshot)
                    },
                )
            }
        }
    }

    /**
     * Forwards a submit event only while the submit subscription with this id is current and the
     * controller is open. The payload pairs subscriptionId with the event encoded by
     * PluginSubmitEvent.toJson.
     */
    suspend fun notifySubmitIfActive(id: String, event: PluginSubmitEvent) {
        val active = mutex.withLock {
            !closed && submitSubscription?.id == id
        }
        if (active) {
            runCatching {
                notify(
                    ComposerSubmittedNotification,
                    buildJsonObject {
                        put("subscriptionId", id)
                        put("event", event.toJson())
                    },
                )
            }
        }
    }

    /**
     * Accepts exactly role, content and optional _meta. Role must be the string user, and content
     * must be an array of 1 to 64 blocks, so an empty array and 65 blocks are both rejected.
     */
    private suspend fun sendMessage(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.MESSAGE_SEND)
        val message = requireObject(params, "INVALID_MESSAGE")
        requireKeys(message, required = setOf("role", "content"), optional = setOf("_meta"), stableCode = "INVALID_MESSAGE")
        val role = message.string("role")
        if (role != "user") invalid("INVALID_MESSAGE", "Unsupported message role")
        val contentElements = (message["content"] as? JsonArray)
            ?.takeIf { it.isNotEmpty() && it.size <= MaxMessageBlocks }
            ?: invalid("INVALID_MESSAGE", "Invalid message content")
        // Every block is parsed before the port is looked up, so a malformed block fails with
        // INVALID_MESSAGE even when no message service exists.
        val content = contentElements.map(::parseMessageContent)
        val messagePort = services.message ?: methodNotFound()
        // A null result from send is reported as method-not-found. A REJECTED result yields
        // {"isError": true}, and any other result yields an empty object.
        val result = messagePort.send(PluginMessageSendRequest(role, content, message["_meta"]))
            ?: methodNotFound()
        return buildJsonObject {
            if (result == PluginMessageSendResult.REJECTED) put("isError", true)
        }
    }

    /**
     * The Composer text is inserted as given, with no trimming; an empty string is allowed and
     * focus defaults to false.
     */
    private suspend fun insertComposer(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_INSERT)
        val parsed = parseTextMutation(params, "INVALID_COMPOSER_INSERT")
        val composer = services.composer ?: methodNotFound()
        composer.insertText(parsed.first, parsed.second)
        return EmptyResult
    }

    private suspend fun insertComposerChip(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_INSERT_CHIP)
        // The request may hold only chip and focus. The chip needs entityId, kind and label, and
        // may also carry iconUrl and metadata.
        val request = requireObject(params, "INVALID_COMPOSER_CHIP")
        requireKeys(request, required = setOf("chip"), optional = setOf("focus"), stableCode = "INVALID_COMPOSER_CHIP")
        val chipValue = request["chip"] as? JsonObject ?: invalid("INVALID_COMPOSER_CHIP", "Invalid Composer chip")
        requireKeys(
            chipValue,
            required = setOf("entityId", "kind", "label"),
            optional = setOf("iconUrl", "metadata"),
            stableCode = "INVALID_COMPOSER_CHIP",
        )
        // The kind must equal one entry's wireName, and any kind other than VIDEO_ASSET is then
        // rejected even though it is known.
        val kind = chipValue.string("kind")?.let { wireName ->
            PluginComposerChipKind.entries.singleOrNull { it.wireName == wireName }
        } ?: invalid("INVALID_COMPOSER_CHIP", "Invalid Composer chip kind")
        if (kind != PluginComposerChipKind.VIDEO_ASSET) {
            invalid("INVALID_COMPOSER_CHIP", "Unsupported Composer chip kind")
        }
        val composer = services.composer ?: methodNotFound()
        // entityId, label and iconUrl are stored trimmed. metadata is passed through as raw JSON
        // without inspection.
        val chip = PluginComposerChip(
            entityId = chipValue.nonEmptyString("entityId", "INVALID_COMPOSER_CHIP"),
            kind = kind,
            label = chipValue.nonEmptyString("label", "INVALID_COMPOSER_CHIP"),
            iconUrl = chipValue.optionalNonEmptyString("iconUrl", "INVALID_COMPOSER_CHIP"),
            metadata = chipValue["metadata"],
        )
        composer.insertChip(chip, focus = request.optionalBoolean("focus", "INVALID_COMPOSER_CHIP") ?: false)
        return EmptyResult
    }

    /**
     * Same parameter rules as insert, reported under its own error code, but the text replaces the
     * Composer content instead of being inserted.
     */
    private suspend fun replaceComposer(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_REPLACE)
        val parsed = parseTextMutation(params, "INVALID_COMPOSER_REPLACE")
        val composer = services.composer ?: methodNotFound()
        composer.replaceText(parsed.first, parsed.second)
        return EmptyResult
    }

    /**
     * The references array may be empty and may hold at most 100 entries. Each entry is fully
     * parsed before the attachment-only rule runs, so a malformed entry of another kind reports
     * its parse error first.
     */
    private suspend fun addComposerReferences(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_ADD_REFERENCES)
        val request = requireObject(params, "INVALID_COMPOSER_REFERENCES")
        requireKeys(request, required = setOf("references"), stableCode = "INVALID_COMPOSER_REFERENCES")
        val referenceElements = (request["references"] as? JsonArray)
            ?.takeIf { it.size <= MaxReferences }
            ?: invalid("INVALID_COMPOSER_REFERENCES", "Invalid Composer references")
        val references = referenceElements.map(::parseReference)
        requireAttachmentReferences(references)
        val owner = services.composerReferenceOwner ?: methodNotFound()
        val composer = services.composer ?: methodNotFound()
        composer.addReferences(references, owner)
        return EmptyResult
    }

    /**
     * Params must be exactly an empty object; any key at all is rejected.
     */
    private suspend fun focusComposer(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_FOCUS)
        requireEmptyObject(params, "INVALID_COMPOSER_FOCUS")
        val composer = services.composer ?: methodNotFound()
        composer.focus()
        return EmptyResult
    }

    /**
     * A null snapshot is reported as method-not-found rather than returned as JSON null.
     */
    private suspend fun getComposer(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_GET)
        requireEmptyObject(params, "INVALID_COMPOSER_GET")
        val composer = services.composer ?: methodNotFound()
        return composer.snapshot()?.toJson() ?: methodNotFound()
    }

    /**
     * The snapshot is taken inside the lock before the job is launched, and the response carries
     * both the id and the snapshot. A second call while a subscription is active returns the same
     * id with a fresh snapshot.
     */
    private suspend fun subscribeComposer(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_SUBSCRIBE)
        requireEmptyObject(params, "INVALID_COMPOSER_SUBSCRIBE")
        val composer = services.composer ?: methodNotFound()
        return mutex.withLock {
            ensureOpen()
            composerSubscription?.let { existing ->
                // Reuse the existing subscription instead of starting another one.
                return@withLock buildComposerSubscribeResult(existing.id, composer.snapshot())
            }
            // The id depends only on generation, so with generation 7 every subscribe on this
            // controller yields composer-7, including one made after an unsubscribe.
            val id = "composer-$generation"
            val snapshot = composer.snapshot()
            val job = scope.launch {
                ComposerChangeJob(composer, this@PluginAppChatController, id)(this)
            }
            composerSubscription = ActiveSubscription(id, job)
            knownComposerIds += id
            buildComposerSubscribeResult(id, snapshot)
        }
    }

    /**
     * Shares the subscribe capability. It answers {"ok": true} both for the current id and for an
     * id that was issued earlier but is no longer active.
     */
    private suspend fun unsubscribeComposer(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_SUBSCRIBE)
        unsubscribe(params, "INVALID_COMPOSER_SUBSCRIPTION", composer = true)
        return TrueResult
    }

    /**
     * Mirrors subscribeComposer for submit events, but the result holds only subscriptionId, with
     * no snapshot. With generation 7 the id is composer-submit-7.
     */
    private suspend fun subscribeComposerSubmit(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_SUBSCRIBE_SUBMIT)
        requireEmptyObject(params, "INVALID_COMPOSER_SUBMIT_SUBSCRIPTION")
        val composer = services.composer ?: methodNotFound()
        return mutex.withLock {
            ensureOpen()
            submitSubscription?.let { return@withLock subscriptionResult(it.id) }
            val id = "composer-submit-$generation"
            val job = scope.launch {
                ComposerSubmitJob(composer, this@PluginAppChatController, id)(this)
            }
            submitSubscription = ActiveSubscription(id, job)
            knownSubmitIds += id
            subscriptionResult(id)
        }
    }

    private suspend fun unsubscribeComposerSubmit(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_SUBSCRIBE_SUBMIT)
        unsubscribe(params, "INVALID_COMPOSER_SUBMIT_SUBSCRIPTION", composer = false)
        return TrueResult
    }

    /**
     * Maps each submit result to a response. Accepted returns an empty object. Empty and Blocked
     * are raised with code -32600 under COMPOSER_EMPTY and COMPOSER_BLOCKED, and Failed is raised
     * with the JSON-RPC internal-error code -32603 under COMPOSER_SUBMIT_FAILED.
     */
    private suspend fun submitComposer(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_SUBMIT)
        requireEmptyObject(params, "INVALID_COMPOSER_SUBMIT")
        val composer = services.composer ?: methodNotFound()
        return when (val result = composer.submit() ?: methodNotFound()) {
            PluginComposerSubmitResult.Accepted -> EmptyResult
            PluginComposerSubmitResult.Empty -> invalid("COMPOSER_EMPTY", "Composer is empty")
            is PluginComposerSubmitResult.Blocked ->
                invalid("COMPOSER_BLOCKED", result.reason)
            is PluginComposerSubmitResult.Failed ->
                throw PluginJsonRpcFault(
                    -32603,
                    "COMPOSER_SUBMIT_FAILED",
                    result.reason,
                )
        }
    }

    /**
     * visible is the only key allowed and it must be a JSON boolean. Any other type is rejected by
     * optionalBoolean with the visibility error code.
     */
    private suspend fun setComposerVisibility(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_SET_VISIBILITY)
        val request = requireObject(params, "INVALID_COMPOSER_VISIBILITY")
        requireKeys(request, required = setOf("visible"), stableCode = "INVALID_COMPOSER_VISIBILITY")
        val visible = request.optionalBoolean("visible", "INVALID_COMPOSER_VISIBILITY")
            ?: invalid("INVALID_COMPOSER_VISIBILITY", "Invalid Composer visibility")
        val composer = services.composer ?: methodNotFound()
        composer.setVisible(visible)
        return EmptyResult
    }

    /**
     * The theme string must match the wireName of exactly one PluginComposerTheme entry.
     */
    private suspend fun setComposerTheme(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMPOSER_SET_THEME)
        val request = requireObject(params, "INVALID_COMPOSER_THEME")
        requireKeys(request, required = setOf("theme"), stableCode = "INVALID_COMPOSER_THEME")
        val theme = request.string("theme")?.let { wireName ->
            PluginComposerTheme.entries.singleOrNull { it.wireName == wireName }
        } ?: invalid("INVALID_COMPOSER_THEME", "Invalid Composer theme")
        val composer = services.composer ?: methodNotFound()
        composer.setTheme(theme)
        return EmptyResult
    }

    /**
     * The subscriptionId is trimmed before it is compared, so " composer-7 " matches composer-7.
     * The closed flag is not checked here, and after close() a known id simply returns.
     */
    private suspend fun unsubscribe(params: JsonElement, stableCode: String, composer: Boolean) {
        val request = requireObject(params, stableCode)
        requireKeys(request, required = setOf("subscriptionId"), stableCode = stableCode)
        val id = request.nonEmptyString("subscriptionId", stableCode)
        val active = mutex.withLock {
            val current = if (composer) composerSubscription else submitSubscription
            val known = if (composer) knownComposerIds else knownSubmitIds
            // A current subscription id is cancelled; previously known ids unsubscribe idempotently.
            if (current?.id != id) {
                if (id !in known) invalid(stableCode, "Unknown Composer subscription id")
                // withLock is inline, so this return leaves unsubscribe itself, skipping the
                // cancel below.
                return
            }
            // The slot is cleared under the lock before cancelling, so a concurrent notifyIfActive
            // sees no match from this point on.
            if (composer) composerSubscription = null else submitSubscription = null
            current!!.job
        }
        // Wait for the subscription job to finish before returning.
        active.cancelAndJoin()
    }

    /**
     * Block type selects the allowed keys. A text block takes type, text, annotations and _meta. A
     * resource_link block also requires name and uri and allows seven optional keys.
     */
    private fun parseMessageContent(value: JsonElement): PluginMessageContent {
        val block = value as? JsonObject ?: invalid("INVALID_MESSAGE", "Invalid message block")
        return when (block.string("type")) {
            "text" -> {
                requireKeys(block, required = setOf("type", "text"), optional = setOf("annotations", "_meta"), stableCode = "INVALID_MESSAGE")
                // The text block's text is kept untrimmed and may be empty. Only its length is
                // capped at MaxTextLength.
                PluginMessageContent.Text(
                    block.string("text")?.takeIf { it.length <= MaxTextLength }
                        ?: invalid("INVALID_MESSAGE", "Invalid message text"),
                )
            }
            "resource_link" -> {
                requireKeys(
                    block,
                    required = setOf("type", "name", "uri"),
                    optional = setOf("title", "description", "mimeType", "icons", "annotations", "size", "_meta"),
                    stableCode = "INVALID_MESSAGE",
                )
                // Optional keys such as title, icons, size and annotations pass requireKeys but
                // are not copied into the result. name and uri are trimmed and must be non-blank.
                PluginMessageContent.ResourceLink(
                    name = block.nonEmptyString("name", "INVALID_MESSAGE"),
                    uri = block.nonEmptyString("uri", "INVALID_MESSAGE"),
                    description = block.optionalNonEmptyString("description", "INVALID_MESSAGE"),
                    mimeType = block.optionalNonEmptyString("mimeType", "INVALID_MESSAGE"),
                )
            }
            else -> invalid("INVALID_MESSAGE", "Unsupported message block")
        }
    }

    /**
     * The kind fixes the key set. ATTACHMENT requires resource and forbids details, and the other
     * kinds require details and forbid resource. The optional keys are the same for all kinds.
     */
    private fun parseReference(value: JsonElement): PluginReferenceInput {
        val reference = value as? JsonObject ?: invalid("INVALID_COMPOSER_REFERENCES", "Invalid Composer reference")
        val kind = reference.string("kind")?.let { wireName ->
            PluginReferenceKind.entries.singleOrNull { it.wireName == wireName }
        } ?: invalid("INVALID_COMPOSER_REFERENCES", "Invalid Composer reference kind")
        val optional = setOf("description", "iconUrl", "locator", "content", "metadata")
        val resource = if (kind == PluginReferenceKind.ATTACHMENT) {
            requireKeys(reference, required = setOf("kind", "title", "resource"), optional = optional, stableCode = "INVALID_COMPOSER_REFERENCES")
            parseReferenceResource(reference["resource"])
        } else {
            requireKeys(reference, required = setOf("kind", "title", "details"), optional = optional, stableCode = "INVALID_COMPOSER_REFERENCES")
            null
        }
        // A reference kind owns exactly one details variant; unknown details material is rejected.
        val details = reference["details"] as? JsonObject
        // This when is an expression without else, so it covers every PluginReferenceKind entry. A
        // SELECTION's details must hold exactly targetTitle, and a COMMENT's exactly targetTitle
        // and summary.
        val targetTitle = when (kind) {
            PluginReferenceKind.ATTACHMENT -> null
            PluginReferenceKind.SELECTION -> details?.let {
                requireKeys(it, required = setOf("targetTitle"), stableCode = "INVALID_COMPOSER_REFERENCES")
                it.nonEmptyString("targetTitle", "INVALID_COMPOSER_REFERENCES")
            }
            PluginReferenceKind.COMMENT -> details?.let {
                requireKeys(it, required = setOf("targetTitle", "summary"), stableCode = "INVALID_COMPOSER_REFERENCES")
                it.nonEmptyString("targetTitle", "INVALID_COMPOSER_REFERENCES")
            }
        }
        // title is required and trimmed. locator, content and metadata pass through untouched, and
        // summary is read only for a COMMENT whose details is an object.
        return PluginReferenceInput(
            kind = kind,
            title = reference.nonEmptyString("title", "INVALID_COMPOSER_REFERENCES"),
            description = reference.optionalNonEmptyString("description", "INVALID_COMPOSER_REFERENCES"),
            iconUrl = reference.optionalNonEmptyString("iconUrl", "INVALID_COMPOSER_REFERENCES"),
            locator = reference["locator"],
            content = reference["content"],
            metadata = reference["metadata"],
            resource = resource,
            targetTitle = targetTitle,
            summary = if (kind == PluginReferenceKind.COMMENT && details != null) {
                details.nonEmptyString("summary", "INVALID_COMPOSER_REFERENCES")
            } else {
                null
            },
        )
    }

    /**
     * A missing or non-object resource is rejected. uri is required, and mimeType, fileUrl and
     * thumbnailUrl are the only other keys allowed.
     */
    private fun parseReferenceResource(value: JsonElement?): PluginReferenceResource {
        val resource = value as? JsonObject ?: invalid("INVALID_COMPOSER_REFERENCES", "Invalid reference resource")
        requireKeys(
            resource,
            required = setOf("uri"),
            optional = setOf("mimeType", "fileUrl", "thumbnailUrl"),
            stableCode = "INVALID_COMPOSER_REFERENCES",
        )
        return PluginReferenceResource(
            uri = resource.nonEmptyString("uri", "INVALID_COMPOSER_REFERENCES"),
            mimeType = resource.optionalNonEmptyString("mimeType", "INVALID_COMPOSER_REFERENCES"),
            fileUrl = resource.optionalNonEmptyString("fileUrl", "INVALID_COMPOSER_REFERENCES"),
            thumbnailUrl = resource.optionalNonEmptyString("thumbnailUrl", "INVALID_COMPOSER_REFERENCES"),
        )
    }

    /**
     * Runs after parsing, so a request with one valid SELECTION among attachments fails as a whole
     * and nothing is added.
     */
    private fun requireAttachmentReferences(references: List<PluginReferenceInput>) {
        if (references.any { it.kind != PluginReferenceKind.ATTACHMENT }) {
            invalid("INVALID_COMPOSER_REFERENCES", "Only attachment Composer references are supported on mobile")
        }
    }

    /**
     * Returns the text as first and focus as second. The text may be empty and is limited to
     * 1_048_576 UTF-16 characters, and focus is false when absent.
     */
    private fun parseTextMutation(params: JsonElement, stableCode: String): Pair<String, Boolean> {
        val request = requireObject(params, stableCode)
        requireKeys(request, required = setOf("text"), optional = setOf("focus"), stableCode = stableCode)
        return Pair(
            request.string("text")?.takeIf { it.length <= MaxTextLength }
                ?: invalid(stableCode, "Invalid Composer text"),
            request.optionalBoolean("focus", stableCode) ?: false,
        )
    }

    private fun requireObject(value: JsonElement, stableCode: String): JsonObject =
        value as? JsonObject ?: invalid(stableCode, "Invalid request parameters")

    private fun requireEmptyObject(value: JsonElement, stableCode: String) {
        if (requireObject(value, stableCode).isNotEmpty()) {
            invalid(stableCode, "Invalid request parameters")
        }
    }

    /**
     * Passes only when every required key is present and no key falls outside required and
     * optional. For example, with required text and optional focus, {"text":"a","x":1} fails and
     * {"focus":true} fails too.
     */
    private fun requireKeys(
        value: JsonObject,
        required: Set<String>,
        optional: Set<String> = emptySet(),
        stableCode: String,
    ) {
        if (value.keys.containsAll(required) && value.keys.all { it in required || it in optional }) {
            return
        }
        invalid(stableCode, "Invalid request parameters")
    }

    /**
     * Only called while the mutex is held, so the flag read is consistent with close().
     */
    private fun ensureOpen() {
        if (closed) invalid("SESSION_CLOSED", "Plugin App session closed")
    }

    /**
     * -32600 is the JSON-RPC invalid-request code; the stableCode carries the specific reason.
     */
    private fun invalid(stableCode: String, message: String): Nothing =
        throw PluginJsonRpcFault(-32600, stableCode, message)

    private fun methodNotFound(): Nothing =
        throw PluginJsonRpcFault(-32601, "METHOD_NOT_FOUND", "Method not found")

    /**
     * Serializes the snapshot with the member toJson extension below.
     */
    private fun buildComposerSubscribeResult(id: String, snapshot: PluginComposerSnapshot): JsonObject = buildJsonObject {
        put("subscriptionId", id)
        put("snapshot", snapshot.toJson())
    }

    private fun subscriptionResult(id: String): JsonObject = buildJsonObject {
        put("subscriptionId", id)
    }

    /**
     * Emits text and each reference in order. Optional fields are omitted rather than written as
     * null by the reference encoder.
     */
    internal fun PluginComposerSnapshot.toJson(): JsonObject = buildJsonObject {
        put("text", text)
        put("references", buildJsonArray {
            references.forEach { add(it.toJson()) }
        })
    }

    private fun PluginReferenceSnapshot.toJson(): JsonObject = buildJsonObject {
        put("id", id)
        put("kind", input.kind.wireName)
        put("title", input.title)
        input.description?.let { put("description", it) }
        input.iconUrl?.let { put("iconUrl", it) }
        input.locator?.let { put("locator", it) }
        input.content?.let { put("content", it) }
        input.metadata?.let { put("metadata", it) }
        input.resource?.let { resource ->
            put("resource", buildJsonObject {
                put("uri", resource.uri)
                resource.mimeType?.let { put("mimeType", it) }
                resource.fileUrl?.let { put("fileUrl", it) }
                resource.thumbnailUrl?.let { put("thumbnailUrl", it) }
            })
        }
        // Details are included only when a target title is present.
        input.targetTitle?.let { targetTitle ->
            put("details", buildJsonObject {
                put("targetTitle", targetTitle)
                input.summary?.let { put("summary", it) }
            })
        }
        // A null owner marks the reference as added by the user. Otherwise the app's pluginId,
        // panelId and optional pluginName are written under kind app.
        put("provenance", when (val appOwner = owner) {
            null -> buildJsonObject { put("kind", "user") }
            else -> buildJsonObject {
                put("kind", "app")
                put("pluginId", appOwner.pluginId)
                put("panelId", appOwner.panelId)
                appOwner.pluginName?.let { put("pluginName", it) }
            }
        })
    }

    /**
     * Every outcome becomes an object with a status string. Only failed and submitted carry a
     * snapshot, and only blocked and failed carry a reason.
     */
    private fun PluginSubmitEvent.toJson(): JsonObject = buildJsonObject {
        put("outcome", when (val result = outcome) {
            PluginSubmitOutcome.Empty -> buildJsonObject { put("status", "empty") }
            is PluginSubmitOutcome.Blocked -> buildJsonObject {
                put("status", "blocked")
                put("reason", result.reason)
            }
            is PluginSubmitOutcome.Failed -> buildJsonObject {
                put("status", "failed")
                put("snapshot", result.snapshot.toJson())
                put("reason", result.reason)
            }
            is PluginSubmitOutcome.Submitted -> buildJsonObject {
                put("status", "submitted")
                put("snapshot", result.snapshot.toJson())
            }
        })
    }

    /**
     * Returns null for an absent key, a non-primitive, a number, a boolean or JSON null. Only JSON
     * strings pass the isString check.
     */
    private fun JsonObject.string(name: String): String? =
        (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

    /**
     * Trims before checking, so "  " fails while " a " returns "a". The length limit applies to
     * the trimmed value.
     */
    private fun JsonObject.nonEmptyString(name: String, stableCode: String): String {
        val value = string(name)?.trim()?.takeIf { it.isNotEmpty() && it.length <= MaxTextLength }
        return value ?: invalid(stableCode, "Invalid request string")
    }

    /**
     * An absent key yields null, but a present key holding JSON null or a blank string is rejected
     * rather than treated as absent.
     */
    private fun JsonObject.optionalNonEmptyString(name: String, stableCode: String): String? =
        if (containsKey(name)) nonEmptyString(name, stableCode) else null

    /**
     * Returns null only when the key is absent. A present value that is not a JSON primitive or
     * does not parse as a boolean raises the given stable code.
     */
    private fun JsonObject.optionalBoolean(name: String, stableCode: String): Boolean? {
        val value = get(name) ?: return null
        return (value as? JsonPrimitive)?.booleanOrNull
            ?: invalid(stableCode, "Invalid request boolean")
    }

    private companion object {
        const val ComposerAddReferencesMethod = "coze/composer/add-references"
        const val ComposerChangedNotification = "coze/internal/composer-changed"
        const val ComposerFocusMethod = "coze/composer/focus"
        const val ComposerGetMethod = "coze/composer/get"
        const val ComposerInsertChipMethod = "coze/composer/insert-chip"
        const val ComposerInsertMethod = "coze/composer/insert"
        const val ComposerReplaceMethod = "coze/composer/replace"
        const val ComposerSetThemeMethod = "coze/composer/set-theme"
        const val ComposerSetVisibilityMethod = "coze/composer/set-visibility"
        const val ComposerSubmitMethod = "coze/composer/submit"
        const val ComposerSubmittedNotification = "coze/internal/composer-submitted"
        const val ComposerSubscribeMethod = "coze/composer/subscribe"
        const val ComposerSubscribeSubmitMethod = "coze/composer/subscribe-submit"
        const val ComposerTextNotificationIntervalMillis = 200L
        const val ComposerUnsubscribeMethod = "coze/composer/unsubscribe"
        const val ComposerUnsubscribeSubmitMethod = "coze/composer/unsubscribe-submit"
        const val MaxMessageBlocks = 64
        const val MaxReferences = 100
        /**
         * 1_048_576 is 1024 × 1024 and is compared with String.length, which counts UTF-16 code
         * units.
         */
        const val MaxTextLength = 1_048_576
        const val MessageMethod = "ui/message"

        /**
         * Shared immutable responses: EmptyResult is {} for plain successes, and TrueResult is
         * {"ok": true} for both unsubscribe methods.
         */
        val EmptyResult: JsonObject = buildJsonObject {}
        val TrueResult: JsonObject = buildJsonObject { put("ok", true) }
    }

}
