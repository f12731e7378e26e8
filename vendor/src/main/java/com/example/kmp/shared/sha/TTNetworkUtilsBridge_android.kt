/*
 * Android factory; each call returns a new AndroidTTNetworkUtils instance.
 */
package com.example.kmp.shared.sha

fun getTTNetworkUtilsBridge() : TTNetworkUtilsBridge {
    return AndroidTTNetworkUtils()
}
