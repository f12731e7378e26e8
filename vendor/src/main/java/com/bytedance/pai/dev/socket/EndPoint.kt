/*
 * Enumerates socket endpoint kinds; DevSocketOptions.from defaults to APPLET_CLIENT.
 */
package com.bytedance.pai.dev.socket

import androidx.annotation.Keep

@Keep
enum class EndPoint {
    AIPA_PLATFORM,
    APPLET_CLIENT,
    APPLET_SIMULATOR,
    WEBSOCKET_SERVER
}
