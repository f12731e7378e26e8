// Stand-in for the KMP SDK's HarmonyOS FFI export markers (com.bytedance.kmp.ohos_ffi.annotation). They only
// drive code generation for ArkTS; no effect on Android.
package com.bytedance.kmp.ohos_ffi.annotation

@Retention(AnnotationRetention.BINARY)
annotation class ArkTsExport

@Retention(AnnotationRetention.BINARY)
annotation class ArkTsExportClass(val noConstructor: Boolean = false)

@Retention(AnnotationRetention.BINARY)
annotation class ArkTsExportFunction

@Retention(AnnotationRetention.BINARY)
annotation class ArkTsExportInterface
