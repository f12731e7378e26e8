// Stand-in for the Expo host's app loader (host.exp.exponent.ExpoUpdatesAppLoader), an engine not in the tree: only
// the loading states it reports to a splash screen.
package host.exp.exponent

class ExpoUpdatesAppLoader {
    enum class AppLoaderStatus {
        CHECKING_FOR_UPDATE,
        DOWNLOADING_NEW_UPDATE
    }
}
