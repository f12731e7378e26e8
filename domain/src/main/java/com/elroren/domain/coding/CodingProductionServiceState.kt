/*
 * Lists the six states a production service can be in, Unknown among them.
 */
package com.elroren.domain.coding

enum class CodingProductionServiceState {
    Created,
    Ready,
    Stopped,
    Banned,
    Paused,
    Unknown
}
