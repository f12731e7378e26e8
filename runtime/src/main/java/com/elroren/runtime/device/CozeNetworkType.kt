/*
 * Lists the network kinds a CozeNetworkState can report, including Unknown and None.
 */
package com.elroren.runtime.device

enum class CozeNetworkType {
    Unknown,
    None,
    Wifi,
    Cellular,
    Ethernet,
}
