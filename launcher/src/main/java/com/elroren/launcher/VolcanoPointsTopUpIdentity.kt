package com.elroren.launcher

/**
 * Identifies a top-up flow by its instance and user.
 */
data class VolcanoPointsTopUpIdentity(
    val instanceId: String,
    val userId: String,
)
