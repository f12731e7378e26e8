/*
 * Shows the experience switcher as a Coze Android screen by passing the selected override and both
 * callbacks unchanged to ExperienceSwitcherScreen.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

@Composable
internal fun CozeAndroidExperienceSwitcherScreen(
    selected: AppExperienceOverride,
    onSelect: (AppExperienceOverride) -> Unit,
    onBack: () -> Unit,
) {
    ExperienceSwitcherScreen(
        selected = selected,
        onSelect = onSelect,
        onBack = onBack,
    )
}
