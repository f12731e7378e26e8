/*
 * Cancellation of a plugin commerce call, typed as CancellationException so coroutines treat it as
 * cancellation rather than failure.
 */
package com.elroren.launcher

import java.util.concurrent.CancellationException

internal class PluginCommerceInvocationCancelledException(
    message: String,
) : CancellationException(message)
