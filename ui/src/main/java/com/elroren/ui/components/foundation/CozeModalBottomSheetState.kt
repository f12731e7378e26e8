/*
 * Bottom sheet state whose implementation each platform target supplies as an actual class.
 */
package com.elroren.ui.components.foundation

import androidx.compose.runtime.Immutable

@Immutable
expect class CozeModalBottomSheetState
