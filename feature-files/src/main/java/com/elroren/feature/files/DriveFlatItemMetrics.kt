package com.elroren.feature.files

import androidx.compose.ui.unit.dp

// The flat (tiled) drive row's measures, shared by the cloud drive list, the chat files panel and
// the transfer list: row height, file icon, gaps, and the overflow action's touch box.
internal val DriveFlatItemHeight = 56.dp
internal val DriveFlatItemIconSize = 28.dp
internal val DriveFlatItemContentGap = 12.dp
internal val DriveFlatItemTextGap = 2.dp
internal val DriveFlatItemSpacing = 4.dp
internal val DriveFlatItemActionSize = 28.dp
internal val DriveFlatItemActionPadding = 4.dp
internal val DriveFlatItemActionIconSize = 20.dp
