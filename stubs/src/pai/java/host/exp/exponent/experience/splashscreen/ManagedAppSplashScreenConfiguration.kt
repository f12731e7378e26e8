// Stand-in for the Expo host's splash screen configuration of a loaded app
// (host.exp.exponent.experience.splashscreen.ManagedAppSplashScreenConfiguration): its name, icon URL and manifest.
package host.exp.exponent.experience.splashscreen

import expo.modules.manifests.core.Manifest

class ManagedAppSplashScreenConfiguration(
    val appName: String?,
    val imageUrl: String?,
    val manifest: Manifest?,
)
