/*
 * Rectangle given as left and top origin plus width and height.
 */
package com.bytedance.kmp.common.bean

import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportInterface

@ArkTsExportInterface
interface Rect {
    fun getLeft(): Int
    fun getTop(): Int
    fun getWidth(): Int
    fun getHeight(): Int
}
