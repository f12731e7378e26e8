/*
 * Builds fixed test tag strings for the device info screen. Row, label and value tags add a short
 * ASCII key chosen from the displayed label, so a test can find a row by its label.
 */
package com.elroren.feature.settings

object DeviceInfoTestTags {
    const val Root = "device-info-root"
    const val Section = "device-info-section"

    fun row(label: String): String = "device-info-row-${label.key()}"
    fun label(label: String): String = "device-info-label-${label.key()}"
    fun value(label: String): String = "device-info-value-${label.key()}"

    private fun String.key(): String {
        // Only five labels have their own key, and any other label maps to "unknown". For example,
        // row("OAID") gives "device-info-row-oaid", while row("Brand") and row("CPU") both give
        // "device-info-row-unknown".
        return when (this) {
            "设备操作系统" -> "os-name"
            "设备系统版本" -> "os-version"
            "Did" -> "did"
            "OAID" -> "oaid"
            "设备型号" -> "model"
            else -> "unknown"
        }
    }
}
