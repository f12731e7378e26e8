/*
 * Exposes one shared NetworkCache through top-level functions, so every caller reuses one
 * subscription and cached status; on the JVM they sit in class NetworkCacheKt.
 */
@file:JvmName("NetworkCacheKt")

package com.elroren.voice.utils

internal val globalNetworkCache: NetworkCache = NetworkCache()

internal suspend fun ensureNetworkSubscribed(provider: VoiceNetworkStatusProvider) {
    globalNetworkCache.ensureNetworkSubscribed(provider)
}

internal fun getCachedNetworkType(): String = globalNetworkCache.getCachedNetworkType()

internal fun getCachedNetworkConnected(): Boolean = globalNetworkCache.getCachedNetworkConnected()
