/*
 * Provides one reusable composable lambda that a lazy list can emit as its trailing item; it takes
 * no parameters and reads only the current theme.
 */
package com.elroren.ui.components.infinitelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/**
 * 列表到底时显示的默认尾部条目。
 */
public object `ComposableSingletons$InfiniteListKt` {
  /**
   * It is an extension on LazyItemScope, so it can only be invoked inside a lazy list item; as an
   * object val it is created once and shared by every caller.
   */
  internal val defaultNoMoreContent: @Composable LazyItemScope.() -> Unit = {
      Box(
          contentAlignment = Alignment.Center,
          modifier = Modifier.fillMaxWidth().padding(
              horizontal = 0.dp,
              vertical = 16.dp,
          ),
      ) {
          // The colour is read from CozeTheme during composition, so the label follows whichever
          // colorScheme is active.
          Text(
              color = CozeTheme.colorScheme.text4,
              fontSize = 14.sp,
              text = "已经到底",
          )
      }
  }
}
