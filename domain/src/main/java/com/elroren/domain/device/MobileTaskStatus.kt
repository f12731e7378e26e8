/*
 * Closed set of eight task states, so a when over it can be exhaustive.
 */
package com.elroren.domain.device

enum class MobileTaskStatus {
    Pending,
    Running,
    Completed,
    Failed,
    Interrupted,
    Resumed,
    Cancelled,
    Unknown,
}
