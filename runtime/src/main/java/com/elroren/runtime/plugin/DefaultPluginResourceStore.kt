/*
 * Prepares plugin resource bundles and serves files from them through handles. prepare validates a
 * descriptor and lets only one caller work on each cache key at a time, sharing the result through
 * a CompletableDeferred ticket. That caller either reuses a ready bundle from the backend or
 * downloads, extracts and publishes one through a staging area. Each successful prepare call gets
 * its own handle token mapped to the bundle; open reads through that mapping, and revoke and
 * revokeGeneration drop mappings and release bundles that no remaining mapping uses. Every step
 * moves a PreparationDiagnostics record through transition, which stamps a store-wide revision and
 * reports it to the observer.
 */
package com.elroren.runtime.plugin

import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.runtime.stability.RuntimeStabilityActionElement
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Store exceptions keep their own code so diagnostics stay specific; any other exception is
 * reported as unexpected_exception.
 */
private fun Exception.resourceFailureCode(): String =
    (this as? PluginResourceStoreException)?.code ?: "unexpected_exception"

/**
 * handleTokenProvider defaults to random UUID strings; blank or repeated tokens from a custom
 * provider are retried by allocateHandleToken up to MaxTokenAttempts times.
 */
class DefaultPluginResourceStore(
    private val network: CozeNetworkService,
    internal val backend: PluginResourceStorageBackend,
    private val handleTokenProvider: () -> String = { UUID.randomUUID().toString() },
    private var transitionObserver: PluginResourceTransitionObserver = NoOpPluginResourceTransitionObserver,
) : PluginResourceStore {
    // Transitions recorded after this call go to the new observer.
    override fun setTransitionObserver(observer: PluginResourceTransitionObserver) {
        transitionObserver = observer
    }
    // Guards mappings, preparations and preparationGeneration. It is also held around backend
    // reads in open and bundle releases in revokeTokens, so a read and a release of the same
    // bundle never interleave.
    private val mutex = Mutex()
    // Kept separate from mutex because a Mutex is not reentrant, and transition is called while
    // mutex is already held during revocation.
    private val diagnosticMutex = Mutex()
    // Store-wide counter, so each transition gets a strictly increasing stateRevision across all
    // preparations.
    private var diagnosticRevision = 0L
    // Maps each handle token to its bundle; several tokens share one bundle when they were
    // prepared for the same cache key.
    internal val mappings = linkedMapOf<String, ResourceMapping>()
    // Holds at most one in-flight preparation per cache key; the owner removes the entry in its
    // finally block.
    private val preparations = linkedMapOf<String, Preparation>()
    // Incremented once for each new preparation, so the first gets requestGeneration 1 and the
    // next gets 2; callers who join an existing preparation reuse the owner's value.
    private var preparationGeneration = 0L

    // One per handle; generation is the account generation passed to prepare, and revokeGeneration
    // matches on it.
    internal data class ResourceMapping(
        val descriptor: PluginResourceDescriptor,
        val generation: Long,
        val bundle: PluginResourceBundleRef,
        val diagnostics: PreparationDiagnostics,
    )

    // Result that the preparation owner hands to every caller awaiting its ticket.
    private data class PreparedBundle(
        val bundle: PluginResourceBundleRef,
        val diagnostics: PreparationDiagnostics,
    )

    // In-flight work for one cache key; the owning caller completes the ticket with the bundle or
    // with the failure.
    private data class Preparation(
        val descriptor: PluginResourceDescriptor,
        val ticket: CompletableDeferred<Result<PreparedBundle>>,
        val requestGeneration: Long,
    )

    // owner is true only for the caller that created the preparation; the others just await its
    // ticket.
    private data class PreparationReservation(
        val preparation: Preparation,
        val owner: Boolean,
    )

    // Mutable progress of one preparation: transition changes state, and cacheHit, failureCode and
    // the other fields feed the flags of each transition record.
    internal data class PreparationDiagnostics(
        val requestGeneration: Long,
        val accountGeneration: Long,
        val persistence: PluginResourcePersistence,
        val packageHash: String,
        var state: PreparationState = PreparationState.IDLE,
        var cacheHit: Boolean = false,
        var failureCode: String? = null,
    )

    // Returns a new handle on every call, even when the bundle is shared. It validates, reserves
    // or joins the preparation for the cache key, builds the bundle if it is the owner, then
    // registers the mapping. Example: two concurrent calls with the same descriptor create one
    // Preparation; the second awaits the ticket, and both end with distinct tokens pointing at one
    // bundle.
    override suspend fun prepare(
        descriptor: PluginResourceDescriptor,
        generation: Long,
    ): PluginResourceHandle {
        /**
         * Invalid input throws before any reservation, so it never enters preparations or holds up
         * other callers of the cache key.
         */
        validate(descriptor)
        require(generation >= 0) { "Generation must not be negative" }
        /**
         * Reserve-or-join runs under the lock, so only one caller becomes the owner for each cache
         * key.
         */
        val preparation = mutex.withLock {
            val existing = preparations[descriptor.cacheKey]
            if (existing == null) {
                Preparation(
                    descriptor = descriptor,
                    ticket = CompletableDeferred(),
                    requestGeneration = ++preparationGeneration,
                ).also { preparations[descriptor.cacheKey] = it }.let {
                    PreparationReservation(it, true)
                }
            } else {
                // The same cache key with a different descriptor is refused rather than sharing a
                // bundle built from other inputs.
                if (existing.descriptor != descriptor) fail("cache_key_collision")
                PreparationReservation(existing, false)
            }
        }
        val prepared = if (!preparation.owner) {
            // Joiners receive the owner's outcome: getOrThrow rethrows the owner's failure or
            // cancellation in this caller.
            preparation.preparation.ticket.await().getOrThrow()
        } else {
            // packageHash is the cache key, which validate has checked to be 64 lowercase hex
            // characters.
            val diagnostics = PreparationDiagnostics(
                requestGeneration = preparation.preparation.requestGeneration,
                accountGeneration = generation,
                persistence = descriptor.persistence,
                packageHash = descriptor.cacheKey,
            )
            try {
                // A bundle the backend already has ready goes straight to READY with cacheHit set.
                // Otherwise the state moves to DOWNLOADING and the full download, extract and
                // publish pipeline runs.
                transition(diagnostics, "prepare_started", PreparationState.CHECKING_CACHE)
                (backend.findReady(descriptor.cacheKey, descriptor.persistence)?.also {
                    diagnostics.cacheHit = true
                    transition(diagnostics, "cache_hit", PreparationState.READY)
                } ?: run {
                    transition(diagnostics, "cache_miss", PreparationState.DOWNLOADING)
                    downloadExtractAndPublish(descriptor, diagnostics)
                }).let { PreparedBundle(it, diagnostics) }
                    .also { preparation.preparation.ticket.complete(Result.success(it)) }
            } catch (cancelled: CancellationException) {
                // The cancellation catch must stay ahead of the Exception catch because
                // CancellationException is itself an Exception. NonCancellable lets the cancelled
                // coroutine still suspend on diagnosticMutex.
                withContext(NonCancellable) {
                    transition(diagnostics, "preparation_cancelled", PreparationState.CANCELLED)
                }
                // Completing the ticket with the cancellation makes joiners fail instead of
                // waiting forever.
                preparation.preparation.ticket.complete(Result.failure(cancelled))
                throw cancelled
            } catch (failure: Exception) {
                // Set before the transition so the record's failure_code flag carries the code.
                diagnostics.failureCode = failure.resourceFailureCode()
                withContext(NonCancellable) {
                    transition(diagnostics, "preparation_failed", PreparationState.FAILED)
                }
                preparation.preparation.ticket.complete(Result.failure(failure))
                throw failure
            } finally {
                // Removes the entry only while it still holds this ticket. NonCancellable lets
                // this cleanup take the lock after a cancellation.
                withContext(NonCancellable) { mutex.withLock {
                    if (preparations[descriptor.cacheKey]?.ticket === preparation.preparation.ticket) {
                        preparations.remove(descriptor.cacheKey)
                    }
                } }
            }
        }
        /**
         * Each caller stores its own copy of the diagnostics with its own account generation and
         * READY state, so later transitions for one handle leave other handles' records unchanged.
         */
        return mutex.withLock {
            // Allocated under the same lock as the insert, so the uniqueness check and the put
            // cannot interleave with another prepare.
            val token = allocateHandleToken()
            mappings[token] = ResourceMapping(
                descriptor = descriptor,
                generation = generation,
                bundle = prepared.bundle,
                diagnostics = prepared.diagnostics.copy(
                    accountGeneration = generation,
                    state = PreparationState.READY,
                ),
            )
            PluginResourceHandle(token)
        }
    }

    // Returns null for a path that does not normalize, for an unknown or revoked handle, and for a
    // missing entry. The method and range are applied by pluginResourceResponse.
    override suspend fun open(
        handle: PluginResourceHandle,
        request: PluginResourceRequest,
    ): PluginResourceResponse? {
        val path = normalizePluginResourcePath(request.relativePath) ?: return null
        return mutex.withLock {
            val bundle = mappings[handle.token]?.bundle ?: return null
            val content = backend.read(bundle, path) ?: return null
            // Content over 52_428_800 bytes throws rather than returning null, so callers can tell
            // it apart from a missing file.
            if (content.size > 52_428_800L)
                throw PluginResourceStoreException("stored_entry_size_limit")
            pluginResourceResponse(path, content, request.method, request.rangeHeader)
        }
    }

    // Builds the record under diagnosticMutex so that swapping the state and bumping the revision
    // happen as one step, then reports it outside the lock. Example: with no other preparation
    // interleaving, a fresh cache miss goes IDLE to CHECKING_CACHE at revision 1, then
    // CHECKING_CACHE to DOWNLOADING at revision 2.
    internal suspend fun transition(
        diagnostics: PreparationDiagnostics,
        event: String,
        nextState: PreparationState,
    ) {
        // The action id comes from the caller's coroutine context; it is null when no
        // RuntimeStabilityActionElement is present.
        val action = coroutineContext[RuntimeStabilityActionElement.Key]?.actionId
        val transition = diagnosticMutex.withLock {
            val previous = diagnostics.state
            diagnostics.state = nextState
            PluginResourceTransition(
                machineId = MachineId,
                machineVersion = MachineVersion,
                actionId = action,
                fromState = previous.wireName,
                event = event,
                toState = nextState.wireName,
                outcome = PluginResourceTransitionOutcome.APPLIED,
                stateRevision = ++diagnosticRevision,
                requestGeneration = diagnostics.requestGeneration,
                accountGeneration = diagnostics.accountGeneration,
                flags = mapOf(
                    "cache_hit" to diagnostics.cacheHit.toString(),
                    "persistence" to diagnostics.persistence.name.lowercase(Locale.ROOT),
                    "failure_code" to (diagnostics.failureCode ?: "none"),
                    "package_hash" to diagnostics.packageHash,
                ),
            )
        }
        // The observer runs outside diagnosticMutex, and its exceptions never reach the
        // preparation or revocation that caused the transition.
        try {
            transitionObserver.record(transition)
        } catch (ignored: Exception) {
            // Observer failures are ignored.
        }
    }

    // Tokens are gathered in one locked step and removed in a second. A token revoked in between
    // is skipped, because mappings.remove returns null for it.
    override suspend fun revokeGeneration(generation: Long) {
        revokeTokens(mutex.withLock {
            mappings.filterValues { it.generation == generation }.keys.toSet()
        })
    }

    // Revoking an unknown or already revoked handle does nothing.
    override suspend fun revoke(handle: PluginResourceHandle) {
        revokeTokens(setOf(handle.token))
    }

    // Removal and release happen in one lock hold, so the reference check in revokeTokens sees the
    // mappings without the removed ones. The first release failure is thrown only after the lock
    // is released.
    private suspend fun revokeTokens(tokens: Set<String>) {
        if (tokens.isEmpty()) return
        val failures = mutex.withLock {
            val removed = tokens.mapNotNull { mappings.remove(it) }
            val failure = Ref.ObjectRef<Exception?>()
            // Every removed mapping's bundle is released even if the caller is cancelled or one
            // release throws. Only the first failure is kept, and the mappings stay removed.
            withContext(NonCancellable) {
                // Cleanup runs even if the caller is cancelled; a failure is rethrown afterwards.
                revokeTokens(this@DefaultPluginResourceStore, removed, failure)
            }
            failure.element
        }
        failures?.let { throw it }
    }

    // Tracks one archive entry from EntryStart to EntryEnd; actualBytes sums its chunk sizes for
    // comparison with declaredSize.
    internal data class ActiveEntry(
        val metadata: PluginArchiveEntry,
        val path: String,
        var actualBytes: Long = 0,
    )

    // Runs download, extract, ready marker and publish on a staging area created for the cache
    // key, with a transition after each step. Every path that ends without publishing discards the
    // staging area.
    private suspend fun downloadExtractAndPublish(
        descriptor: PluginResourceDescriptor,
        diagnostics: PreparationDiagnostics,
    ): PluginResourceBundleRef {
        val staging = backend.createStaging(descriptor.cacheKey, descriptor.persistence)
        /**
         * Set only after publish returns, so a failure in publish or any earlier step leads to a
         * discard.
         */
        var published = false
        /**
         * Holds the first exception so that a discard failure does not replace it.
         */
        var failure: Exception? = null
        try {
            download(descriptor.bundleUrl, staging)
            transition(diagnostics, "download_completed", PreparationState.EXTRACTING)
            extract(staging)
            transition(diagnostics, "extraction_completed", PreparationState.PUBLISHING)
            backend.writeReadyMarker(staging)
            val bundle = backend.publish(staging, descriptor.cacheKey, descriptor.persistence)
            published = true
            transition(diagnostics, "publish_completed", PreparationState.READY)
            return bundle
        } catch (cause: Exception) {
            failure = cause
            throw cause
        } finally {
            if (!published) {
                try {
                    // NonCancellable lets the discard still run when the failure is a
                    // cancellation.
                    withContext(NonCancellable) { backend.discard(staging) }
                } catch (cleanupFailure: Exception) {
                    diagnostics.failureCode = "staging_discard_failed"
                    // Records the cleanup failure without changing the state, by moving to the
                    // current state.
                    transition(diagnostics, "cleanup_failed", diagnostics.state)
                    // An earlier exception takes precedence over the cleanup failure.
                    if (failure == null) throw cleanupFailure
                }
            }
        }
    }

    // Streams the bundle GET into the staging archive. It fails on a resolved URL other than the
    // requested one, on a bad Content-Length, on a non-2xx status, on data before the headers, on
    // a network failure event, on a stream without Complete or with zero bytes, and on a byte
    // count that differs from Content-Length. Example: Content-Length 1000 with 999 bytes received
    // fails as download_content_length_mismatch.
    private suspend fun download(bundleUrl: String, staging: PluginResourceStagingRef) {
        var completed = false
        var resolvedUrl: String? = null
        var declaredLength: Long? = null
        var downloadedBytes = 0L
        var headersSeen = false
        network.executeInStream(
            CozeHttpRequest(
                url = bundleUrl,
                method = CozeHttpMethod.GET,
                headers = mapOf("Accept" to "application/zip, application/octet-stream"),
                context = CozeRequestContext(
                    scene = "PluginRuntimeResourceBundle",
                    endpointName = "plugin_runtime_resource_bundle",
                    accountScoped = false,
                    idempotency = CozeRequestIdempotency.IDEMPOTENT,
                    targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
                ),
            )
        ).collect { event ->
            when (event) {
                is CozeHttpStreamEvent.Headers -> {
                    headersSeen = true
                    resolvedUrl = event.trace.resolvedUrl
                    // Checked before the status, so a redirected response fails as
                    // download_redirect_denied whatever its status is.
                    validateResolvedUrl(bundleUrl, resolvedUrl)
                    declaredLength = contentLength(event.headers)
                    // A non-success response fails, and the caller discards the staging area.
                    if (event.statusCode !in 200..299) fail("download_http_status")
                }
                is CozeHttpStreamEvent.Chunk -> {
                    if (!headersSeen) fail("download_missing_response")
                    // Overflow-checked running total, compared with Content-Length after the
                    // stream ends.
                    downloadedBytes = safeAdd(downloadedBytes, event.bytes.size.toLong(), "download_size")
                    backend.appendArchive(staging, event.bytes)
                }
                is CozeHttpStreamEvent.Progress -> Unit
                is CozeHttpStreamEvent.Complete -> completed = true
                is CozeHttpStreamEvent.Failure -> fail("download_network_${event.error.kind.name.lowercase(Locale.ROOT)}")
            }
        }
        if (!completed || !headersSeen || downloadedBytes == 0L) fail("download_incomplete")
        if (declaredLength != null && declaredLength != downloadedBytes) fail("download_content_length_mismatch")
        // The archive is finished only after every check passes; an earlier failure leaves it to
        // the caller's discard.
        backend.finishArchive(staging)
    }

    // Replays the staged archive as events and writes the entries into staging. The accepted order
    // is, for each entry, EntryStart, then Chunks only for regular files, then EntryEnd, and
    // finally one Complete with nothing after it. Any other order fails as archive_parser_protocol
    // or archive_trailing_event, and an archive with no entries fails as archive_incomplete.
    private suspend fun extract(staging: PluginResourceStagingRef) {
        var entryCount = 0
        var totalBytes = 0L
        var active: ActiveEntry? = null
        var completed = false
        // Duplicates are detected after normalization, so two raw paths that normalize alike
        // collide.
        val paths = linkedSetOf<String>()
        backend.archiveEvents(staging).collect { event ->
            if (completed) fail("archive_trailing_event")
            when (event) {
                is PluginResourceArchiveEvent.EntryStart -> {
                    if (active != null) fail("archive_parser_protocol")
                    validate(event.entry)
                    entryCount++
                    if (entryCount > PluginResourceLimits.MAX_ARCHIVE_ENTRIES) fail("archive_entry_count_limit")
                    val path = normalizeArchivePath(event.entry)
                    // No entry may take the manifest's path.
                    if (path == PLUGIN_MANIFEST_PATH) fail("archive_reserved_path")
                    if (!paths.add(path)) fail("archive_duplicate_path")
                    // The declared size is checked up front, and the running byte count is checked
                    // again on each chunk.
                    if (event.entry.kind == PluginArchiveEntryKind.REGULAR_FILE &&
                        event.entry.declaredSize > PluginResourceLimits.MAX_ENTRY_BYTES
                    ) fail("archive_entry_size_limit")
                    active = ActiveEntry(event.entry, path)
                    // Directories are created when they start. Files are finished only at EntryEnd.
                    backend.beginEntry(staging, path, event.entry.kind == PluginArchiveEntryKind.DIRECTORY)
                }
                is PluginResourceArchiveEvent.Chunk -> {
                    val current = active ?: fail("archive_parser_protocol")
                    if (current.metadata.kind != PluginArchiveEntryKind.REGULAR_FILE) fail("archive_parser_protocol")
                    current.actualBytes = safeAdd(current.actualBytes, event.bytes.size.toLong(), "archive_entry_size")
                    if (current.actualBytes > PluginResourceLimits.MAX_ENTRY_BYTES) fail("archive_entry_size_limit")
                    totalBytes = safeAdd(totalBytes, event.bytes.size.toLong(), "archive_total_size")
                    if (totalBytes > PluginResourceLimits.MAX_EXTRACTED_BYTES) fail("archive_total_size_limit")
                    backend.appendEntry(staging, event.bytes)
                }
                PluginResourceArchiveEvent.EntryEnd -> {
                    val current = active ?: fail("archive_parser_protocol")
                    if (current.metadata.kind == PluginArchiveEntryKind.REGULAR_FILE) {
                        // Directories skip this check: validate forces their declared size to 0,
                        // and any chunk for them fails.
                        if (current.actualBytes != current.metadata.declaredSize) fail("archive_entry_size_mismatch")
                    }
                    backend.finishEntry(staging)
                    active = null
                }
                PluginResourceArchiveEvent.Complete -> {
                    if (active != null) fail("archive_parser_protocol")
                    completed = true
                }
            }
        }
        // Catches a stream that ends early without Complete, and an archive with no entries.
        if (!completed || active != null || entryCount == 0) fail("archive_incomplete")
    }

    // Accepts only regular files and directories that are not encrypted and declare a size in
    // 0..52_428_800; a directory must declare 0.
    internal fun validate(entry: PluginArchiveEntry) {
        if (entry.kind !in setOf(PluginArchiveEntryKind.REGULAR_FILE, PluginArchiveEntryKind.DIRECTORY))
            fail("archive_entry_type")
        if (entry.encrypted) fail("archive_encrypted_entry")
        if (entry.declaredSize < 0 || entry.declaredSize > 52_428_800L)
            fail("archive_entry_declared_size")
        if (entry.kind == PluginArchiveEntryKind.DIRECTORY && entry.declaredSize != 0L) fail("archive_directory_size")
    }

    // Strips one trailing slash from directory paths before the shared normalization; a path that
    // does not normalize fails as archive_entry_path.
    internal fun normalizeArchivePath(entry: PluginArchiveEntry): String {
        val input = if (entry.kind == PluginArchiveEntryKind.DIRECTORY)
            entry.path.removeSuffix("/") else entry.path
        return normalizePluginResourcePath(input) ?: fail("archive_entry_path")
    }

    // Uses require, so a bad descriptor throws IllegalArgumentException rather than a store
    // failure code.
    private fun validate(descriptor: PluginResourceDescriptor) {
        require(descriptor.pluginId.isNotBlank() && descriptor.revision.isNotBlank()) {
            "Plugin identity is required"
        }
        require(CacheKey.matches(descriptor.cacheKey)) { "Plugin resource cache key must be SHA-256" }
        require(isBareHttpsAssetRoot(descriptor.assetRootUrl)) { "Invalid Plugin asset root URL" }
        require(isHttpsUrl(descriptor.bundleUrl)) { "Invalid Plugin bundle URL" }
    }

    // An asset root must be an https URL that ends in '/' and has no query or fragment.
    private fun isBareHttpsAssetRoot(url: String): Boolean =
        isHttpsUrl(url) && !url.contains('?') && !url.contains('#') && url.endsWith('/')

    private fun isHttpsUrl(url: String): Boolean {
        if (!url.startsWith("https://") || url.length <= 8 || url.any { it.isWhitespace() || it.code < 0x20 || it == '\\' }) return false
        val authority = url.removePrefix("https://").substringBefore('/').substringBefore('?')
        return authority.isNotBlank() && '@' !in authority
    }

    // Header names match case-insensitively, and the values of all matching keys are pooled. No
    // value gives null; more than one value, a negative number or a non-number fails. Example: ["
    // 42 "] gives 42, while ["42", "42"] fails.
    internal fun contentLength(headers: Map<String, List<String>>): Long? {
        val values = headers.filterKeys { it.equals("Content-Length", ignoreCase = true) }
            .values.flatten()
        if (values.isEmpty()) return null
        if (values.size != 1) fail("download_content_length")
        return values.single().trim().toLongOrNull()?.takeIf { it >= 0 }
            ?: fail("download_content_length")
    }

    // A missing resolved URL is accepted; any difference from the requested URL counts as a
    // redirect and fails.
    internal fun validateResolvedUrl(expected: String, resolved: String?) {
        if (resolved != null && resolved != expected) {
            fail("download_redirect_denied")
        }
    }

    // Expects non-negative operands, as chunk sizes are. Example: left = Long.MAX_VALUE - 10 and
    // right = 11 fails with code instead of wrapping to a negative value.
    internal fun safeAdd(left: Long, right: Long, code: String): Long {
        if (right > Long.MAX_VALUE - left) fail(code)
        return left + right
    }

    // Caller holds mutex. Blank or already used tokens are retried, and after MaxTokenAttempts
    // misses it throws IllegalStateException.
    private fun allocateHandleToken(): String {
        repeat(MaxTokenAttempts) {
            val token = handleTokenProvider()
            if (token.isNotBlank() && token !in mappings) return token
        }
        error("Unable to allocate Plugin resource handle")
    }

    private fun fail(code: String): Nothing = throw failure(code)

    // Internal so the event collectors can raise store failures with their own codes.
    internal fun failure(code: String): PluginResourceStoreException = PluginResourceStoreException(code)

    // MachineId and MachineVersion tag every transition. CacheKey must match the whole string, so
    // exactly 64 lowercase hex characters.
    private companion object {
        const val MachineId = "plugin_resource_preparation"
        const val MachineVersion = 1
        const val MaxTokenAttempts = 8
        val CacheKey = Regex("[a-f0-9]{64}")
    }
}
