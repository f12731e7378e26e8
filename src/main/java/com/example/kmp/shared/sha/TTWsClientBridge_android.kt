package com.example.kmp.shared.sha

/**
 * Each call creates a separate AndroidTTWsClientBridge instance, never a shared one.
 */
actual fun getTTWsClientBridge() : TTWsClientBridge {
    return AndroidTTWsClientBridge()
}
