package com.elroren.inputarea

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Loads and persists the authorization mode for one agent session. A revision counter drops the
 * results of superseded requests and of requests that finish after dispose.
 */
class AuthorizationModeController(
    private val agentId: String?,
    private val sessionId: String?,
    private val isProjectSession: Boolean,
    private val family: LocalAgentAuthorizationFamily,
    private val modeKey: String?,
    private val store: LocalAgentAuthorizationModeStore,
    private val remoteDataSource: AuthorizationModeRemoteDataSource,
    private val reportError: (message: String, error: Throwable) -> Unit = { _, _ -> },
) {
    private var disposed = false

    // Incremented per request and on dispose; results of superseded requests are dropped.
    private var requestRevision = 0L

    private val mutableState = MutableStateFlow(UseAuthorizationModeState())
    val state: StateFlow<UseAuthorizationModeState> = mutableState.asStateFlow()

    /**
     * Identity of this controller, used as the ownership token for dangerous-mode confirmation dialogs.
     */
    val ownerToken = Any()

    suspend fun sync() {
        if (disposed) return
        // The revision is taken before the suspending initialize, so a later sync or persist call
        // made meanwhile supersedes this one.
        val revision = nextRequestRevision()
        store.initialize()
        if (!isActive(revision)) return

        val currentModeKey = modeKey
        val context = requestContext()
        if (currentModeKey == null || context == null) {
            if (!isActive(revision)) return
            // Nothing to sync without a mode key and a request context; fall back to the default state.
            mutableState.value = UseAuthorizationModeState()
            return
        }

        // Clear previous options before the request.
        mutableState.value = UseAuthorizationModeState()
        val result =
            try {
                remoteDataSource.getAgentPermissionMode(context)
            } catch (cancellation: CancellationException) {
                // Cooperative cancellation must not be swallowed into an "unsupported" projection.
                throw cancellation
            } catch (t: Throwable) {
                // A superseded failure is dropped without being reported or changing state.
                if (!isActive(revision)) return
                reportAuthorizationModeErrorSafely("Get authorization mode failed", t)
                // A failed request is treated as unsupported.
                mutableState.value = UseAuthorizationModeState(supportsPermissionMode = false)
                return
            }
        if (!isActive(revision)) return

        // A permission mode of "false" counts as unsupported, even when supportsPermissionMode is
        // true.
        if (result != null && result.supportsPermissionMode && result.permissionMode != "false") {
            val syncedMode = fromBackendAuthorizationMode(family = family, mode = result.permissionMode)
            // An unrecognized backend mode leaves the stored mode untouched, but the options are
            // still published.
            if (syncedMode != null) {
                store.setMode(key = currentModeKey, mode = syncedMode)
            }
            val filtered =
                result.availableModeOptions
                    .mapNotNull { normalizeRemoteAuthorizationOption(family = family, option = it) }
            mutableState.value =
                UseAuthorizationModeState(
                    availableOptions = filtered,
                    supportsPermissionMode = true,
                )
        } else {
            mutableState.value = UseAuthorizationModeState(supportsPermissionMode = false)
        }
    }

    /**
     * Persists [nextMode] for this entity and returns whether the change was actually applied.
     *
     * Cancellation is propagated rather than turned into `false`.
     */
    suspend fun persistMode(nextMode: LocalAgentAuthorizationMode): Boolean {
        if (disposed) return false
        // The revision is bumped before the modeKey check, so even a call that returns false
        // invalidates an in-flight sync.
        val revision = nextRequestRevision()
        val currentModeKey = modeKey ?: return false
        val context = requestContext()
        // Without ids, the mode is stored locally only and reported as applied.
        if (context == null) {
            if (!isActive(revision)) return false
            store.setMode(key = currentModeKey, mode = nextMode)
            return true
        }

        mutableState.value = mutableState.value.copy(syncingMode = true)
        return try {
            val backendMode =
                remoteDataSource.setAgentPermissionMode(
                    context = context,
                    permissionMode = toBackendAuthorizationMode(family = family, mode = nextMode),
                )
            if (!isActive(revision)) return false
            val syncedMode = fromBackendAuthorizationMode(family = family, mode = backendMode)
            // If the backend echoes an unrecognized mode, the requested mode is stored instead.
            store.setMode(key = currentModeKey, mode = syncedMode ?: nextMode)
            true
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            if (!isActive(revision)) return false
            reportAuthorizationModeErrorSafely("Set authorization mode failed", t)
            InputAreaToast.error("授权模式切换失败")
            false
        } finally {
            // This also runs on cancellation. A superseded request leaves syncingMode to the newer
            // request, which owns the flag.
            if (isActive(revision)) {
                mutableState.value = mutableState.value.copy(syncingMode = false)
            }
        }
    }

    // Bumping the revision makes pending sync and persist results no-ops. Dialogs owned by this
    // controller are closed.
    fun dispose() {
        disposed = true
        requestRevision++
        mutableState.value = UseAuthorizationModeState()
        DangerousModeConfirmDialogPresenter.dismissOwned(ownerToken)
    }

    private fun nextRequestRevision(): Long {
        requestRevision++
        return requestRevision
    }

    private fun isActive(revision: Long): Boolean {
        return !disposed && requestRevision == revision
    }

    private fun reportAuthorizationModeErrorSafely(
        message: String,
        error: Throwable,
    ) {
        // A throwing reporter must not replace the fallback state or the false result.
        try {
            reportError(message, error)
        } catch (_: Throwable) {
            // Error reporting is best-effort.
        }
    }

    // Both ids must be present and non-empty before any remote call.
    private fun requestContext(): AuthorizationModeRequestContext? {
        // Empty ids count as missing.
        val resolvedAgentId = agentId?.takeIf { it.isNotEmpty() } ?: return null
        val resolvedSessionId = sessionId?.takeIf { it.isNotEmpty() } ?: return null
        return AuthorizationModeRequestContext(
            agentId = resolvedAgentId,
            sessionId = resolvedSessionId,
            isProjectSession = isProjectSession,
        )
    }
}
