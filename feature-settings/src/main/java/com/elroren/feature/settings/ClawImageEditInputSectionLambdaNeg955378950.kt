/*
 * Renders the fixed button label 消除选中区域 through CozeButtonText, wrapped once as a stored lambda in
 * ClawImageEditInputSectionSingletons.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

/**
 * ComposableSingletons - 单例 Composable lambda 对象
 *
 * “消除选中区域”按钮文本。
 */
internal object ClawImageEditInputSectionLambdaNeg955378950 {
    @Composable
    operator fun invoke() {
        CozeButtonText("消除选中区域")
    }
}
