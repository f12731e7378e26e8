/*
 * Holds the test tag string applied to the marker navigation container.
 */
package com.elroren.feature.listening

internal object ListeningMinuteMarkerNavigationTestTags {
    internal const val Container = "listening-minute-marker-navigation"
}
