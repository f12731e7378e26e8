/*
 * Categories of dispatch result reported with each observation.
 */
package com.elroren.plugin.runtime.rpc

enum class PluginJsonRpcDispatchOutcome {
    SUCCEEDED,
    REJECTED,
    METHOD_NOT_FOUND,
    POLICY_VIOLATION,
    TIMED_OUT,
    CANCELLED,
    FAILED,
    DROPPED,
}
