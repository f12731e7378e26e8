/*
 * Two toggle outcomes: confirm disabling the watermark, or enable it.
 */
package com.elroren.feature.settings

enum class CommonSettingsWatermarkToggleAction {
    ConfirmDisableWatermark,
    EnableWatermark,
}
