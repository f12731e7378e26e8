package com.bytedance.kmp.common.context

import com.bytedance.kmp.common.bean.Rect
import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExport
import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportClass

/**
 * 回调接口类,暴露给鸿蒙侧
 */
@ArkTsExportClass(noConstructor = true) // the class cannot be constructed at HarmonyOS, so we add noConstructor = true
public interface CallbackArrayRect {
    /**
     * IUIContext.getCutout hands its rectangles back through this instead of returning them.
     */
    @ArkTsExport
    fun callbackArrayRect(value: Array<Rect>)
}
