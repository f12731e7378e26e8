/*
 * Lists the two listening network modes, Realtime and Offline.
 */
package com.elroren.domain.listening

enum class ListeningNetworkMode {
    Realtime,
    Offline,
}
