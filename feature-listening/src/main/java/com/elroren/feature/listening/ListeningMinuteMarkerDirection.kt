/*
 * Enumerates the two marker directions, Previous and Next.
 */
package com.elroren.feature.listening

enum class ListeningMinuteMarkerDirection {
    Previous,
    Next,
}
