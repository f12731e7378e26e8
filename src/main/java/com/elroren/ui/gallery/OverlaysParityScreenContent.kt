/*
 * Renders a scrollable page with a Light section followed by a Dark section, and both read and
 * write the same six MutableState holders passed to the constructor, so picking a fixture in one
 * section changes what the other shows. Opening a fixture in either section stores its kind and
 * theme in the two active holders. While a kind is stored, an overlay is drawn over the column
 * using the current fixture strings. Dismissing the overlay clears both active holders, which
 * removes the overlay on the next recomposition. The caller owns the holders, and this class only
 * reads and assigns them.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeMode

/**
 * Shows the overlay fixtures in a light and a dark section, and draws the
 * currently opened fixture on top of them.
 */
internal class OverlaysParityScreenContent(
    private val fixtureKindState: MutableState<OverlaysParityFixtureKind>,
    private val actionSheetFixtureState: MutableState<String>,
    private val dialogFixtureState: MutableState<String>,
    private val wheelPickerFixtureState: MutableState<String>,
    private val activeFixtureKindState: MutableState<OverlaysParityFixtureKind?>,
    private val activeFixtureThemeModeState: MutableState<CozeThemeMode?>,
) {
    @Composable
    fun Content() {
        // Box stacks its children in declaration order, so the overlay declared after the Column
        // is drawn on top of the sections rather than beside them.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Background comes before both paddings in the chain, so the bg2 color also fills the
            // padded margins and the 220dp bottom space.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .background(CozeTheme.colorScheme.bg2)
                    .padding(horizontal = 12.dp)
                    .padding(top = 24.dp, bottom = 220.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Reading the holders' values in the composable body subscribes this scope, so any
                // assignment from a section callback triggers recomposition of both sections.
                val lightKind = fixtureKindState.value
                val lightActionSheet = actionSheetFixtureState.value
                val lightDialog = dialogFixtureState.value
                val lightWheelPicker = wheelPickerFixtureState.value
                OverlaysParityThemeSection(
                    title = "Light",
                    theme = CozeThemeMode.Light,
                    coze3Enabled = true,
                    fixtureKind = lightKind,
                    actionSheetFixture = lightActionSheet,
                    dialogFixture = lightDialog,
                    wheelPickerFixture = lightWheelPicker,
                    onFixtureKindChange = { kind -> fixtureKindState.value = kind },
                    onActionSheetFixtureChange = { fixture -> actionSheetFixtureState.value = fixture },
                    onDialogFixtureChange = { fixture -> dialogFixtureState.value = fixture },
                    onWheelPickerFixtureChange = { fixture -> wheelPickerFixtureState.value = fixture },
                    onOpenFixture = { kind, theme ->
                        activeFixtureKindState.value = kind
                        activeFixtureThemeModeState.value = theme
                    },
                )

                // The spacer is the only separation between the two sections.
                Spacer(modifier = Modifier.height(18.dp))

                // These read the same holders as the Light section, so the two sections show the
                // same selection and differ only in title and theme.
                val darkKind = fixtureKindState.value
                val darkActionSheet = actionSheetFixtureState.value
                val darkDialog = dialogFixtureState.value
                val darkWheelPicker = wheelPickerFixtureState.value
                OverlaysParityThemeSection(
                    title = "Dark",
                    theme = CozeThemeMode.Dark,
                    coze3Enabled = true,
                    fixtureKind = darkKind,
                    actionSheetFixture = darkActionSheet,
                    dialogFixture = darkDialog,
                    wheelPickerFixture = darkWheelPicker,
                    onFixtureKindChange = { kind -> fixtureKindState.value = kind },
                    onActionSheetFixtureChange = { fixture -> actionSheetFixtureState.value = fixture },
                    onDialogFixtureChange = { fixture -> dialogFixtureState.value = fixture },
                    onWheelPickerFixtureChange = { fixture -> wheelPickerFixtureState.value = fixture },
                    onOpenFixture = { kind, theme ->
                        activeFixtureKindState.value = kind
                        activeFixtureThemeModeState.value = theme
                    },
                )
            }

            // The overlay exists only while an active kind is set, and a null kind hides it
            // whatever theme is stored.
            val activeKind = activeFixtureKindState.value
            if (activeKind != null) {
                // If a kind is set but no theme is, the overlay falls back to Light instead of
                // failing.
                val activeMode = activeFixtureThemeModeState.value ?: CozeThemeMode.Light
                val overlayActionSheet = actionSheetFixtureState.value
                val overlayDialog = dialogFixtureState.value
                val overlayWheelPicker = wheelPickerFixtureState.value
                // The fixture strings are read at each recomposition, not captured when the
                // fixture was opened, so the overlay follows later changes to the holders.
                OverlaysFixtureOverlay(
                    fixtureKind = activeKind,
                    theme = activeMode,
                    actionSheetFixture = overlayActionSheet,
                    dialogFixture = overlayDialog,
                    wheelPickerFixture = overlayWheelPicker,
                    onDismiss = {
                        activeFixtureKindState.value = null
                        activeFixtureThemeModeState.value = null
                    },
                )
            }
        }
    }
}
