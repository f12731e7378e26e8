/*
 * Decides, when the home screen becomes active or the clipboard changes, whether the clipboard
 * holds one supported link and which route to open, tracked per account. onHomeActive works under
 * a mutex. It checks the account, consent, the enabled setting, the clipboard revision and the
 * persisted consumed state, then reads the text, extracts HTTP links and resolves a route. It
 * saves that route as consumed before returning it. Repeated isCurrentRequest checks drop calls
 * that were superseded and clear the dedup memory. setEnabled and updateAccount share the same
 * lock and update the in-memory state exposed through state.
 */
package com.elroren.launcher

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private const val ClipboardConsumedRouteKey = "clipboard_consumed_route"

private const val ClipboardConsumedRevisionKey = "clipboard_consumed_revision"

private const val ClipboardEnabledKey = "clipboard_enabled"

/**
 * Matches http or https links case-insensitively; a match ends at whitespace, angle brackets,
 * quotes, braces, a pipe, a backslash, a caret, a backtick or square brackets.
 */
private val HttpUrlRegex = Regex("https?://[^\\s<>\"{}|\\\\^`\\[\\]]+", RegexOption.IGNORE_CASE)

/**
 * True only when a revision is known and differs from the previous one: 5 after 4 or after null
 * counts as a change, while 5 after 5 or null after 4 does not.
 */
internal fun shouldCheckClipboardChange(
    currentRevision: Long?,
    previousRevision: Long?,
): Boolean = currentRevision != null && currentRevision != previousRevision

/**
 * Returns each matched link once, in order of first appearance; trailing characters such as a
 * period stay part of the match.
 */
internal fun extractHttpUrls(text: String): List<String> =
    HttpUrlRegex.findAll(text).map { it.value }.distinct().toList()

/**
 * The private primary constructor takes every dependency; the overloads below fill in the no-op
 * consumed store and no-op reporters.
 */
internal class HomeClipboardCoordinator private constructor(
    private val enabledStore: ClipboardEnabledStore,
    private val readClipboardText: suspend () -> String?,
    private val consumedStore: ClipboardConsumedStore = NoopClipboardConsumedStore,
    private val readClipboardRevision: suspend () -> Long?,
    private val supportedRouteResolver: suspend (String) -> String?,
    private val technicalReporter: GlobalInitTechnicalReporter,
    private val productReporter: ClipboardRecognitionProductReporter,
    // Keeps this constructor apart from the public overloads.
    private val internalConstructionMarker: Unit,
) {
    // With the default revision reader returning null, duplicates are detected only by URL.
    constructor(
        enabledStore: ClipboardEnabledStore,
        readClipboardText: suspend () -> String?,
        readClipboardRevision: suspend () -> Long? = { null },
        supportedRouteResolver: suspend (String) -> String? = { url ->
            parseClipboardSupportedRoute(url)
        },
    ) : this(
        enabledStore,
        readClipboardText,
        NoopClipboardConsumedStore,
        readClipboardRevision,
        supportedRouteResolver,
        NoopGlobalInitTechnicalReporter,
        NoopClipboardRecognitionProductReporter,
        Unit,
    )

    // Same as the overload above but with a caller-supplied consumed store.
    constructor(
        enabledStore: ClipboardEnabledStore,
        readClipboardText: suspend () -> String?,
        consumedStore: ClipboardConsumedStore,
        readClipboardRevision: suspend () -> Long? = { null },
        supportedRouteResolver: suspend (String) -> String? = { url ->
            parseClipboardSupportedRoute(url)
        },
    ) : this(
        enabledStore,
        readClipboardText,
        consumedStore,
        readClipboardRevision,
        supportedRouteResolver,
        NoopGlobalInitTechnicalReporter,
        NoopClipboardRecognitionProductReporter,
        Unit,
    )

    internal constructor(
        enabledStore: ClipboardEnabledStore,
        readClipboardText: suspend () -> String?,
        consumedStore: ClipboardConsumedStore = NoopClipboardConsumedStore,
        readClipboardRevision: suspend () -> Long? = { null },
        supportedRouteResolver: suspend (String) -> String? = { url ->
            parseClipboardSupportedRoute(url)
        },
        technicalReporter: GlobalInitTechnicalReporter,
        productReporter: ClipboardRecognitionProductReporter =
            NoopClipboardRecognitionProductReporter,
    ) : this(
        enabledStore,
        readClipboardText,
        consumedStore,
        readClipboardRevision,
        supportedRouteResolver,
        technicalReporter,
        productReporter,
        Unit,
    )

    // Serialises every public entry point; the mutable fields below are only touched while it is
    // held.
    private val mutex = Mutex()
    private val mutableState = MutableStateFlow(HomeClipboardState())
    internal val state: StateFlow<HomeClipboardState> = mutableState.asStateFlow()

    private var homeActive = false
    // Last URL acted on; it is used for dedup only when no revision is known.
    private var lastHandledUrl: String? = null
    // Revision whose content was last handled; any trigger carrying the same revision is skipped.
    private var lastHandledRevision: Long? = null
    // Updated only by ClipboardChanged triggers, so repeated change notifications for one revision
    // are skipped.
    private var lastObservedClipboardChangeRevision: Long? = null
    // Cached copy of the store's consumed state; consumedStateLoaded tells an unloaded cache apart
    // from a loaded null.
    private var persistedConsumedState: ClipboardConsumedState? = null
    private var consumedStateLoaded = false

    internal suspend fun onHomeActive(
        accountId: String,
        privacyConsentAgreed: Boolean,
        trigger: HomeClipboardTrigger,
        isCurrentRequest: () -> Boolean = { true },
    ): HomeClipboardResult {
        return mutex.withLock {
            // Throws if the coroutine is cancelled and returns StaleRequest if the request is no
            // longer current, before any work starts.
            currentCoroutineContext().staleResult(isCurrentRequest)?.let { return@withLock it }
            if (accountId.isBlank()) {
                clearAccountLocked()
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.MissingAccount)
            }
            // This may suspend to load the account's enabled setting, so currency is checked again
            // afterwards.
            ensureAccountLocked(accountId)
            currentCoroutineContext().staleResult(isCurrentRequest)?.let { return@withLock it }

            homeActive = true
            // The trigger is recorded before the consent and enabled checks, so it shows in state
            // even when the request is skipped.
            mutableState.value = mutableState.value.copy(lastTrigger = trigger)
            if (!privacyConsentAgreed) {
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.PrivacyNotAgreed)
            }
            if (!mutableState.value.enabled) {
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.Disabled)
            }

            // A failed revision read yields null, which turns off revision-based dedup for this
            // call.
            val revision = readClipboardRevisionOrNull()
            currentCoroutineContext().staleResult(isCurrentRequest)?.let { return@withLock it }
            // Change notifications need a revision. For example, with 7 last observed, a current 7
            // is a duplicate, while 8 proceeds and records 8.
            if (trigger == HomeClipboardTrigger.ClipboardChanged) {
                if (revision == null) {
                    return HomeClipboardResult.Skipped(HomeClipboardSkipReason.RevisionUnavailable)
                }
                if (!shouldCheckClipboardChange(
                        currentRevision = revision,
                        previousRevision = lastObservedClipboardChangeRevision,
                    )
                ) {
                    return HomeClipboardResult.Skipped(HomeClipboardSkipReason.Duplicate)
                }
                lastObservedClipboardChangeRevision = revision
            }
            // Applies to every trigger: a revision already handled in memory is skipped.
            if (revision != null && revision == lastHandledRevision) {
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.Duplicate)
            }
            // Reloads from the store when the cache holds a different revision, so this revision
            // is compared with the store's latest state.
            val consumed = consumedStateLocked(refreshForRevision = revision)
            currentCoroutineContext().staleResult(isCurrentRequest)?.let { return@withLock it }
            // The revision is already persisted as consumed; it is remembered in memory so later
            // calls skip without loading.
            if (revision != null && revision == consumed?.revision) {
                lastHandledRevision = revision
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.Duplicate)
            }

            // Null text is treated like empty text, and surrounding whitespace is trimmed.
            val text = try {
                readClipboardText()
            } catch (error: CancellationException) {
                homeActive = false
                throw error
            } catch (error: Throwable) {
                technicalReporter.reportSafely(
                    GlobalInitTechnicalEvent.ClipboardReadResult(trigger, "failed", error),
                )
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.ReadFailed)
            }?.trim().orEmpty()
            currentCoroutineContext().staleResult(isCurrentRequest)?.let { return@withLock it }
            technicalReporter.reportSafely(
                GlobalInitTechnicalEvent.ClipboardReadResult(
                    trigger = trigger,
                    outcome = if (text.isEmpty()) "empty" else "available",
                ),
            )
            // An empty clipboard is still saved as consumed for this revision, with no route, so
            // the same revision is not read again.
            if (text.isEmpty()) {
                if (!persistConsumedStateLocked(
                        ClipboardConsumedState(revision = revision),
                        isCurrentRequest,
                    )
                ) {
                    // The request was superseded around the save, and the save has already been
                    // rolled back.
                    return discardStaleRequest()
                }
                lastHandledRevision = revision
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.Empty)
            }

            // Link choice: a single link is used as it is. Several different links are accepted
            // only when every one normalizes through normalizedSkillCaseShortUrl to the same
            // value, which is then used. Otherwise several links give MultipleUrls and no link
            // gives Unsupported.
            val urls = extractHttpUrls(text)
            val normalizedUrls = urls.mapNotNull(::normalizedSkillCaseShortUrl).distinct()
            val url = when {
                urls.size == 1 -> urls.single()
                normalizedUrls.size == 1 && urls.all { normalizedSkillCaseShortUrl(it) != null } ->
                    normalizedUrls.single()
                urls.size > 1 -> return HomeClipboardResult.Skipped(HomeClipboardSkipReason.MultipleUrls)
                else -> return HomeClipboardResult.Skipped(HomeClipboardSkipReason.Unsupported)
            }
            // Without a revision, the URL is the only dedup key.
            if (revision == null && url == lastHandledUrl) {
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.Duplicate)
            }

            // A resolver failure other than cancellation is treated as an unsupported link and is
            // not propagated.
            val route = try {
                supportedRouteResolver(url)
            } catch (error: CancellationException) {
                homeActive = false
                throw error
            } catch (_: Throwable) {
                return HomeClipboardResult.Skipped(HomeClipboardSkipReason.Unsupported)
            }
            currentCoroutineContext().staleResult(isCurrentRequest)?.let { return@withLock it }
            // A route equal to the persisted one is a duplicate when there is no revision or the
            // trigger is a clipboard change; other triggers with a new revision open it again.
            val result = when {
                route == null -> HomeClipboardResult.Skipped(HomeClipboardSkipReason.Unsupported)
                route == consumed?.route &&
                    (revision == null || trigger == HomeClipboardTrigger.ClipboardChanged) ->
                    HomeClipboardResult.Skipped(HomeClipboardSkipReason.Duplicate)
                else -> {
                    // The route is saved as consumed before it is reported and returned, so a
                    // superseded request neither reports nor opens it.
                    if (!persistConsumedStateLocked(
                            ClipboardConsumedState(revision = revision, route = route),
                            isCurrentRequest,
                        )
                    ) {
                        return discardStaleRequest()
                    }
                    reportClipboardRecognitionSafely(route)
                    HomeClipboardResult.OpenRoute(route)
                }
            }
            // Recorded for every outcome of the when above, Unsupported included, so the same URL
            // or revision is not resolved again; a resolver failure returned earlier is not
            // recorded and will be retried.
            lastHandledUrl = url
            lastHandledRevision = revision
            result
        }
    }

    suspend fun onHomeInactive() {
        mutex.withLock {
            homeActive = false
        }
    }

    // Disabling forgets the handled URL and revision, so re-enabling can surface the current
    // clipboard again. State changes before persistence, and a storage failure is only reported.
    suspend fun setEnabled(accountId: String, enabled: Boolean) {
        mutex.withLock {
            if (accountId.isBlank()) {
                clearAccountLocked()
                return
            }
            ensureAccountLocked(accountId)
            if (!enabled) {
                lastHandledUrl = null
                lastHandledRevision = null
                mutableState.value = mutableState.value.copy(enabled = false, settingLoaded = true)
                persistEnabled(accountId, enabled = false)
            } else {
                mutableState.value = mutableState.value.copy(enabled = true, settingLoaded = true)
                persistEnabled(accountId, enabled = true)
            }
        }
    }

    // A blank id clears state; a different id resets the dedup memory and loads that account's
    // setting.
    suspend fun updateAccount(accountId: String) {
        mutex.withLock {
            ensureAccountLocked(accountId)
        }
    }

    // Forgets all dedup memory, so a later request is not skipped as a duplicate of one that never
    // completed.
    private fun discardStaleRequest(): HomeClipboardResult {
        lastHandledUrl = null
        lastHandledRevision = null
        lastObservedClipboardChangeRevision = null
        return HomeClipboardResult.Skipped(HomeClipboardSkipReason.StaleRequest)
    }

    // Returns a stale-request result once the request has been superseded, otherwise null.
    private fun CoroutineContext.staleResult(
        isCurrentRequest: () -> Boolean,
    ): HomeClipboardResult? {
        // Throws CancellationException when this context's job is cancelled, before currency is
        // checked.
        ensureActive()
        return if (isCurrentRequest()) null else discardStaleRequest()
    }

    // Saves state and returns true only if the request is still current both before and after the
    // save; otherwise it restores the prior state and returns false.
    private suspend fun persistConsumedStateLocked(
        state: ClipboardConsumedState,
        isCurrentRequest: () -> Boolean,
    ): Boolean {
        if (!isCurrentRequest()) return false
        // Previous state to restore if the request is cancelled or superseded after saving.
        val rollback = persistedConsumedState ?: ClipboardConsumedState()
        try {
            consumedStore.save(state)
            // Cancellation is checked right after the save, so a cancelled request still rolls
            // back what it just wrote.
            currentCoroutineContext().ensureActive()
        } catch (error: CancellationException) {
            // NonCancellable lets the rollback save suspend even though the coroutine is already
            // cancelled; a rollback error is attached as suppressed to the rethrown cancellation.
            withContext(NonCancellable) {
                try {
                    consumedStore.save(rollback)
                } catch (rollbackError: Throwable) {
                    error.addSuppressed(rollbackError)
                    System.out.println(
                        "{\"event\":\"clipboard_consumption_rollback_failed\",\"phase\":\"cancelled\"}",
                    )
                }
            }
            throw error
        }
        if (!isCurrentRequest()) {
            // Rollback for a superseded request; a failure here propagates to the caller.
            consumedStore.save(rollback)
            return false
        }
        // Only a save that is still current updates the cache.
        persistedConsumedState = state
        consumedStateLoaded = true
        return true
    }

    // Does nothing when this account is already loaded. Otherwise it clears the dedup memory and
    // replaces the whole state with a fresh HomeClipboardState for the account.
    private suspend fun ensureAccountLocked(accountId: String) {
        val current = mutableState.value
        if (current.accountId == accountId && current.settingLoaded) return
        if (accountId.isBlank()) {
            clearAccountLocked()
            return
        }
        homeActive = false
        lastHandledUrl = null
        lastHandledRevision = null
        lastObservedClipboardChangeRevision = null
        // No stored setting counts as enabled, as in the global store.
        val enabled = enabledStore.isEnabled(accountId) ?: true
        mutableState.value = HomeClipboardState(
            accountId = accountId,
            enabled = enabled,
            settingLoaded = true,
        )
    }

    private fun clearAccountLocked() {
        homeActive = false
        lastHandledUrl = null
        lastHandledRevision = null
        lastObservedClipboardChangeRevision = null
        mutableState.value = HomeClipboardState()
    }

    // Failures other than cancellation are reported and swallowed, so the in-memory setting stays
    // as set even when storage fails; a failing reporter is swallowed too.
    private suspend fun persistEnabled(accountId: String, enabled: Boolean) {
        try {
            enabledStore.setEnabled(accountId, enabled)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            try {
                technicalReporter.report(
                    GlobalInitTechnicalEvent.ClipboardSettingPersistenceFailed(error),
                )
            } catch (_: Throwable) {
            }
        }
    }

    // Any failure except cancellation reads as an unknown revision.
    private suspend fun readClipboardRevisionOrNull(): Long? =
        try {
            readClipboardRevision()
        } catch (error: CancellationException) {
            homeActive = false
            throw error
        } catch (_: Throwable) {
            null
        }

    // Loads from the store on first use, or when a revision is given and the cache holds another
    // one. For example, with revision 3 cached, a request for 4 reloads, while 3 or null reuses
    // the cache.
    private suspend fun consumedStateLocked(refreshForRevision: Long? = null): ClipboardConsumedState? {
        val cachedMatchesRevision =
            refreshForRevision == null || persistedConsumedState?.revision == refreshForRevision
        if (!consumedStateLoaded || !cachedMatchesRevision) {
            persistedConsumedState = consumedStore.load()
            consumedStateLoaded = true
        }
        return persistedConsumedState
    }

    // Chooses the product event by page path, ignoring the query and fragment: share-product?id=1
    // gives file_share_page and anything else gives share_recall_page. Report errors other than
    // cancellation are swallowed.
    private fun reportClipboardRecognitionSafely(route: String) {
        val pagePath = route.substringBefore('?').substringBefore('#')
        val eventCode = if (pagePath == "share-product") {
            "file_share_page"
        } else {
            "share_recall_page"
        }
        try {
            productReporter.report(eventCode)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Throwable) {
        }
    }
}
