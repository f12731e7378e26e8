// Stand-in for the KMP SDK's com.bytedance.kmp.spi.annotation.ArkTsSpiClass: marks a service interface that the
// HarmonyOS (ArkTS) side implements. No effect on Android.
package com.bytedance.kmp.spi.annotation

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ArkTsSpiClass(val arkModule: String = "")
