/*
 * Enumerates the top-up entry variants, with Hidden meaning no entry.
 */
package com.elroren.feature.settings

enum class PointsV35TopUpAction {
    Hidden,
    GlobalPersonal,
    GlobalTeam,
    EnterprisePanel,
    Upgrade,
}
