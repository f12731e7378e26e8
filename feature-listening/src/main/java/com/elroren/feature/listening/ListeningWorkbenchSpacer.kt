package com.elroren.feature.listening

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 【原子组件】通用列表：“听”工作台列表的留白项（36.dp）。
 *
 * 签名：`@Composable LazyItemScope.() -> Unit`。
 */
public val listeningWorkbenchSpacer: (@Composable LazyItemScope.() -> Unit) = { Spacer(Modifier.height(36.dp)) }
