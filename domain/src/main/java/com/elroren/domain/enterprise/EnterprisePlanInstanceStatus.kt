/*
 * Lifecycle statuses of an enterprise plan instance, three of which the gate policy treats as
 * expired.
 */
package com.elroren.domain.enterprise

enum class EnterprisePlanInstanceStatus {
    Creating,
    Running,
    Failed,
    UnsubsRecycled,
    ExpiredClosed,
    ExpiredRecycled,
    OverdueShutdown,
    OverdueRecycled,
    TerminatedShutdown,
    Unknown
}
