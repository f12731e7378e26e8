/*
 * Adapts a CozeSystemWebService to WebSystemSurfacePort by branching on the plan kind. External
 * plans open the target URL and report Closed. Platform-auth plans report the returned callback,
 * or Cancelled if there is none. Trusted documents are refused as unsupported. Any other throwable
 * becomes HostFailed.
 */
package com.elroren.web.system

import com.elroren.runtime.web.CozeSystemWebService
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebColorScheme
import com.elroren.web.plan.WebExecutionPlan
import java.util.concurrent.CancellationException

class RuntimeWebSystemSurfacePort(
    private val service: CozeSystemWebService,
) : WebSystemSurfacePort {
    override suspend fun open(
        plan: WebExecutionPlan,
        colorScheme: WebColorScheme,
    ): WebResult = try {
        when (plan) {
            is WebExecutionPlan.External -> {
                service.openExternal(
                    plan.targetUrl.value,
                    colorScheme == WebColorScheme.Dark,
                )
                WebResult.Closed
            }

            is WebExecutionPlan.PlatformAuth -> {
                // A null result from authenticate is reported as WebResult.Cancelled rather than
                // as a failure.
                service.authenticate(
                    plan.authorizationUrl.value,
                    plan.callbackScheme,
                )?.let { callback -> WebResult.Callback(callback) } ?: WebResult.Cancelled
            }

            is WebExecutionPlan.TrustedDocument -> WebResult.Failed(
                WebError.UnsupportedCapability("not_system_surface"),
            )
        }
    } catch (cause: CancellationException) {
        // Rethrown so cancellation still reaches the calling coroutine instead of being turned
        // into a Failed result by the catch-all below.
        throw cause
    } catch (_: Throwable) {
        WebResult.Failed(WebError.HostFailed("system_surface_failed"))
    }
}
