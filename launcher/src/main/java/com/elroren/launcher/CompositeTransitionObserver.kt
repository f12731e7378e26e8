/*
 * Forwards each recorded transition to several observers in the order they were given, so that one
 * failing observer does not stop the rest.
 */
package com.elroren.launcher

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver

import java.util.concurrent.CancellationException

class CompositeTransitionObserver(
    private vararg val observers: TransitionObserver,
) : TransitionObserver {
    override fun record(descriptor: TransitionDescriptor) {
        observers.forEach { observer ->
            try {
                observer.record(descriptor)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (exception: Exception) {
                // A failing observer must not keep the others from recording.
            }
        }
    }
}
