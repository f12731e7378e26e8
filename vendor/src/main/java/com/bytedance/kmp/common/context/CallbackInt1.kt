package com.bytedance.kmp.common.context

import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExport
import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportClass

/**
 * 回调接口类,暴露给鸿蒙侧
 */
@ArkTsExportClass(noConstructor = true) // the class cannot be constructed at HarmonyOS, so we add noConstructor = true
public interface CallbackInt1 {
    /**
     * The one Int result callback shared by app state, theme, download, permission, Wi-Fi and
     * orientation calls.
     */
    @ArkTsExport
    fun callback(value: Int)
}
