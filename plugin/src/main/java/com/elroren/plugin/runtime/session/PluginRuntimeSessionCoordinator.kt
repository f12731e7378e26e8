/*
 * Opens a sandboxed plug-in panel session. start checks the panel selection and the credential
 * policy, then drives a fresh PluginSessionStateMachine through resource preparation. It prepares
 * an optional local bundle from the store, registers it with the web container and loads the entry
 * document, which comes from the release cache, the packaged bundle or the network. It then builds
 * the content security policy and hands the session to the app session coordinator.
 * SessionAuthorities holds the registration and the handle and releases them at most once. Release
 * documents are kept in a small mutex-guarded cache whose oldest entries are evicted first.
 */
package com.elroren.plugin.runtime.session

import com.elroren.domain.plugin.runtime.PluginPanelRuntime
import com.elroren.domain.plugin.runtime.PluginRuntimePackageSource
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.domain.plugin.runtime.PluginRequestCredentialPolicy
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginTrustLevel
import com.elroren.plugin.runtime.app.PluginAppWebContainerPort
import com.elroren.plugin.runtime.app.PluginAppWebSessionCoordinator
import com.elroren.plugin.runtime.app.PluginAppWebSessionRequest
import com.elroren.plugin.runtime.app.PluginAppWebSessionStartResult
import com.elroren.plugin.runtime.capability.restrictedFor
import com.elroren.plugin.runtime.rpc.NoOpPluginJsonRpcObserver
import com.elroren.plugin.runtime.rpc.PluginJsonRpcObserver
import com.elroren.runtime.plugin.PluginResourceDescriptor
import com.elroren.runtime.plugin.PluginResourceHandle
import com.elroren.runtime.plugin.PluginResourcePersistence
import com.elroren.runtime.plugin.PluginResourceStore
import com.elroren.runtime.plugin.pluginResourceCacheKey
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.contract.WebResourceAccessConfig
import com.elroren.web.document.PluginDocumentCspPolicy
import com.elroren.web.document.PluginTrustedDocumentFetcher
import com.elroren.web.document.PluginTrustedDocumentResponse
import com.elroren.web.policy.WebUrl
import com.elroren.web.resource.WebLocalResourceResolver
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Runnable only as a sandbox panel with a resource that its package declares exactly once.
private fun PluginRuntimePanelSelection.isRunnableSelection(): Boolean {
    // A selection is rejected unless the panel runs in the sandbox and has a resource.
    if (panel.runtime != PluginPanelRuntime.SANDBOX || panel.resource == null) return false
    // singleOrNull gives null when no declared panel or several panels share this id, so a
    // duplicated id is rejected. The declared panel must also equal the selected one, not just
    // match its id.
    return packageValue.content.panels.singleOrNull { declared ->
        declared.id == panel.id
    } == panel
}

/**
 * Local development documents may go through the development proxy; every other source uses the
 * public single-hop HTTPS policy.
 */
private fun PluginRuntimePackageSource.documentTargetPolicy(): CozeNetworkTargetPolicy = when (this) {
    PluginRuntimePackageSource.LOCAL_DEVELOPMENT -> CozeNetworkTargetPolicy.DEVELOPMENT_HTTPS_PROXY_SINGLE_HOP
    else -> CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP
}

/**
 * With resourceStore null, no local bundle is prepared and no packaged document is read, so the
 * entry document is always fetched. The three collections keyed by manifest name add per-plug-in
 * CSP and proxy domains.
 */
class PluginRuntimeSessionCoordinator(
    private val webContainer: PluginAppWebContainerPort,
    private val appSessions: PluginAppWebSessionCoordinator,
    private val documentFetcher: PluginRuntimeDocumentFetcher,
    private val resourceStore: PluginResourceStore? = null,
    private val hostConnectDomains: List<String> = emptyList(),
    private val additionalConnectDomainsByManifestName: Map<String, List<String>> = emptyMap(),
    private val additionalRequestProxyDomainsByManifestName: Map<String, List<String>> = emptyMap(),
    private val dataConnectSourceManifestNames: Set<String> = emptySet(),
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val rpcObserver: PluginJsonRpcObserver = NoOpPluginJsonRpcObserver,
    // Plug-ins whose panels get the authenticated request proxy without the built-in credential.
    private val authenticatedRequestProxyPluginIds: Set<String> = emptySet(),
) {
    /**
     * Guards every read and write of releaseDocumentCache, since concurrent start calls share it.
     */
    private val releaseDocumentCacheMutex = Mutex()
    /**
     * Keys join plug-in id, revision and panel id. Insertion order makes the first key the oldest,
     * which eviction relies on.
     */
    private val releaseDocumentCache = LinkedHashMap<String, PluginTrustedDocumentResponse>()

    /**
     * Holds one session's web container registration and store handle. start revokes them on its
     * own failure paths, and app sessions receive revoke as their cleanup.
     */
    internal inner class SessionAuthorities(
        private val registrationId: String,
        private val handle: PluginResourceHandle?,
    ) {
        // Only protects the revoked flag. The releasing calls run after the lock is released, so
        // the lock is never held across them.
        private val mutex = Mutex()
        private var revoked = false

        suspend fun revoke() {
            // The check and the flip happen under the lock, so only the first of several
            // concurrent or repeated calls goes on to release.
            val shouldRevoke = mutex.withLock {
                if (revoked) {
                    false
                } else {
                    revoked = true
                    true
                }
            }
            if (!shouldRevoke) return
            // A failing container revocation is swallowed so that the handle is still revoked
            // after it.
            try {
                webContainer.revokeLocalResources(registrationId)
            } catch (_: Exception) {
            }
            revokeHandle(handle)
        }

    }

    /**
     * Returns Failed with a stable code when validation or a state transition fails. Once a
     * session exists, Failed also carries it. Cancellation closes the session and is rethrown.
     */
    suspend fun start(
        request: PluginRuntimeSessionOpenRequest,
    ): PluginRuntimeSessionOpenResult {
        // This check comes before any session exists, so this Failed carries no session.
        val selection = request.selection
            .takeIf { it.isRunnableSelection() }
            ?: return PluginRuntimeSessionOpenResult.Failed(
                stableCode = "INVALID_PANEL_SELECTION",
            )
        val pluginPackage = selection.packageValue
        // The built-in credential is allowed only for trusted packages. A third-party package
        // using it falls through to INVALID_CREDENTIAL_POLICY, while a third-party package with
        // any other credential policy proceeds.
        val usesBuiltinCredential =
            pluginPackage.trustPolicy.requestCredentialPolicy == PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN
        if (
            !usesBuiltinCredential ||
            pluginPackage.trustPolicy.trustLevel == PluginTrustLevel.TRUSTED
        ) {
            // Narrows the requested capabilities to what the trust level and surface type permit.
            val capabilityPolicy = request.capabilityPolicy.restrictedFor(
                trustLevel = pluginPackage.trustPolicy.trustLevel,
                surfaceType = request.surfaceType,
            )
            // Cannot throw, because isRunnableSelection already required a resource.
            val resource = requireNotNull(selection.panel.resource)
            // The asset root must parse as an https URL. Only its origin is kept, for the connect,
            // resource and access origin lists below.
            val assetOrigin = WebUrl.parse(resource.assetRootUrl)
                ?.takeIf { it.origin.scheme == "https" }
                ?.origin
                ?.toString()
                ?: return PluginRuntimeSessionOpenResult.Failed(
                    stableCode = "INVALID_RESOURCE_URL",
                )
            // Built the same way as the descriptor key in prepareLocalBundle, but with an empty
            // bundle URL when none is set. It serves as the session's package identity.
            val sessionKey = pluginResourceCacheKey(
                pluginId = pluginPackage.identity.pluginId,
                revision = pluginPackage.identity.revision,
                assetRootUrl = resource.assetRootUrl,
                bundleUrl = resource.bundleUrl.orEmpty(),
            )
            // Each start gets its own state machine, and the generation read from its snapshot
            // tags every later transition of this attempt.
            val session = PluginSessionStateMachine(
                target = request.target,
                surfaceType = request.surfaceType,
                packageIdentityHash = sessionKey,
                transitionObserver = transitionObserver,
            )
            val generation = session.snapshot.value.generation
            // Nothing has been acquired yet, so a rejected transition needs no cleanup.
            if (session.startPreparingResources(generation) != TransitionOutcome.APPLIED) {
                return PluginRuntimeSessionOpenResult.Failed(
                    stableCode = "SESSION_STATE_REJECTED",
                    session = session,
                )
            }
            // prepareLocalBundle turns every failure except cancellation into a null handle. On
            // cancellation there is nothing to revoke, so only the session is closed.
            val handle = try {
                prepareLocalBundle(selection, request.target.accountGeneration)
            } catch (exception: CancellationException) {
                closeCancelledSession(session, generation)
                throw exception
            }
            // Registration proceeds even with a null handle; the resolver then answers null for
            // every request. On failure only the handle exists, so only the handle is revoked.
            val registrationId = try {
                webContainer.registerLocalResources(
                    assetRootUrls = setOf(resource.assetRootUrl),
                    accountGeneration = request.target.accountGeneration,
                    resolver = resourceResolver(handle),
                )
            } catch (exception: CancellationException) {
                closeCancelledSession(session, generation) { revokeHandle(handle) }
                throw exception
            } catch (_: Exception) {
                session.failBeforeVisible("resource_registration_failed", generation)
                revokeHandle(handle)
                return PluginRuntimeSessionOpenResult.Failed(
                    stableCode = "RESOURCE_REGISTRATION_FAILED",
                    session = session,
                )
            }
            // From here, revoking the authorities releases both the registration and the handle.
            val authorities = SessionAuthorities(
                registrationId = registrationId,
                handle = handle,
            )
            // NonCancellable lets the revocation finish even if the caller's job is already
            // cancelled.
            if (session.resourcesPrepared(generation) != TransitionOutcome.APPLIED) {
                withContext(NonCancellable) { authorities.revoke() }
                session.failBeforeVisible("resource_state_rejected", generation)
                return PluginRuntimeSessionOpenResult.Failed(
                    stableCode = "SESSION_STATE_REJECTED",
                    session = session,
                )
            }
            // Other throwables than Exception are not caught here and propagate without
            // revocation.
            val trustedDocument = try {
                loadDocument(selection, handle)
            } catch (exception: CancellationException) {
                closeCancelledSession(session, generation) { authorities.revoke() }
                throw exception
            } catch (_: Exception) {
                session.failBeforeVisible("document_fetch_failed", generation)
                withContext(NonCancellable) { authorities.revoke() }
                return PluginRuntimeSessionOpenResult.Failed(
                    stableCode = "DOCUMENT_FETCH_FAILED",
                    session = session,
                )
            }
            // The when is exhaustive over trust levels, so adding a level requires a new branch
            // here.
            val documentTrustProfile = when (pluginPackage.trustPolicy.trustLevel) {
                PluginTrustLevel.TRUSTED -> PluginDocumentTrustProfile.TrustedFirstParty
                PluginTrustLevel.THIRD_PARTY -> PluginDocumentTrustProfile.IsolatedThirdParty
            }
            val csp = resource.uiMetadata?.csp
            // Order is the asset origin, then host domains, then the manifest's proxy domains.
            // distinct keeps the first occurrence of each.
            val appConnectOrigins = (
                listOf(assetOrigin) +
                    hostConnectDomains +
                    additionalRequestProxyDomainsByManifestName[pluginPackage.content.manifestName].orEmpty()
                ).distinct()
            // Missing UI metadata yields empty panel lists. Connect domains combine the panel's
            // own with the manifest's extras, and the data-source flag depends on the manifest
            // name set.
            val contentSecurityPolicy = PluginDocumentCspPolicy(
                hostConnectDomains = appConnectOrigins,
                hostResourceDomains = listOf(assetOrigin),
                connectDomains = (
                    csp?.connectDomains.orEmpty() +
                        additionalConnectDomainsByManifestName[pluginPackage.content.manifestName].orEmpty()
                    ).distinct(),
                connectDataSourceEnabled = pluginPackage.content.manifestName in
                    dataConnectSourceManifestNames,
                resourceDomains = csp?.resourceDomains.orEmpty(),
                frameDomains = csp?.frameDomains.orEmpty(),
                baseUriDomains = csp?.baseUriDomains.orEmpty(),
            )
            // Local development packages may load what the local bundle misses from the network
            // (their dev server); the built-in credential enables the authenticated request proxy.
            val appRequest = PluginAppWebSessionRequest(
                entryId = request.entryId,
                entryUrl = trustedDocument.entryUrl,
                html = trustedDocument.html,
                csp = contentSecurityPolicy,
                resources = WebResourceAccessConfig(
                    baseUrl = trustedDocument.entryUrl,
                    origins = setOf(assetOrigin),
                    localResourceRegistrationId = registrationId,
                    usesPlatformNetworkForLocalResourceMisses = pluginPackage.source ==
                        PluginRuntimePackageSource.LOCAL_DEVELOPMENT,
                ),
                trustProfile = documentTrustProfile,
                authenticatedRequestProxyEnabled = usesBuiltinCredential ||
                    pluginPackage.identity.pluginId in authenticatedRequestProxyPluginIds,
            )
            // Revocation is now handed to the app coordinator through authorityCleanup; start
            // itself revokes nothing on either result.
            val appResult = appSessions.start(
                request = appRequest,
                session = session,
                services = request.services,
                capabilityPolicy = capabilityPolicy,
                hostContext = request.hostContext,
                observer = rpcObserver,
                authorityCleanup = { authorities.revoke() },
            )
            return when (appResult) {
                is PluginAppWebSessionStartResult.Failed -> {
                    // servicesReleased is passed through from the app result as is.
                    PluginRuntimeSessionOpenResult.Failed(
                        stableCode = appResult.stableCode,
                        session = session,
                        servicesReleased = appResult.servicesReleased,
                    )
                }

                is PluginAppWebSessionStartResult.Started -> {
                    // localBundleReady is true only when prepareLocalBundle returned a handle.
                    PluginRuntimeSessionOpenResult.Started(
                        connection = PluginRuntimeSessionConnection(
                            selection = selection,
                            target = request.target,
                            surfaceType = request.surfaceType,
                            session = session,
                            appConnection = appResult.connection,
                            localBundleReady = handle != null,
                        ),
                    )
                }
            }
        }
        // Reached only when the package uses the built-in credential without being trusted.
        return PluginRuntimeSessionOpenResult.Failed(
            stableCode = "INVALID_CREDENTIAL_POLICY",
        )
    }

    /**
     * Order is release cache first, then the packaged document from the local bundle, then a
     * network fetch. The fetched or packaged result is cached when cacheable.
     */
    private suspend fun loadDocument(
        selection: PluginRuntimePanelSelection,
        handle: PluginResourceHandle?,
    ): PluginTrustedDocumentResponse {
        val pluginPackage = selection.packageValue
        val resource = requireNotNull(selection.panel.resource)
        // Joining with a control character keeps ids that contain ordinary punctuation from
        // producing the same key.
        val documentCacheKey = listOf(
            pluginPackage.identity.pluginId,
            pluginPackage.identity.revision,
            selection.panel.id,
        ).joinToString("\u001F")
        // Only release packages from a non-development source are cached, so drafts and local
        // builds are always reloaded.
        val releaseDocumentCacheable =
            pluginPackage.resourceState == PluginResourceState.RELEASE &&
                pluginPackage.source != PluginRuntimePackageSource.LOCAL_DEVELOPMENT
        if (releaseDocumentCacheable) {
            releaseDocumentCacheMutex.withLock {
                // The non-local return leaves loadDocument directly, and withLock still releases
                // the mutex.
                releaseDocumentCache[documentCacheKey]?.let { return it }
            }
        }
        // Copied into a local so the null check smart-casts for the lambda below.
        val store = resourceStore
        // Skipped without a store or handle, or for local development. A null result from
        // readPackagedDocument also falls back to the network fetch.
        val packagedDocument =
            if (
                store == null ||
                handle == null ||
                pluginPackage.source == PluginRuntimePackageSource.LOCAL_DEVELOPMENT
            ) {
                null
            } else {
                PluginTrustedDocumentFetcher.readPackagedDocument(
                    entryUrl = resource.entryUrl,
                    assetRootUrl = resource.assetRootUrl,
                    readResource = { path -> packagedDocument(store, handle, path) },
                )
            }
        val document =
            packagedDocument
                ?: documentFetcher.fetch(
                    entryUrl = resource.entryUrl,
                    assetRootUrl = resource.assetRootUrl,
                    targetPolicy = pluginPackage.source.documentTargetPolicy(),
                )
        if (!releaseDocumentCacheable) return document
        // Two concurrent misses may both load the document; the later write replaces the earlier
        // one.
        releaseDocumentCacheMutex.withLock {
            releaseDocumentCache[documentCacheKey] = document
            // Insertion order: drop the oldest entries beyond the limit.
            while (releaseDocumentCache.size > MaxCachedReleaseDocuments) {
                // Re-putting a key or reading it does not move it in an insertion-ordered map, so
                // eviction is first-in-first-out. For example, a ninth distinct key removes the
                // first inserted one and leaves eight.
                releaseDocumentCache.remove(releaseDocumentCache.keys.first())
            }
        }
        return document
    }

    /**
     * Returns null when there is no store, the panel has no bundle URL or preparation fails.
     */
    private suspend fun prepareLocalBundle(
        selection: PluginRuntimePanelSelection,
        accountGeneration: Long,
    ): PluginResourceHandle? {
        val store = resourceStore ?: return null
        val pluginPackage = selection.packageValue
        val resource = requireNotNull(selection.panel.resource)
        val bundleUrl = resource.bundleUrl ?: return null
        // With a bundle URL present, this cache key equals the session key computed in start.
        val descriptor = PluginResourceDescriptor(
            pluginId = pluginPackage.identity.pluginId,
            revision = pluginPackage.identity.revision,
            cacheKey = pluginResourceCacheKey(
                pluginId = pluginPackage.identity.pluginId,
                revision = pluginPackage.identity.revision,
                assetRootUrl = resource.assetRootUrl,
                bundleUrl = bundleUrl,
            ),
            assetRootUrl = resource.assetRootUrl,
            bundleUrl = bundleUrl,
            persistence = when {
                // Local development is checked first, so a local draft is still session-only.
                pluginPackage.source == PluginRuntimePackageSource.LOCAL_DEVELOPMENT ->
                    PluginResourcePersistence.SESSION_ONLY

                pluginPackage.resourceState == PluginResourceState.DRAFT ->
                    PluginResourcePersistence.PERSISTENT_DRAFT

                else -> PluginResourcePersistence.PERSISTENT_RELEASE
            },
        )
        // Cancellation is rethrown so start can close the session. Other failures let the session
        // continue without a local bundle.
        return try {
            store.prepare(descriptor, accountGeneration)
        } catch (exception: CancellationException) {
            throw exception
        } catch (_: Exception) {
            null
        }
    }

    /**
     * The resolver callback is not suspending, so runBlocking blocks its calling thread until the
     * store answers. Any exception becomes a null response.
     */
    private fun resourceResolver(handle: PluginResourceHandle?): WebLocalResourceResolver =
        WebLocalResourceResolver { request ->
            val store = resourceStore
            if (store == null || handle == null) {
                null
            } else {
                try {
                    runBlocking { resolveResource(store, handle, request) }
                } catch (_: Exception) {
                    null
                }
            }
        }

    /**
     * A null handle or a missing store does nothing, and revocation failures are swallowed so
     * cleanup paths continue.
     */
    private suspend fun revokeHandle(handle: PluginResourceHandle?) {
        if (handle == null) return
        try {
            resourceStore?.revoke(handle)
        } catch (_: Exception) {
        }
    }

    /**
     * NonCancellable lets the cleanup and the state change finish even though the caller is
     * already cancelled. runCatching keeps a failing cleanup from skipping the close.
     */
    private suspend fun closeCancelledSession(
        session: PluginSessionStateMachine,
        generation: Long,
        cleanup: suspend () -> Unit = {},
    ) {
        // The calls in start resolve to this member. Here the cleanup runs first and the two
        // transitions follow, whereas the top-level version in the other file moves to closing
        // before its cleanup.
        withContext(NonCancellable) {
            runCatching { cleanup() }
            session.beginClosing(generation)
            session.closed(generation)
        }
    }

    private companion object {
        /**
         * Bounds releaseDocumentCache; insertion past eight entries evicts the oldest.
         */
        const val MaxCachedReleaseDocuments = 8
    }
}
