// Stand-in for the Expo host's loading splash screen contract
// (host.exp.exponent.experience.splashscreen.legacy.LoadingSplashScreenViewProvider): the view the host shows while
// it loads an app, and the loading state it reports to it.
package host.exp.exponent.experience.splashscreen.legacy

import android.content.Context
import android.view.View
import host.exp.exponent.ExpoUpdatesAppLoader
import host.exp.exponent.experience.splashscreen.ManagedAppSplashScreenConfiguration

interface LoadingSplashScreenViewProvider {
    fun createSplashScreenView(context: Context): View

    fun show()

    fun hide()

    fun showMessage(message: String)

    fun updateProgress(status: String?, done: Int?, total: Int?)

    fun setLoadingProgressStatus(status: ExpoUpdatesAppLoader.AppLoaderStatus)

    fun updateSplashScreenView(configuration: ManagedAppSplashScreenConfiguration)
}
