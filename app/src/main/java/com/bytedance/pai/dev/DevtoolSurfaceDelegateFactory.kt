/*
 * Supplies a dev-support surface only for the RedBox module, built on the DevSupportManager last
 * passed to setDevSupportManager.
 */
package com.bytedance.pai.dev

import com.bytedance.pai.dev.surface.PaiRedBoxSurfaceDelegate
import com.facebook.react.common.SurfaceDelegate
import com.facebook.react.devsupport.interfaces.DevSupportManager

import host.exp.exponent.factories.DevSupportSurfaceDelegateFactory

class DevtoolSurfaceDelegateFactory : DevSupportSurfaceDelegateFactory {
    private var devSupportManager: DevSupportManager? = null

    override fun createSurfaceDelegate(moduleName: String): SurfaceDelegate? {
        return when (moduleName) {
            "RedBox" -> {
                // Null until setDevSupportManager has run, so RedBox requests before then get no
                // surface; other module names always get null.
                val manager = devSupportManager ?: return null
                PaiRedBoxSurfaceDelegate(manager)
            }

            else -> null
        }
    }

    override fun setDevSupportManager(devSupportManager: DevSupportManager) {
        this.devSupportManager = devSupportManager
    }
}
