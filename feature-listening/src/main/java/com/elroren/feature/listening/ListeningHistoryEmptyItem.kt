package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 【原子组件】历史列表空态项，渲染 [ListeningHistoryEmpty]。
 *
 * 签名：`@Composable LazyItemScope.() -> Unit`。
 */
public val listeningHistoryEmptyItem: (@Composable LazyItemScope.() -> Unit) = { ListeningHistoryEmpty() }
