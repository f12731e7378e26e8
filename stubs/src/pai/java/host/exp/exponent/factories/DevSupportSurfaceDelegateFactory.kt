// Stand-in for the Expo host's developer surface factory (host.exp.exponent.factories.DevSupportSurfaceDelegateFactory):
// makes the surface for a React Native module name, given the developer support it serves.
package host.exp.exponent.factories

import com.facebook.react.common.SurfaceDelegate
import com.facebook.react.devsupport.interfaces.DevSupportManager

interface DevSupportSurfaceDelegateFactory {
    fun createSurfaceDelegate(moduleName: String): SurfaceDelegate?

    fun setDevSupportManager(devSupportManager: DevSupportManager)
}
