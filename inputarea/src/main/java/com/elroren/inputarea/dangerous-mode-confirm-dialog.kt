/*
 * Shows a confirmation dialog before a dangerous agent mode is turned on, with all requests routed
 * through a shared presenter. Callers pass parameters to presentDangerousModeConfirmDialog, which
 * forwards them to the presenter's present. DangerousModeConfirmDialogHost, placed in the
 * composition, collects the presenter's request and composes the dialog while that value is
 * non-null. The dialog keeps a local do-not-remind flag. On confirm it calls the presenter's
 * dismiss and then passes that flag to params.onConfirm, while cancel and outside dismissal only
 * call dismiss.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Callers use this entry point outside composition. It draws nothing itself; the dialog is drawn
 * by DangerousModeConfirmDialogHost when it reads the presenter's request.
 */
fun presentDangerousModeConfirmDialog(params: DangerousModeConfirmDialogParams) {
    DangerousModeConfirmDialogPresenter.present(params)
}

@Composable
fun DangerousModeConfirmDialogHost() {
    // collectAsState recomposes the host each time request emits. A null value composes nothing,
    // so the dialog leaves the tree.
    val params by DangerousModeConfirmDialogPresenter.request.collectAsState()
    params?.let { DangerousModeConfirmDialog(it) }
}

@Composable
private fun DangerousModeConfirmDialog(params: DangerousModeConfirmDialogParams) {
    // The state is keyed on params, so each new request starts unchecked instead of carrying over
    // the previous choice. The same params instance keeps the checkbox state across
    // recompositions.
    var skipConfirm by remember(params) { mutableStateOf(false) }
    // Only the Claude family gets the first title text; every other family value falls through to
    // the second.
    val isClaude = params.family == LocalAgentAuthorizationFamily.Claude
    // A null, empty or whitespace-only name falls back to "Agent". For example, "  " trims to ""
    // and is replaced, while " Foo " becomes "Foo".
    val displayName = params.agentName?.trim()?.takeIf { it.isNotEmpty() } ?: "Agent"
    // Text color of the confirm button follows the light/dark theme
    val confirmContentColor = if (CozeTheme.isDark) {
        CozeTokens.Palette.Legacy.fgLessDark
    } else {
        CozeTokens.Palette.Legacy.fgLess
    }
    // onDismissRequest calls dismiss without invoking onConfirm, so dismissing from outside
    // behaves the same as cancel.
    CozeAlertDialog(
        onDismissRequest = { DangerousModeConfirmDialogPresenter.dismiss() },
        modifier = Modifier.width(299.dp),
        title = {
            Text(
                text = if (isClaude) "确认开启Bypass permission?" else "确认开启完全访问限制?",
                color = CozeTheme.colorScheme.text1,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth(),
            )
        },
        text = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = "$displayName 会完全跳过计算机常规权限（无需人工确认即可直接执行所有操作）",
                    color = CozeTheme.colorScheme.text2,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The whole row is clickable, so tapping the label toggles skipConfirm just as the
                // checkbox does. Both paths write the same state.
                Row(
                    modifier = Modifier.clickable { skipConfirm = !skipConfirm },
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CozeCheckbox(
                        checked = skipConfirm,
                        onCheckedChange = { skipConfirm = it },
                        modifier = Modifier
                            .width(16.dp)
                            .height(16.dp),
                        shape = RoundedCornerShape(4.dp),
                    )
                    Text(
                        text = "不再提醒",
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp,
                    )
                }
            }
        },
        confirmButton = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel only calls dismiss; onConfirm is never called on this path.
                TextButton(
                    onClick = { DangerousModeConfirmDialogPresenter.dismiss() },
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = CozeTheme.colorScheme.greyFill2,
                        contentColor = CozeTheme.colorScheme.text1,
                    ),
                ) { Text("取消") }
                // Dismiss runs before onConfirm, so the close request is already made even if the
                // callback throws. skipConfirm is read at click time, so onConfirm gets the
                // checkbox value as shown when the button is pressed.
                Button(
                    onClick = {
                        DangerousModeConfirmDialogPresenter.dismiss()
                        params.onConfirm(skipConfirm)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.primary,
                        contentColor = confirmContentColor,
                    ),
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                        disabledElevation = 0.dp,
                    ),
                ) { Text("确认") }
            }
        },
        shape = RoundedCornerShape(18.dp),
        containerColor = CozeTheme.colorScheme.bg1,
    )
}
