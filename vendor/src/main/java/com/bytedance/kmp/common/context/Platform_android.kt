/*
 * Android implementation of getPlatform; it always reports DevicePlatform.ANDROID.
 */
package com.bytedance.kmp.common.context

fun getPlatform(): DevicePlatform {
    return DevicePlatform.ANDROID
}
