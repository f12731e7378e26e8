package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanelHeader

// Panel header with content in both title slots and a long title that gets truncated.
internal val basicPanelTitleSlotsSample: @Composable () -> Unit = {
  CozeBasicPanelHeader(
    "\u5e26\u5de6\u53f3\u533a\u57df\u7684\u957f\u6807\u9898\u7528\u4e8e\u622a\u65ad",
    titleAlignment = BasicPanelTitleAlignment.Start,
    titleLeft = ComposableSingletonsDisplayParityScreenKt.basicPanelTitleLeft,
    titleRight = ComposableSingletonsDisplayParityScreenKt.basicPanelTitleRight,
  )
  BasicPanelBody("titleLeft / titleRight")
}
