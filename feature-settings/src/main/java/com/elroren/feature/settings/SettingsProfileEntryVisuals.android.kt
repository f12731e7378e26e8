/*
 * Returns the shared settings pressed color as the profile entry's pressed background.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun settingsProfileEntryPressedBackground(): Color = SettingsPressedBackground
