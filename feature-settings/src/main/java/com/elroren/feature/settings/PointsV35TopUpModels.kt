/*
 * Maps each top-up type to its lowercase value for event properties and to the Chinese title for
 * its top-up dialog.
 */
package com.elroren.feature.settings

/**
 * Sent as subscription_type in the event property map.
 */
internal val PointsV35TopUpType.wireValue: String
    get() = when (this) {
        PointsV35TopUpType.Person -> "person"
        PointsV35TopUpType.Team -> "team"
        PointsV35TopUpType.Enterprise -> "enterprise"
    }

internal val PointsV35TopUpType.dialogTitle: String
    get() = when (this) {
        PointsV35TopUpType.Person -> "增购积分"
        PointsV35TopUpType.Team -> "增购团队积分"
        PointsV35TopUpType.Enterprise -> "增购企业积分"
    }
