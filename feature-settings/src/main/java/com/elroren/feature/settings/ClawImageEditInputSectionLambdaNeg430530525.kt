/*
 * Renders the fixed button label 改字 through CozeButtonText, wrapped once as a stored lambda in
 * ClawImageEditInputSectionSingletons.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

/**
 * ComposableSingletons - 单例 Composable lambda 对象
 *
 * “改字”按钮文本。
 */
internal object ClawImageEditInputSectionLambdaNeg430530525 {
    @Composable
    operator fun invoke() {
        CozeButtonText("改字")
    }
}
