/*
 * Turns file picking, permission requests and web sign-in into suspend calls on top of launcher
 * callbacks supplied by a host activity. attach stores the launchers and detach drops them. Each
 * suspend call switches to the main thread, parks a CompletableDeferred, fires its launcher and
 * waits until the host passes the result to the matching complete method. Only one request of each
 * kind may be pending; a second call fails its check with IllegalStateException. Web
 * authentication and enterprise OAuth share one registry callback slot, so neither can start while
 * the other holds it.
 */
package com.elroren.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResult

import com.elroren.core.platform.oauth.EnterpriseOAuthActivity
import com.elroren.core.platform.oauth.EnterpriseOAuthCallbackRegistry
import com.elroren.platform.android.file.AndroidCozeFilePicker
import com.elroren.platform.android.file.AndroidCozeFileService
import com.elroren.platform.android.permission.AndroidCozePermissionRequestResult
import com.elroren.platform.android.permission.AndroidCozePermissionRequester
import com.elroren.platform.android.web.AndroidCozeWebAuthenticator
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozePickFilesRequest

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AndroidProductionActivityBridge(
    private val context: Context,
) : AndroidCozeFilePicker,
    AndroidCozePermissionRequester,
    AndroidCozeWebAuthenticator {
    private var launchFiles: ((Array<String>) -> Unit)? = null
    private var launchPermissions: ((Array<String>) -> Unit)? = null
    private var launchActivity: ((Intent) -> Unit)? = null
    private var activity: Activity? = null
    /**
     * Each pending deferred is set only while its request waits; a complete method resolves it,
     * and the request's finally block clears it if the call fails or is cancelled.
     */
    private var pendingFiles: CompletableDeferred<List<Uri>>? = null
    private var pendingPermissions: CompletableDeferred<Map<String, Boolean>>? = null
    private var pendingWebAuth: CompletableDeferred<String?>? = null
    /**
     * enterpriseOAuthCallback is the caller's handler for launchEnterpriseOAuth, while
     * enterpriseOAuthRegistryCallback is the instance this bridge registered with
     * EnterpriseOAuthCallbackRegistry for either sign-in flow; a non-null value marks a sign-in as
     * active.
     */
    private var enterpriseOAuthCallback: ((String?) -> Unit)? = null
    private var enterpriseOAuthRegistryCallback: ((String?) -> Unit)? = null

    /**
     * Must run before any request. The activity may be null; permission results then report false
     * rationale for every permission.
     */
    fun attach(
        activity: Activity?,
        launchFiles: (Array<String>) -> Unit,
        launchPermissions: (Array<String>) -> Unit,
        launchActivity: (Intent) -> Unit,
    ) {
        this.activity = activity
        this.launchFiles = launchFiles
        this.launchPermissions = launchPermissions
        this.launchActivity = launchActivity
    }

    /**
     * Pending deferreds and enterpriseOAuthCallback are left as they are, so a suspended call
     * keeps waiting until a complete method runs or its coroutine is cancelled.
     */
    fun detach() {
        clearEnterpriseOAuthRegistryCallback()
        activity = null
        launchFiles = null
        launchPermissions = null
        launchActivity = null
    }

    override suspend fun pickFiles(request: CozePickFilesRequest): List<CozeFileRef> =
        withContext(Dispatchers.Main) {
            // The check throws before the slot is touched, so the earlier request keeps its
            // deferred.
            check(pendingFiles == null) { "Another file selection is already active" }
            val deferred = CompletableDeferred<List<Uri>>()
            pendingFiles = deferred
            val uris = try {
                val launch = checkNotNull(launchFiles) { "Android file picker is not attached" }
                // An empty MIME list becomes a single wildcard. Without allowMultiple only the
                // first URI is kept, so three picks yield one ref.
                launch(request.mimeTypes.ifEmpty { listOf("*/*") }.toTypedArray())
                deferred.await().let { values -> if (request.allowMultiple) values else values.take(1) }
            } finally {
                // The identity check keeps this block from clearing a deferred that belongs to a
                // newer request.
                if (pendingFiles === deferred) pendingFiles = null
            }
            // Refs are built after the slot is freed, so a failure here does not block the next
            // pick.
            val service = AndroidCozeFileService(context)
            uris.map { service.refForUri(it) }
        }

    /**
     * Persistable read grants are taken for content URIs before the caller resumes. runCatching
     * swallows a failed grant so the remaining URIs are still processed. With nothing pending,
     * only the grants happen.
     */
    fun completeFiles(uris: List<Uri>) {
        uris.forEach { uri ->
            if (uri.scheme == "content") {
                runCatching {
                    context.contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                }
            }
        }
        pendingFiles?.complete(uris)
        pendingFiles = null
    }

    override suspend fun request(permissions: List<String>): AndroidCozePermissionRequestResult =
        withContext(Dispatchers.Main) {
            check(pendingPermissions == null) { "Another permission request is already active" }
            val deferred = CompletableDeferred<Map<String, Boolean>>()
            pendingPermissions = deferred
            val result = try {
                val launch = checkNotNull(launchPermissions) { "Android permission requester is not attached" }
                launch(permissions.toTypedArray())
                deferred.await()
            } finally {
                if (pendingPermissions === deferred) pendingPermissions = null
            }
            // Rationale flags are read after the dialog closes, one for each requested permission.
            AndroidCozePermissionRequestResult(
                result,
                permissions.associateWith { permission ->
                    activity?.shouldShowRequestPermissionRationale(permission) == true
                },
            )
        }

    /**
     * A result that arrives with nothing pending is dropped.
     */
    fun completePermissions(result: Map<String, Boolean>) {
        pendingPermissions?.complete(result)
        pendingPermissions = null
    }

    override suspend fun authenticate(url: String, callbackUrlScheme: String): String =
        withContext(Dispatchers.Main) {
            check(pendingWebAuth == null && enterpriseOAuthRegistryCallback == null) {
                "Another web authentication is already active"
            }
            val deferred = CompletableDeferred<String?>()
            pendingWebAuth = deferred
            // The same instance is registered and also stored, so clearing the slot later
            // unregisters exactly this callback.
            val callback: (String?) -> Unit = { completeWebAuthentication(it) }
            enterpriseOAuthRegistryCallback = callback
            try {
                EnterpriseOAuthCallbackRegistry.register(callback)
                val launch = checkNotNull(launchActivity) { "Android web authenticator is not attached" }
                launch(EnterpriseOAuthActivity.createIntent(context, url))
                // The platform's authenticator returns a callback URL or throws: no code fails the call.
                deferred.await()?.let { code ->
                    "$callbackUrlScheme://callback?code=${Uri.encode(code)}"
                } ?: error("Web authentication finished without a code")
            } finally {
                // Only the request that still owns the slot unregisters the callback.
                if (pendingWebAuth === deferred) {
                    clearEnterpriseOAuthRegistryCallback()
                    pendingWebAuth = null
                }
            }
        }

    fun completeWebAuthentication(result: ActivityResult) {
        // A code is read only when the result is RESULT_OK, so a cancelled result passes null to
        // whichever flow is active.
        val code = result.data?.getStringExtra("extra_auth_code")
            ?.takeIf { result.resultCode == Activity.RESULT_OK }
        val webAuth = pendingWebAuth
        if (webAuth != null) {
            // If the registry callback already completed the flow, nothing is pending here, and
            // the enterprise branch finds no handler to invoke.
            completeWebAuthentication(code)
        } else {
            completeEnterpriseOAuth(code)
        }
    }

    fun launchEnterpriseOAuth(
        loginUrl: String,
        onResult: (String?) -> Unit,
    ) {
        // Ignored while another sign-in is still pending.
        if (enterpriseOAuthCallback != null || enterpriseOAuthRegistryCallback != null) {
            return
        }
        // checkNotNull throws before any state is set, so a detached bridge leaves no callback
        // registered.
        val launch =
            checkNotNull(launchActivity) { "Android enterprise authentication is not attached" }
        enterpriseOAuthCallback = onResult
        val callback: (String?) -> Unit = { completeEnterpriseOAuth(it) }
        enterpriseOAuthRegistryCallback = callback
        EnterpriseOAuthCallbackRegistry.register(callback)
        launch(EnterpriseOAuthActivity.createIntent(context, loginUrl))
    }

    /**
     * The handler is cleared after it runs, so a second delivery through the registry or an
     * activity result finds nothing to invoke.
     */
    private fun completeEnterpriseOAuth(code: String?) {
        clearEnterpriseOAuthRegistryCallback()
        enterpriseOAuthCallback?.invoke(code)
        enterpriseOAuthCallback = null
    }

    private fun completeWebAuthentication(code: String?) {
        clearEnterpriseOAuthRegistryCallback()
        // complete on a deferred that is already completed returns false, so a repeated code
        // cannot overwrite the first.
        pendingWebAuth?.complete(code)
        pendingWebAuth = null
    }

    private fun clearEnterpriseOAuthRegistryCallback() {
        // The stored reference is passed to unregister, so the registry removes the exact instance
        // it was given.
        enterpriseOAuthRegistryCallback?.let(EnterpriseOAuthCallbackRegistry::unregister)
        enterpriseOAuthRegistryCallback = null
    }
}
