/*
 * Supplies the cold-start FMP measurement by delegating to claimAndroidColdStartFmp, which may
 * return null.
 */
package com.elroren.app

import com.elroren.launcher.CozeAppStartupFmpMeasurement

internal object CozeSpaceAppColdStartFmp : () -> CozeAppStartupFmpMeasurement?
{
    override fun invoke(): CozeAppStartupFmpMeasurement?
    {
        return claimAndroidColdStartFmp()
    }
}
