package com.elroren.runtime.stability

/**
 * 稳定性事件堆栈位置。
 *
 * @property filename 源码文件名。
 * @property lineNumber 行号。
 * @property columnNumber 列号，可为空。
 */
internal data class StabilityStackLocation(
    val filename: String,
    val lineNumber: String,
    val columnNumber: String?,
)
