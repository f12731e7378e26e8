/*
 * Yields the calling thread through Thread.yield, under a fixed JVM name.
 */
@file:JvmName("AppLifecycleThreadYield_androidKt")

package com.elroren.runtime.appstate

internal fun yieldAppLifecycleThread() {
    Thread.yield()
}
