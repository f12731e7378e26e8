/*
 * Builds the project profile edit screen from small composables that hold no text state of their
 * own: every value comes in as a parameter and every edit or tap goes out through a callback.
 * ProjectProfileEditContent decides the layout. A local project gets two labelled inputs, for name
 * and description. Any other project gets one bare input for the given mode. The input composable
 * picks its layout from the mode, and the mode also supplies the height, placeholder and
 * presentation limits. The failure page and save action only raise callbacks, so retry, back and
 * save logic all belong to the caller.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Stacks the label, an optional asterisk, an s2 gap and the caller's content. The column fills the
 * width, so the content starts flush with the label.
 */
@Composable
internal fun ProjectProfileEditField(
    label: String,
    required: Boolean = false,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(modifier = Modifier) {
            Text(
                text = label,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // The asterisk is a separate Text so it can use the danger colour while the label
            // keeps the primary colour.
            if (required) {
                Text(
                    text = " *",
                    color = SettingsDangerText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
        Spacer(modifier = Modifier.size(CozeTokens.Spacing.s2))
        content()
    }
}

/**
 * The text is hoisted: the field shows value and reports edits through onValueChange. If the
 * caller doesn't feed the new string back in, typing has no visible effect.
 */
@Composable
internal fun ProjectProfileEditInput(
    value: String,
    onValueChange: (String) -> Unit,
    mode: ProjectProfileEditMode,
    readOnly: Boolean,
    modifier: Modifier = Modifier,
) {
    // remember keeps one interaction source across recompositions, so the focus state collected
    // from it keeps tracking the BasicTextField it is handed to in either layout.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // For example, a focused, editable Name field holding "abc" shows the clear icon. The same
    // field when empty, unfocused or read-only does not. Description never reaches the code that
    // uses this flag, because it returns earlier.
    val showClear = mode == ProjectProfileEditMode.Name && focused && value.isNotEmpty() && !readOnly
    val presentation = mode.presentation

    // Description gets its own Box layout and returns, so everything after this branch only
    // handles the other modes.
    if (mode == ProjectProfileEditMode.Description) {
        Box(
            modifier = modifier
                .heightIn(min = mode.minHeight)
                .background(SettingsCardBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            contentAlignment = Alignment.TopStart,
        ) {
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                readOnly = readOnly,
                textStyle = CozeTokens.Typography.base16.copy(
                    color = if (readOnly) SettingsTertiaryText else SettingsPrimaryText,
                    fontWeight = FontWeight.Normal,
                ),
                singleLine = presentation.singleLine,
                maxLines = presentation.maxLines,
                minLines = presentation.minLines,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(SettingsPrimaryText),
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The placeholder is drawn beneath innerTextField only while value is
                        // empty. When read-only it is an empty string, so no typing hint is shown.
                        if (value.isEmpty()) {
                            Text(
                                text = if (readOnly) "" else mode.placeholder,
                                color = SettingsTertiaryText,
                                style = CozeTokens.Typography.base16,
                            )
                        }
                        innerTextField()
                    }
                },
            )
            // The counter is pinned to the Box's bottom-end corner over the text area. A
            // 12-character value with a maxLength of 50 reads "12/50". It only displays the
            // length.
            Text(
                text = "${value.length}/${presentation.maxLength}",
                modifier = Modifier.align(Alignment.BottomEnd),
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
        // Without this return the Row layout below would also be emitted, drawing a second field.
        return
    }

    Row(
        modifier = modifier
            .heightIn(min = mode.minHeight)
            .background(SettingsCardBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field whatever width is left after the optional clear icon and
        // counter.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            readOnly = readOnly,
            textStyle = CozeTokens.Typography.base16.copy(
                color = if (readOnly) SettingsTertiaryText else SettingsPrimaryText,
                fontWeight = FontWeight.Normal,
            ),
            singleLine = presentation.singleLine,
            maxLines = presentation.maxLines,
            minLines = presentation.minLines,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(SettingsPrimaryText),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    if (value.isEmpty()) {
                        Text(
                            text = if (readOnly) "" else mode.placeholder,
                            color = SettingsTertiaryText,
                            style = CozeTokens.Typography.base16,
                        )
                    }
                    innerTextField()
                }
            },
        )

        // Tapping the icon sends "" through onValueChange. Once the caller applies it, value is
        // empty, showClear turns false and the icon goes away.
        if (showClear) {
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "清除",
                modifier = Modifier
                    .size(18.dp)
                    .cozeClickable(
                        onClick = { onValueChange("") },
                    ),
                tint = SettingsTertiaryText,
            )
        }

        // Only Name gets a trailing counter here. Since the clear icon is also Name-only, any
        // other mode reaching this Row shows just the field.
        if (mode == ProjectProfileEditMode.Name) {
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            Text(
                text = "${value.length}/${presentation.maxLength}",
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * A full-screen failure page with a back button in the top-left corner and a centred message with
 * a retry button. It keeps no state, and both actions are plain callbacks.
 */
@Composable
internal fun ProjectProfileEditLoadFailedState(
    onBack: () -> Unit,
    onRetry: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SettingsPageBackground),
    ) {
        // A 32dp tap target around a 28dp icon, placed s5 from the left and a fixed 78dp from the
        // top.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = CozeTokens.Spacing.s5, top = 78.dp)
                .size(32.dp)
                .cozeClickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(28.dp),
                tint = SettingsPrimaryText,
            )
        }

        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 80dp size with 20dp padding leaves a 40dp glyph inside the circular background.
            // The tint is the primary text colour at 72% alpha.
            Icon(
                imageVector = CozeIcons.plug,
                contentDescription = null,
                modifier = Modifier
                    .size(80.dp)
                    .background(SettingsSubtleBackground, CircleShape)
                    .padding(20.dp),
                tint = SettingsPrimaryText.copy(alpha = 0.72f),
            )
            Spacer(modifier = Modifier.size(CozeTokens.Spacing.s4))
            Text(
                text = "加载失败",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
            Spacer(modifier = Modifier.size(CozeTokens.Spacing.s1))
            Text(
                text = "请稍后重试",
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
            Spacer(modifier = Modifier.size(CozeTokens.Spacing.s6))
            // The retry button has a fixed 112 by 48 dp size with 28dp corners, so the label does
            // not resize it.
            CozeButton(
                onClick = onRetry,
                modifier = Modifier.size(width = 112.dp, height = 48.dp),
                shape = RoundedCornerShape(28.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SettingsSubtleBackground,
                    contentColor = SettingsPrimaryText,
                ),
                content = {
                    Text(
                        text = "重试",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    )
                },
            )
        }
    }
}

/**
 * The RowScope receiver means this can only be called inside a Row. enabled is passed to
 * cozeClickable and also switches the text between the primary and tertiary colour.
 */
@Composable
internal fun RowScope.ProjectProfileSaveAction(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Text(
        text = "保存",
        modifier = Modifier
            .padding(start = CozeTokens.Spacing.s3)
            .cozeClickable(enabled = enabled, onClick = onClick),
        color = if (enabled) SettingsPrimaryText else SettingsTertiaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
    )
}

/**
 * Returns true only for an exact match with this one message. null, any other text, or the same
 * text with extra spaces gives false.
 */
internal fun isProjectProfileEditInvalidProjectError(errorText: String?): Boolean =
    errorText == "参数错误"

/**
 * Resolves a field string to a mode through fromField and returns that mode's presentation, so
 * callers can read limits without holding a mode.
 */
internal fun projectProfileEditPresentation(field: String): ProjectProfileEditPresentation =
    ProjectProfileEditMode.fromField(field).presentation

/**
 * The edit page's body: a local project edits its name and description together, any other
 * project edits the one field of [mode]. Without edit rights the inputs are read-only.
 */
@Composable
internal fun ProjectProfileEditContent(
    value: String,
    onValueChange: (String) -> Unit,
    mode: ProjectProfileEditMode,
    enableEdit: Boolean,
    isLocalProject: Boolean,
    localName: String,
    onLocalNameChange: (String) -> Unit,
    localDescription: String,
    onLocalDescriptionChange: (String) -> Unit,
) {
    // The local branch ignores value, onValueChange and mode, and the other branch ignores the
    // local parameters, so the caller must keep the matching pair current.
    if (isLocalProject) {
        ProjectProfileEditField(label = ProjectProfileEditMode.Name.readOnlyTitle, required = true) {
            // The required flag on the field wrapper only adds the asterisk. readOnly is simply
            // the inverse of enableEdit, as it is for both other inputs.
            ProjectProfileEditInput(localName, onLocalNameChange, ProjectProfileEditMode.Name, readOnly = !enableEdit, modifier = Modifier.fillMaxWidth())
        }
        ProjectProfileEditField(label = ProjectProfileEditMode.Description.readOnlyTitle) {
            ProjectProfileEditInput(localDescription, onLocalDescriptionChange, ProjectProfileEditMode.Description, readOnly = !enableEdit, modifier = Modifier.fillMaxWidth())
        }
    } else {
        // Without a ProjectProfileEditField wrapper this input has no label, so the surrounding
        // screen must show which field is being edited.
        ProjectProfileEditInput(value, onValueChange, mode, readOnly = !enableEdit, modifier = Modifier.fillMaxWidth())
    }
}
