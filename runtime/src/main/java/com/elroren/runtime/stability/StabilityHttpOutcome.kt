package com.elroren.runtime.stability

/**
 * Final HTTP result kind used by Stability telemetry.
 */
enum class StabilityHttpOutcome {
    SUCCESS,
    FAILURE,
    /**
     * CANCELLED is a final kind of its own, separate from FAILURE.
     */
    CANCELLED,
}
