/*
 * Three outcomes for a back request on a route: reject, defer or execute.
 */
package com.elroren.launcher

enum class CozeRouteBackDecision {
    Reject,
    Defer,
    Execute
}
