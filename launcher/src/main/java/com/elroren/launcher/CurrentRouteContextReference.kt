/*
 * Wraps a route-state object as a zero-argument function that returns its current tracking route
 * context, and carries the name and signature of current() for reflection.
 */
package com.elroren.launcher

import kotlin.jvm.internal.FunctionReferenceImpl

private class CurrentRouteContextReference(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    CozeProductTrackingRouteState::class.java,
    "current",
    "current()Lcom/elroren/launcher/CozeTrackingRouteContext;",
    0,
), kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): CozeTrackingRouteContext = (receiver as CozeProductTrackingRouteState).current()
}
