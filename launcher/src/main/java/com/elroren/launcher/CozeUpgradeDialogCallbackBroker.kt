/*
 * Keeps upgrade-dialog callbacks in a registry keyed by generated string ids, so that other code
 * can fire them by id alone. register stores each non-null callback in a bundle tied to an account
 * scope and returns the ids. The dispatch and query methods resolve an id to its reference, then
 * to its bundle. currentBundle drops the bundle whenever its recorded scope differs from the
 * current one. The secondary and activated callbacks fire at most once, while the exit handler
 * stays registered until the bundle is disposed.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import kotlin.random.Random

/**
 * Registers upgrade-dialog callbacks under generated action ids and dispatches them
 * only while the account scope they were registered for is still current.
 */
@Stable
internal class CozeUpgradeDialogCallbackBroker {

    /**
     * The suffix is appended to the bundle token to form each action id.
     */
    enum class CallbackKind(val suffix: String) {
        Secondary("secondary"),
        Exit("exit"),
        Activated("activated"),
    }

    /**
     * secondaryAction and activatedAction are mutable so dispatch can clear or release them;
     * exitHandler is never cleared and may run repeatedly.
     */
    data class CallbackBundle(
        val token: String,
        val scope: CozeUpgradeDialogAccountSnapshot,
        val currentScope: () -> CozeUpgradeDialogAccountSnapshot,
        val actionIds: Set<String>,
        var secondaryAction: (() -> Unit)?,
        val exitHandler: ((() -> Unit) -> Unit)?,
        var activatedAction: (() -> Unit)?,
    )

    /**
     * Maps one action id back to its owning bundle and the kind of callback it names.
     */
    data class CallbackReference(
        val bundleToken: String,
        val kind: CallbackKind,
    )

    /**
     * Incremented before each token is built, so the first token carries generation 1.
     */
    private var nextBundleGeneration = 0L
    /**
     * Bundles keyed by token; callbackReferences holds one entry per action id, and dispose
     * removes both together.
     */
    private val bundles = linkedMapOf<String, CallbackBundle>()
    private val callbackReferences = linkedMapOf<String, CallbackReference>()

    fun register(
        scope: CozeUpgradeDialogAccountSnapshot,
        currentScope: () -> CozeUpgradeDialogAccountSnapshot,
        callbacks: CozeUpgradeDialogCallbacks,
    ): CozeUpgradeDialogCallbackRegistration {
        // A registration with no callbacks creates no bundle and allocates no generation.
        val hasCallbacks =
            callbacks.secondaryAction != null ||
                callbacks.requestExit != null ||
                callbacks.onSubscriptionActivated != null
        if (!hasCallbacks) return CozeUpgradeDialogCallbackRegistration()

        // Refuses to wrap the counter, which would otherwise risk reusing a generation number.
        if (nextBundleGeneration == Long.MAX_VALUE) {
            error("Upgrade dialog callback token space exhausted")
        }
        // The sign is stripped, so a random value rendered as "-1a" becomes "1a". At generation 3
        // that gives the token "upgrade-dialog-callback-3-1a".
        val entropy = Random.nextLong()
            .toString(radix = 16)
            .removePrefix("-")
        nextBundleGeneration += 1
        val bundleToken = "upgrade-dialog-callback-$nextBundleGeneration-$entropy"
        // Absent callbacks get an empty id, which the blank checks below skip. A present one gets
        // an id such as "upgrade-dialog-callback-3-1a-secondary".
        fun callbackId(kind: CallbackKind, present: Boolean): String =
            if (present) "$bundleToken-${kind.suffix}" else ""

        val registration =
            CozeUpgradeDialogCallbackRegistration(
                bundleToken = bundleToken,
                secondaryActionId = callbackId(CallbackKind.Secondary, callbacks.secondaryAction != null),
                exitActionId = callbackId(CallbackKind.Exit, callbacks.requestExit != null),
                activatedActionId =
                    callbackId(
                        CallbackKind.Activated,
                        callbacks.onSubscriptionActivated != null,
                    ),
            )
        val actionIds = buildMap<String, CallbackKind> {
            if (registration.secondaryActionId.isNotBlank()) {
                this[registration.secondaryActionId] = CallbackKind.Secondary
            }
            if (registration.exitActionId.isNotBlank()) {
                this[registration.exitActionId] = CallbackKind.Exit
            }
            if (registration.activatedActionId.isNotBlank()) {
                this[registration.activatedActionId] = CallbackKind.Activated
            }
        }
        bundles[bundleToken] =
            CallbackBundle(
                token = bundleToken,
                scope = scope,
                currentScope = currentScope,
                actionIds = actionIds.keys,
                secondaryAction = callbacks.secondaryAction,
                exitHandler = callbacks.requestExit,
                activatedAction = callbacks.onSubscriptionActivated,
            )
        // References are indexed only after the bundle is stored, so each id resolves to a live
        // bundle.
        actionIds.forEach { (actionId, kind) ->
            callbackReferences[actionId] = CallbackReference(bundleToken, kind)
        }
        return registration
    }

    /**
     * Kind is unchecked here, but an exit id still returns false because dispatchOneShot yields no
     * action for Exit.
     */
    fun dispatchAction(actionId: String, currentScope: CozeUpgradeDialogAccountSnapshot? = null): Boolean =
        dispatchOneShot(actionId, currentScope = currentScope)

    fun dispatchSecondary(
        actionId: String,
        currentScope: CozeUpgradeDialogAccountSnapshot? = null,
    ): Boolean =
        dispatchOneShot(actionId, CallbackKind.Secondary, currentScope)

    fun dispatchActivated(
        actionId: String,
        currentScope: CozeUpgradeDialogAccountSnapshot? = null,
    ): Boolean =
        dispatchOneShot(actionId, CallbackKind.Activated, currentScope)

    /**
     * When currentScope is null, currentBundle asks the bundle's own scope supplier instead.
     */
    private fun dispatchOneShot(
        actionId: String,
        expectedKind: CallbackKind? = null,
        currentScope: CozeUpgradeDialogAccountSnapshot? = null,
    ): Boolean {
        val reference = callbackReferences[actionId] ?: return false
        if (expectedKind != null && reference.kind != expectedKind) return false
        val bundle = currentBundle(reference.bundleToken, currentScope) ?: return false
        val action =
            when (reference.kind) {
                // The secondary action is cleared before it runs, so a second dispatch of the same
                // id returns false.
                CallbackKind.Secondary ->
                    bundle.secondaryAction?.also { bundle.secondaryAction = null }
                // Activation is final: the whole bundle is released before the callback runs.
                CallbackKind.Activated ->
                    bundle.activatedAction?.also { dispose(bundle.token) }
                // Exit needs a close argument, so it is only dispatched through
                // dispatchExitInternal.
                CallbackKind.Exit -> null
            }
        val callback = action ?: return false
        callback()
        return true
    }

    fun dispatchExit(actionId: String, close: () -> Unit): Boolean =
        dispatchExitInternal(actionId, currentScope = null, close = close)

    fun dispatchExitForScope(
        actionId: String,
        currentScope: CozeUpgradeDialogAccountSnapshot,
        close: () -> Unit,
    ): Boolean =
        dispatchExitInternal(actionId, currentScope, close)

    /**
     * The exit handler receives close and decides itself whether to call it. Nothing is cleared,
     * so the same id can be dispatched again.
     */
    private fun dispatchExitInternal(
        actionId: String,
        currentScope: CozeUpgradeDialogAccountSnapshot?,
        close: () -> Unit,
    ): Boolean {
        val reference = callbackReferences[actionId] ?: return false
        if (reference.kind != CallbackKind.Exit) return false
        val bundle = currentBundle(reference.bundleToken, currentScope) ?: return false
        val exitHandler = bundle.exitHandler ?: return false
        exitHandler.invoke(close)
        return true
    }

    fun isRegistered(actionId: String): Boolean =
        isRegisteredInternal(actionId, currentScope = null)

    fun isRegisteredForScope(
        actionId: String,
        currentScope: CozeUpgradeDialogAccountSnapshot,
    ): Boolean =
        isRegisteredInternal(actionId, currentScope)

    /**
     * Even this query can dispose a bundle if its scope has changed.
     */
    private fun isRegisteredInternal(
        actionId: String,
        currentScope: CozeUpgradeDialogAccountSnapshot?,
    ): Boolean {
        val reference = callbackReferences[actionId] ?: return false
        val bundle = currentBundle(reference.bundleToken, currentScope) ?: return false
        return actionId in bundle.actionIds
    }

    /**
     * Checks that every non-blank id exists with the expected kind and that all of them share one
     * bundle in the current scope.
     */
    fun isCallbackBundleValid(
        secondaryActionId: String = "",
        exitActionId: String = "",
        activatedActionId: String = "",
        currentScope: CozeUpgradeDialogAccountSnapshot? = null,
    ): Boolean {
        val expected = buildList {
            if (secondaryActionId.isNotBlank()) add(secondaryActionId to CallbackKind.Secondary)
            if (exitActionId.isNotBlank()) add(exitActionId to CallbackKind.Exit)
            if (activatedActionId.isNotBlank()) add(activatedActionId to CallbackKind.Activated)
        }
        // With no ids given there is nothing to contradict, so the result is true.
        if (expected.isEmpty()) return true
        // The return inside map leaves isCallbackBundleValid itself, since map is inline.
        val references = expected.map { (actionId, kind) ->
            val reference = callbackReferences[actionId] ?: return false
            if (reference.kind != kind) return false
            reference
        }
        // All given ids must belong to one and the same bundle.
        val bundleToken = references.first().bundleToken
        if (references.any { it.bundleToken != bundleToken }) return false
        val bundle = currentBundle(bundleToken, currentScope) ?: return false
        return expected.all { (actionId, _) -> actionId in bundle.actionIds }
    }

    /**
     * Disposing a bundle through any one of its ids drops all of its ids. Blank and unknown ids
     * are ignored.
     */
    fun unregister(vararg actionIds: String) {
        // toList resolves every token before any dispose runs, and distinct ensures each bundle is
        // disposed once.
        actionIds.asSequence()
            .filter { it.isNotBlank() }
            .mapNotNull { callbackReferences[it]?.bundleToken }
            .distinct()
            .toList()
            .forEach(::dispose)
    }

    /**
     * Returns false for an unknown or already disposed token.
     */
    fun dispose(bundleToken: String): Boolean {
        val bundle = bundles.remove(bundleToken) ?: return false
        bundle.actionIds.forEach { callbackReferences.remove(it) }
        return true
    }

    private fun currentBundle(
        bundleToken: String,
        explicitCurrentScope: CozeUpgradeDialogAccountSnapshot? = null,
    ): CallbackBundle? {
        val bundle = bundles[bundleToken] ?: return null
        // An explicit scope overrides the supplier stored at registration.
        val currentScope = explicitCurrentScope ?: bundle.currentScope.invoke()
        // A bundle whose account scope no longer matches is dropped.
        if (currentScope != bundle.scope) {
            dispose(bundleToken)
            return null
        }
        return bundle
    }
}

// One broker serves the whole app, so the payment route can look up callbacks that a route
// renderer's upgrade dialog host registered.
internal val productionUpgradeDialogCallbackBroker = CozeUpgradeDialogCallbackBroker()
