package com.elroren.feature.listening

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

/**
 * 【原子组件】通用按钮：“听”工作台的“重新加载”按钮文本。
 *
 * 签名：`@Composable () -> Unit`。
 */
public val listeningRetryButton: (@Composable () -> Unit) = { CozeButtonText("重新加载") }
