/*
 * Shows a full-height composer sheet in a focusable popup anchored to the bottom of the screen.
 * The editor slot fills whatever height remains between the other plugin slots, a collapse button,
 * an over-limit character counter and the built-in options row. The shared input area model and
 * its collected state drive every part. Three keyed effects focus the editor and scroll it to the
 * bottom on opening, then scroll once more if the keyboard reports a height within a short window.
 * Collapsing blurs the editor and dispatches a UI update that clears expanded and focused.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun ExpandedComposer() {
    val model = currentInputAreaModel()
    val state by model.state.collectAsState()
    val scope = rememberCoroutineScope()
    // A change in this height restarts the third effect below, which keys on it.
    val keyboardHeight = LocalInputAreaKeyboardHeight.current
    // Scrolls to the bottom once the keyboard shows up, but only shortly after opening.
    var shouldScrollAfterKeyboard by remember(model) { mutableStateOf(true) }

    // After an 80 ms wait this focuses the editor at the bottom. withFrameNanos then suspends
    // until the next frame, so the scroll runs at least one frame after the focus call. Keying on
    // model reruns the effect and resets the flag for each new model.
    LaunchedEffect(model) {
        shouldScrollAfterKeyboard = true
        delay(80)
        model.editor.focusToBottom()
        withFrameNanos { }
        model.editor.scrollToBottom()
    }
    // Closes the window 1200 ms after opening. A keyboard reporting at 500 ms gets a scroll at
    // about 820 ms; one reporting at 1300 ms gets none.
    LaunchedEffect(model) {
        delay(1200)
        shouldScrollAfterKeyboard = false
    }
    // The effect restarts whenever the height or the flag changes, and a restart during the 320 ms
    // delay cancels the pending scroll. Clearing the flag makes this a single scroll. If the
    // keyboard reports at 1000 ms, the timer clears the flag at 1200 ms, the effect restarts with
    // the flag false, and no scroll happens.
    LaunchedEffect(keyboardHeight, shouldScrollAfterKeyboard) {
        if (keyboardHeight > 0 && shouldScrollAfterKeyboard) {
            delay(320)
            model.editor.scrollToBottom()
            shouldScrollAfterKeyboard = false
        }
    }

    // Neither back press nor an outside tap closes this popup. Collapsing goes through the button
    // below, which sets expanded to false.
    CozePopup(
        alignment = Alignment.BottomCenter,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        // Every slot rendered inside this popup reads the detached-panel flag as true.
        CompositionLocalProvider(LocalDetachedInputAreaPanelHost provides true) {
            // Status bar padding plus 10 dp keeps the rounded sheet top just below the status bar.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .padding(top = 10.dp),
            ) {
                // imePadding shrinks the sheet by the keyboard height, so the weighted editor
                // loses height instead of being covered by the keyboard.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding(),
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    color = MaterialTheme.colors.background,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .navigationBarsPadding()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // Slots are stacked in this order from top to bottom: before, editor,
                        // after, then the counter and the options row.
                        RendererSlot(InputAreaPluginPosition.ComposerBefore)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // A 24 dp box with a 12 dp corner radius draws a circle. Clicks are
                            // ignored while the state is disabled.
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(
                                        color = CozeTheme.colorScheme.greyFill2,
                                        shape = RoundedCornerShape(12.dp),
                                    )
                                    .clickable(
                                        enabled = !state.disabled,
                                        onClick = {
                                            model.editor.blur()
                                            scope.launch {
                                                // The blur has already run synchronously, so the
                                                // editor drops focus before the dispatch marks the
                                                // state unfocused. The dispatch runs in the
                                                // composition's scope.
                                                model.dispatch(
                                                    InputAreaAction.UiUpdate {
                                                        // The copy keeps every other UI field and flips only
                                                        // expanded and focused.
                                                        it.copy(
                                                            expanded = false,
                                                            focused = false,
                                                        )
                                                    },
                                                )
                                            }
                                        },
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    imageVector = CozeIcons.minimize2,
                                    contentDescription = "收起输入框",
                                    modifier = Modifier.size(16.dp),
                                    tint = CozeTheme.colorScheme.text1,
                                )
                            }
                        }
                        // weight(1f) gives the editor all the column height left after the
                        // fixed-height rows.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            RendererSlot(
                                position = InputAreaPluginPosition.ComposerEditor,
                                modifier = Modifier.fillMaxSize(),
                            )
                        }
                        RendererSlot(InputAreaPluginPosition.ComposerAfter)
                        // The counter appears only when a limit exists and the count strictly
                        // exceeds it. With a limit of 2000, a count of 2000 shows nothing, while
                        // 2001 shows "2001/2000 字" in the error color.
                        state.textLimit?.let { textLimit ->
                            val bodyCount = state.bodyCharacterCount
                            if (bodyCount > textLimit) {
                                Text(
                                    text = "$bodyCount/$textLimit 字",
                                    modifier = Modifier.padding(bottom = 6.dp),
                                    color = MaterialTheme.colors.error,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp,
                                )
                            }
                        }
                        // A fixed 55 dp height with 8 dp of vertical padding leaves 39 dp for the
                        // options row.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(55.dp)
                                .padding(vertical = 8.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            BuiltInOptionsRow()
                        }
                    }
                }
                // This slot is a sibling of the Surface inside the outer Box, so it is drawn over
                // the sheet rather than placed in the column. Its non-renderer UI slots are
                // enabled.
                RendererSlot(
                    position = InputAreaPluginPosition.RootAfter,
                    showNonRendererUiSlots = true,
                )
            }
        }
    }
}
