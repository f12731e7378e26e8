/*
 * Wraps a BamHttpExecutor as a suspend function value, so code that expects a plain (endpoint,
 * object) -> object function can call it, and every call goes straight to execute.
 */
package com.elroren.launcher

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.adapter.BamHttpExecutor

/** Bound reference to [BamHttpExecutor.execute] used by the account-scoped listening API. */
internal class AccountScopedListeningExecuteReference(
    private val executor: BamHttpExecutor,
) : suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue {
    override suspend fun invoke(endpoint: BamEndpoint, value: BamValue.ObjectValue): BamValue.ObjectValue =
        executor.execute(endpoint, value)
}
