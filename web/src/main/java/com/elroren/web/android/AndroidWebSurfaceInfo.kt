package com.elroren.web.android

import android.os.Process
import com.elroren.web.bridge.WebBridgeSurfaceInfo

/**
 * Android platform surface metadata used by native bridge methods.
 */
public object AndroidWebSurfaceInfo {

    /**
     * Reports surface info that carries no browser surface identity.
     *
     * Only the process bit width is filled in; every other field keeps its
     * default value.
     */
    public fun unavailable(): WebBridgeSurfaceInfo = WebBridgeSurfaceInfo(is32BitProcess())

    /**
     * Reports whether the current process runs as a 32-bit process.
     */
    public fun is32BitProcess(): Boolean =
        !Process.is64Bit()
}
