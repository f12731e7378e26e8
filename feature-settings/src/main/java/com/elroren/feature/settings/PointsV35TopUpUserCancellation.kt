package com.elroren.feature.settings

// Marks an error that may represent the user abandoning the flow.
interface PointsV35TopUpUserCancellation {
    /**
     * An error implementing this can still return false for a particular instance.
     */
    val isUserCancellation: Boolean
}
