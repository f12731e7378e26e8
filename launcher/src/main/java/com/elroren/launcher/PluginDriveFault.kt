package com.elroren.launcher

/**
 * 驱动请求的显式失败分类；[kind] 为失败类别。
 */
internal class PluginDriveFault(
    val kind: String,
    override val message: String,
) : Exception(message)
