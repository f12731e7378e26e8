/*
 * Provides the Compose pieces and helpers that let an input area reference earlier task items or
 * files. There is a stop button, a picker panel, a helper that inserts a reference as a plugin
 * segment, and a converter that renders a reference as an HTML span for the server. The picker
 * panel is shown only while the model's active panel id matches its own id. Picking a row inserts
 * the segment at the cursor, closes the panel and then marks the UI as focused.
 * HistoryTaskInputArea builds its model through InputAreaContainer, keyed on the task id and the
 * stop flag.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

import kotlin.random.Random

import kotlinx.coroutines.launch

/**
 * Shows a round stop button that runs onStop in a coroutine. While the call is in flight the
 * button is disabled, so a second tap after recomposition does nothing.
 */
@Composable
internal fun HistoryTaskStopButton(onStop: suspend () -> Any?) {
    val scope = rememberCoroutineScope()
    // This is local UI state, so it resets whenever the button leaves composition.
    var stopping by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colors.primary, CircleShape)
            .cozeClickable(enabled = !stopping) {
                scope.launch {
                    stopping = true
                    try {
                        onStop()
                    } finally {
                        // Runs in finally, so the button is re-enabled even when onStop throws or
                        // the coroutine is cancelled.
                        stopping = false
                    }
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.square,
            contentDescription = "停止",
            modifier = Modifier.size(12.dp),
            tint = Color.White,
        )
    }
}

/**
 * Lists the references in a panel and turns a tap on a row into an insertion into the editor.
 */
@Composable
internal fun HistoryTaskReferencePanel(
    model: InputAreaModel,
    references: List<HistoryTaskReference>,
) {
    val activePanelId = model.state.collectAsState().value.ui.activePanelId
    // For any other active panel id, including none, the panel renders nothing and returns early.
    if (activePanelId != "history-task.references.panel") return
    val scope = rememberCoroutineScope()
    CozeBasicPanel(
        visible = true,
        onDismiss = {
            scope.launch {
                // Closing goes through the model rather than a local flag. Visibility then follows
                // the model's activePanelId on the next state emission.
                model.dispatch(InputAreaAction.PanelClose)
            }
        },
        title = "引用事项或文件",
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            references.forEach { reference ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .cozeClickable {
                            // Insertion runs before the panel closes, and focus is set last. The
                            // editor.focus() call inside the insert is followed by a UI state that
                            // also says focused.
                            scope.launch {
                                insertHistoryTaskReference(model, reference)
                                model.dispatch(InputAreaAction.PanelClose)
                                model.dispatch(
                                    InputAreaAction.UiUpdate { state ->
                                        state.copy(
                                            focused = true,
                                        )
                                    },
                                )
                            }
                        }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Matter references get the calendar icon. Every other reference type gets the
                    // file icon.
                    Icon(
                        imageVector = if (reference.type == HistoryTaskReferenceType.Matter) CozeIcons.calendar else CozeIcons.file,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = CozeTheme.colorScheme.text2,
                    )
                    Text(
                        text = reference.name,
                        modifier = Modifier.weight(1f),
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 16.sp,
                    )
                }
            }
        }
    }
}

/**
 * Each call draws a new random id, so inserting the same reference twice yields two segments with
 * different ids. The reference itself is kept as data, and its name is the visible text.
 */
private fun HistoryTaskReference.toSegment(): InputSegment.Plugin =
    InputSegment.Plugin(
        id = "history-reference-${Random.nextLong()}",
        type = "history-task.reference",
        pluginId = "history-task.references",
        data = this,
        text = name,
    )

/**
 * Inserts at the current cursor position and then focuses the editor.
 */
suspend fun insertHistoryTaskReference(
    model: InputAreaModel,
    reference: HistoryTaskReference,
) {
    model.editor.insertSegment(
        segment = reference.toSegment(),
        position = InsertSegmentPosition.Cursor,
    )
    model.editor.focus()
}

/**
 * The ampersand is replaced first so the entities added by the later replacements are not escaped
 * a second time. Example: a<"b" becomes a&lt;&quot;b&quot;.
 */
private fun escapeHtml(value: String): String =
    value
        .replace("&", "&amp;")
        .replace("\"", "&quot;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

/**
 * The id, name, url and uri are escaped before being placed in attributes or content. For example,
 * a name of a<b becomes a&lt;b inside the span.
 */
internal fun HistoryTaskReference.toServerRichText(): String {
    val id = escapeHtml(this.id)
    val name = escapeHtml(this.name)
    val url = escapeHtml(this.url)
    val uri = escapeHtml(this.uri)
    // Matter maps to "task_items". Any other type maps to "task-attachment".
    val dataType = if (type == HistoryTaskReferenceType.Matter) "task_items" else "task-attachment"
    return "<span contenteditable=\"false\" data-id=\"$id\" data-type=\"$dataType\" data-org-id=\"\" data-sub-type=\"default\" data-file-uri=\"$uri\" data-file-url=\"$url\" class=\"at-mention-wrapper\">$name</span>"
}

@Composable
fun HistoryTaskInputArea(
    options: HistoryTaskInputAreaOptions,
    modifier: Modifier = Modifier,
    onModel: (HistoryTaskInputAreaModel) -> Unit = {},
) {
    // The factory lambda reads stableOptions.value when it is called, so it sees the latest
    // options rather than those captured at the first composition.
    val stableOptions = rememberUpdatedState(options)

    // The key combines taskId() with stopEnabled, so a change to either value yields a different
    // key. onInit casts the model to HistoryTaskInputAreaModel, which is the type the factory
    // constructs.
    InputAreaContainer(
        modelFactory = {
            HistoryTaskInputAreaModel(
                options = stableOptions.value,
            )
        },
        modifier = modifier,
        onInit = { model ->
            onModel(model as HistoryTaskInputAreaModel)
        },
        key = options.taskId() to options.stopEnabled,
    )
}
