package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 【原子组件】历史列表“加载历史中”项，渲染 [ListeningHistoryLoading]。
 *
 * 签名：`@Composable LazyItemScope.() -> Unit`。
 */
public val listeningHistoryLoadingItem: (@Composable LazyItemScope.() -> Unit) = { ListeningHistoryLoading() }
