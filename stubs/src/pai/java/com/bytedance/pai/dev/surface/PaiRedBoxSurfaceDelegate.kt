// Stand-in for the PAI dev tools' RedBox surface (com.bytedance.pai.dev.surface.PaiRedBoxSurfaceDelegate): the
// surface of the developer support it is made for; no React Native host runs here to show a RedBox, so it keeps none.
package com.bytedance.pai.dev.surface

import com.facebook.react.common.SurfaceDelegate
import com.facebook.react.devsupport.interfaces.DevSupportManager

class PaiRedBoxSurfaceDelegate(devSupportManager: DevSupportManager) : SurfaceDelegate
