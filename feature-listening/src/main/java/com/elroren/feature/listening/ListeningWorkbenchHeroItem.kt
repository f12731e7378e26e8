package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 【原子组件】通用列表：“听”工作台列表的头部项，渲染 [ListeningWorkbenchHero]。
 *
 * 签名：`@Composable LazyItemScope.() -> Unit`。
 */
public val listeningWorkbenchHeroItem: (@Composable LazyItemScope.() -> Unit) = { ListeningWorkbenchHero() }
