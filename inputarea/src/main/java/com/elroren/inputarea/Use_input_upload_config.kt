/*
 * Returns the upload config from the shared chat input context, read-only.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

/**
 * 获取当前输入区上传配置（只读）。
 */
@Composable
fun useInputUploadConfig(): ChatInputUploadConfig {
    return useChatInputContext().chatInputUploadConfig
}
