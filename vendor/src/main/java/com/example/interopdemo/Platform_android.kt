/*
 * Android factory: each getPlatform call constructs a new AndroidPlatform rather than reusing one.
 */
package com.example.interopdemo

fun getPlatform(): Platform = AndroidPlatform()
