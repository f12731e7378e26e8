package com.elroren.ui.components.foundation

import androidx.compose.runtime.Immutable

/** Android's sheet state holds nothing: the sheet's visibility is its caller's. */
@Immutable
actual class CozeModalBottomSheetState
