/*
 * Permission names as strings, each value equal to its constant name.
 */
package com.bytedance.kmp.common.permission

object PermissionList {
    // 读剪切板
    const val READ_PASTEBOARD: String = "READ_PASTEBOARD"
}
