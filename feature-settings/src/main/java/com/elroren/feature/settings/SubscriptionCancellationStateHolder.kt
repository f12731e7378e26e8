/*
 * Keeps one cancellation controller per scope: the same scope returns the cached controller, while
 * a new scope invalidates the previous controller first. A null scope clears everything and hands
 * back a fresh, unregistered controller. Registered controllers receive lambdas that read the
 * holder's current scope and test whether they are still the active one.
 */
package com.elroren.feature.settings

class SubscriptionCancellationStateHolder {
    private var currentScope: SubscriptionCancellationScope? = null
    private var controller: SubscriptionCancellationController? = null

    fun controllerFor(scope: SubscriptionCancellationScope?): SubscriptionCancellationController {
        if (scope == null) {
            invalidate()
            return SubscriptionCancellationController()
        }

        val existingController = controller
        if (existingController != null && currentScope == scope) {
            return existingController
        }

        existingController?.invalidate()
        return SubscriptionCancellationController(
            currentScope = { currentScope },
            isActiveController = { candidate -> candidate === controller },
        ).also {
            // Assigned after construction; because the lambdas read these fields on each call, a
            // replaced controller sees the newer scope and fails the identity check.
            currentScope = scope
            controller = it
        }
    }

    fun invalidate() {
        controller?.invalidate()
        currentScope = null
        controller = null
    }
}
