/*
 * Names the two surfaces that a launch request can target.
 */
package com.elroren.runtime.ionic

enum class CozeIonicSurface {
    FULL_APP,
    EMBEDDED_HISTORY,
}
