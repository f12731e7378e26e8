/*
 * Builds a tree of module nodes that mirrors nested Klay calls, with each node owning a
 * ViewModelStore. Each call reads its parent from LocalKlayModuleNode and remembers a node keyed
 * by parent and key. It clears that node's store on disposal, then provides the node to its
 * content.
 */
package com.bytedance.kmp.klay.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelStore
import com.bytedance.kmp.klay.util.KlayLog

/**
 * Null at the root, so the outermost Klay node has no parent.
 */
val LocalKlayModuleNode: ProvidableCompositionLocal<KlayModuleNode?> = compositionLocalOf { null }

@Composable
fun Klay(
  key: KlayKey = EmptyKlayKey,
  modifier: Modifier = Modifier.wrapContentSize(),
  contentAlignment: Alignment = Alignment.TopStart,
  visibility: Visibility = Visibility.Visible,
  content: @Composable BoxScope.() -> Unit
) {
  _KlayModule(key, modifier, contentAlignment, visibility, content)
}

@Composable
private fun _KlayModule(
  key: KlayKey,
  modifier: Modifier,
  contentAlignment: Alignment,
  visibility: Visibility,
  content: @Composable BoxScope.() -> Unit
) {
  // Returning before remember drops the node from composition, so switching to Gone disposes it
  // and clears its store.
  if (visibility == Visibility.Gone) {
    KlayLog.d("${key::class.qualifiedName} klay content on gone")
    return
  }

  val parent = LocalKlayModuleNode.current
  // 标记使用
  parent?.invalid(key)
  // 记录当前节点
  val scope = remember(parent, key) {
    KlayLog.d("${key::class.qualifiedName} klay module node onCreated")
    KlayModuleNode(key, ViewModelStore(), parent)
  }
  // 当前结点从 Composition 移除
  DisposableEffect(parent, key) {
    onDispose {
      KlayLog.d("${key::class.qualifiedName} klay scope onDispose")
      scope.viewModelStore.clear()
    }
  }
  // 与当前注册树结点绑定 CompositionLocal
  CompositionLocalProvider(LocalKlayModuleNode provides scope) {
    Box(modifier, contentAlignment) {
      // Any visibility other than Visible or Gone keeps the node and its store alive but shows an
      // empty Box.
      if (visibility == Visibility.Visible) {
        KlayLog.d("${key::class.qualifiedName} klay content on visible")
        content.invoke(this)
      }
    }
  }
}
