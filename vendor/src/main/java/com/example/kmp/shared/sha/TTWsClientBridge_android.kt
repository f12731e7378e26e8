/*
 * Android factory; each call creates a new AndroidTTWsClientBridge instance.
 */
package com.example.kmp.shared.sha

fun getTTWsClientBridge() : TTWsClientBridge {
    return AndroidTTWsClientBridge()
}
