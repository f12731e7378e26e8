/*
 * Terminal outcomes for an action; only SUCCESS and FAILURE count as KPI-eligible.
 */
package com.elroren.runtime.stability

enum class StabilityActionResult {
    SUCCESS,
    FAILURE,
    CANCELLED,
    ABANDONED,
}
