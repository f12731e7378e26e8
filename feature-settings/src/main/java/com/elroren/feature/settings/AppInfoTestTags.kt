/*
 * Maps the four known row labels to fixed English keys used in test tags. Any other label maps to
 * "unknown", so different unrecognised labels get identical tags.
 */
package com.elroren.feature.settings

internal object AppInfoTestTags {
    const val Root = "app-info-root"
    const val Section = "app-info-section"

    fun row(label: String): String = "app-info-row-${label.key()}"

    fun label(label: String): String = "app-info-label-${label.key()}"

    fun value(label: String): String = "app-info-value-${label.key()}"

    private fun String.key(): String =
        when (this) {
            "App 名称" -> "name"
            "App 下载渠道" -> "download-channel"
            "App 版本号" -> "version"
            "App 语言" -> "language"
            else -> "unknown"
        }
}
