/*
 * Renders A2UI form controls (slider, checkbox, date/time input, rating and text field) from a
 * JSON component object and its bound value. Each control first asks a matching presentation
 * helper to interpret the component; when that helper returns null, an unsupported-type
 * placeholder is drawn instead. Each control then reads the shared data model state and the
 * visibility-disabled flag from composition locals. It keeps a retained local value keyed by the
 * component and a per-control state key. Every edit follows the same order: normalise the input,
 * update the retained value, then write a JSON value to the "value" binding path only when both
 * that path and a data model state exist. While visibility is disabled, edits are ignored and the
 * controls are shown disabled, read-only or as a static track.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Slider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.feature.chat.a2ui.runtime.ChatA2uiDataModelState
import com.elroren.feature.chat.a2ui.runtime.ChatA2uiRetainedValue
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiDataModelState
import com.elroren.feature.chat.a2ui.runtime.rememberChatA2uiRetainedValue
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.rate.CozeRate
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shows an optional one-line label, either a draggable slider or a static track, and the current
 * value as text below. The control's position and the number text both come from the retained
 * value rather than from presentation.value, so a drag is reflected at once even when nothing is
 * bound.
 */
@Composable
internal fun ChatA2uiSlider(
    component: SimpleJsonValue.ObjectValue,
    value: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    // A null presentation means the component cannot be drawn as a slider; returning here also
    // means no retained state is created for it.
    val presentation = chatA2uiSliderPresentation(component, value) ?: run {
        ChatA2uiUnsupportedType("Slider", modifier)
        return
    }
    val dataModelState = LocalChatA2uiDataModelState.current
    // May be null, in which case slider moves change only the local retained value and never reach
    // the data model.
    val dataBindingPath = component.a2uiDataBindingPath("value")
    val visibilityDisabled = LocalChatA2uiVisibilityDisabled.current
    // Seeded from presentation.value and keyed by this component plus "sliderValue", so the
    // slider, checkbox and other controls on the same component keep separate state entries.
    val sliderValue = rememberChatA2uiRetainedValue(
        component = component,
        stateKey = "sliderValue",
        value = presentation.value,
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (presentation.hasLabel) {
            Text(
                text = presentation.label,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Input is accepted only when the presentation allows sliding and visibility is not
        // disabled; otherwise the track below shows progress without taking touches.
        if (presentation.canSlide && !visibilityDisabled) {
            Slider(
                value = sliderValue.value.toFloat(),
                onValueChange = { nextValue ->
                    val selectedValue = chatA2uiSelectSliderValue(
                        value = nextValue,
                        min = presentation.min,
                        max = presentation.max,
                    )
                    sliderValue.update(selectedValue)
                    if (dataBindingPath != null && dataModelState != null) {
                        // The data model receives a NumberValue built from the same formatted text
                        // shown under the slider, not the raw float. Each drag step first passes
                        // through chatA2uiSelectSliderValue with the presentation's min and max.
                        dataModelState.update(
                            path = dataBindingPath,
                            newValue = SimpleJsonValue.NumberValue(selectedValue.a2uiDisplayNumber()),
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .disableCozePageBackGesture(),
                valueRange = presentation.min.toFloat()..presentation.max.toFloat(),
            )
        } else {
            // Non-interactive fallback drawn from presentation.progress, which does not follow
            // later changes to the retained value.
            ChatA2uiSliderTrack(presentation)
        }
        // Shown in both branches, so a read-only slider still displays its number.
        Text(
            text = sliderValue.value.a2uiDisplayNumber(),
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * Draws three boxes overlaid at the start edge. The first is a full-width grey rail 4dp high. The
 * second is a brand-coloured fill whose width is the presentation.progress fraction of the row.
 * The third is an 18dp-high transparent surface of that same width. For example, a progress of
 * 0.25 fills the left quarter of the rail.
 */
@Composable
private fun ChatA2uiSliderTrack(presentation: ChatA2uiSliderPresentation) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(18.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(CozeTokens.Radius.max))
                .background(CozeTheme.colorScheme.greyFill2),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth(presentation.progress)
                .height(4.dp)
                .clip(RoundedCornerShape(CozeTokens.Radius.max))
                .background(CozeTheme.colorScheme.brand3),
        )
        // Matches the filled fraction at the full track height, but its transparent colour means
        // it adds no visible fill.
        Surface(
            modifier = Modifier
                .fillMaxWidth(presentation.progress)
                .height(18.dp),
            color = Color.Transparent,
        ) {}
    }
}

/**
 * Shows a checkbox with an optional label of up to two lines, plus an optional validation message.
 * Tapping either the box or the label goes through chatA2uiCheckBoxUpdateValue. For the label, the
 * new state comes from toggling the current retained value.
 */
@Composable
internal fun ChatA2uiCheckBox(
    component: SimpleJsonValue.ObjectValue,
    value: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiCheckBoxPresentation(component, value) ?: run {
        ChatA2uiUnsupportedType("CheckBox", modifier)
        return
    }
    // Taken from the presentation, which depends only on component and value, so toggling the box
    // does not clear or change the error until those inputs change.
    val hasValidationError = presentation.validationError != null
    val dataModelState = LocalChatA2uiDataModelState.current
    val dataBindingPath = component.a2uiDataBindingPath("value")
    val visibilityDisabled = LocalChatA2uiVisibilityDisabled.current
    val checkedState = rememberChatA2uiRetainedValue(
        component = component,
        stateKey = "checked",
        value = presentation.value,
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The enabled flag and the guard inside chatA2uiCheckBoxUpdateValue both block changes
            // while visibility is disabled.
            CozeCheckbox(
                checked = checkedState.value,
                onCheckedChange = { nextChecked ->
                    chatA2uiCheckBoxUpdateValue(
                        visibilityDisabled = visibilityDisabled,
                        checkedState = checkedState,
                        dataBindingPath = dataBindingPath,
                        dataModelState = dataModelState,
                        checked = nextChecked,
                    )
                },
                enabled = !visibilityDisabled,
            )
            if (presentation.hasLabel) {
                // The weight makes the label fill the remaining row width, so the whole area to
                // the right of the box is a tap target.
                Text(
                    text = presentation.label,
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            enabled = !visibilityDisabled,
                            onClick = {
                                chatA2uiCheckBoxUpdateValue(
                                    visibilityDisabled = visibilityDisabled,
                                    checkedState = checkedState,
                                    dataBindingPath = dataBindingPath,
                                    dataModelState = dataModelState,
                                    checked = chatA2uiToggleCheckBoxValue(checkedState.value),
                                )
                            },
                        ),
                    color = if (hasValidationError) {
                        CozeTheme.colorScheme.red3
                    } else {
                        CozeTheme.colorScheme.text1
                    },
                    style = CozeTokens.Typography.sm14,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
        // Drawn beneath the row in the error colour that the label also switches to.
        presentation.validationError?.let { validationError ->
            Text(
                text = validationError,
                color = CozeTheme.colorScheme.red3,
                style = CozeTokens.Typography.xs12,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Shows a read-only input that opens picker dialogs when tapped. A selected value is written
 * through chatA2uiDateTimeInputUpdateValue, and the picker is then closed. The placeholder and
 * suffix both use the presentation's mode label.
 */
@Composable
internal fun ChatA2uiDateTimeInput(
    component: SimpleJsonValue.ObjectValue,
    value: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiDateTimeInputPresentation(component, value) ?: run {
        ChatA2uiUnsupportedType("DateTimeInput", modifier)
        return
    }
    val visibilityDisabled = LocalChatA2uiVisibilityDisabled.current
    val dataModelState = LocalChatA2uiDataModelState.current
    val dataBindingPath = component.a2uiDataBindingPath("value")
    val inputValue = rememberChatA2uiRetainedValue(
        component = component,
        stateKey = "dateTimeValue",
        value = presentation.value,
    )
    // Plain remembered state, not a retained value, so it resets to closed whenever this
    // composable leaves and re-enters composition.
    var pickerVisible by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (presentation.hasLabel) {
            Text(
                text = presentation.label,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The field is read-only and has no change handler, so the picker is the only way to
        // change the value. The clickable modifier that opens the picker is disabled along with
        // the input while visibility is disabled.
        CozeInput(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 40.dp)
                .clickable(
                    enabled = !visibilityDisabled,
                    onClick = { pickerVisible = true },
                ),
            value = inputValue.value,
            variant = InputVariant.Default,
            size = InputSize.Md,
            placeholder = "请选择${presentation.modeLabel}",
            prefix = {
                Icon(
                    imageVector = if (presentation.enableTime && !presentation.enableDate) {
                        // Time-only mode shows the clock icon; date-only and combined date-time
                        // modes show the calendar.
                        CozeIcons.clock
                    } else {
                        CozeIcons.calendar
                    },
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = CozeTheme.colorScheme.text3,
                )
            },
            suffix = {
                Text(
                    text = presentation.modeLabel,
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.xs12,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            },
            enabled = !visibilityDisabled,
            readOnly = true,
        )
    }
    // Placed outside the Column so the dialogs are not laid out inside the form. After a
    // selection, the picker is closed even when the update helper has ignored the value because
    // visibility is disabled.
    ChatA2uiDateTimePickerDialogs(
        visible = pickerVisible,
        presentation = presentation,
        currentValue = inputValue.value,
        onDismiss = { pickerVisible = false },
        onValueSelected = { nextValue ->
            chatA2uiDateTimeInputUpdateValue(
                visibilityDisabled = visibilityDisabled,
                valueState = inputValue,
                dataBindingPath = dataBindingPath,
                dataModelState = dataModelState,
                newValue = nextValue,
            )
            pickerVisible = false
        },
    )
}

/**
 * Shows an optional label, a rating control and an optional validation message. Each change is
 * normalised by chatA2uiSelectRateValue, stored locally and then written as a NumberValue of its
 * formatted text. The handler itself checks only visibilityDisabled; presentation.readonly is
 * applied solely through CozeRate's readOnly flag.
 */
@Composable
internal fun ChatA2uiRate(
    component: SimpleJsonValue.ObjectValue,
    value: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiRatePresentation(component, value) ?: run {
        ChatA2uiUnsupportedType("Rate", modifier)
        return
    }
    val dataModelState = LocalChatA2uiDataModelState.current
    val dataBindingPath = component.a2uiDataBindingPath("value")
    val visibilityDisabled = LocalChatA2uiVisibilityDisabled.current
    val rating = rememberChatA2uiRetainedValue(
        component = component,
        stateKey = "rating",
        value = presentation.value,
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (presentation.hasLabel) {
            Text(
                text = presentation.label,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        CozeRate(
            value = rating.value.toFloat(),
            onValueChange = { nextValue ->
                if (!visibilityDisabled) {
                    // CozeRate reports a Float, so the value is converted back to the retained
                    // value's type before it is stored or formatted.
                    val selectedValue = chatA2uiSelectRateValue(nextValue)
                    rating.update(selectedValue)
                    if (dataBindingPath != null && dataModelState != null) {
                        dataModelState.update(
                            path = dataBindingPath,
                            newValue = SimpleJsonValue.NumberValue(selectedValue.a2uiDisplayNumber()),
                        )
                    }
                }
            },
            readOnly = presentation.readonly || visibilityDisabled,
        )
        // Comes from the presentation, so it does not react to local rating changes until
        // component or value change.
        presentation.validationError?.let { validationError ->
            Text(
                text = validationError,
                color = CozeTheme.colorScheme.red3,
                style = CozeTokens.Typography.xs12,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Shows a labelled text input whose look depends on presentation.variant. With "longText" it is a
 * three-line multiline field with an 84dp minimum height. With "obscured" it is a password field.
 * Any other variant gives a single line with a 40dp minimum height.
 */
@Composable
internal fun ChatA2uiTextField(
    component: SimpleJsonValue.ObjectValue,
    value: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiTextFieldPresentation(component, value) ?: run {
        ChatA2uiUnsupportedType("TextField", modifier)
        return
    }
    val visibilityDisabled = LocalChatA2uiVisibilityDisabled.current
    val dataModelState = LocalChatA2uiDataModelState.current
    val dataBindingPath = component.a2uiDataBindingPath("value")
    val inputValue = rememberChatA2uiRetainedValue(
        component = component,
        stateKey = "fieldValue",
        value = presentation.value,
    )
    // Unlike the checkbox and rate, which use the presentation's error, this is recomputed from
    // the retained text on every recomposition, so the error message updates as the user types.
    val validationError = chatA2uiTextFieldCurrentValidationError(
        value = inputValue.value,
        presentation = presentation,
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (presentation.hasLabel) {
            Text(
                text = presentation.label,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        CozeInput(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = if (presentation.variant == "longText") 84.dp else 40.dp),
            value = inputValue.value,
            onValueChange = { nextValue ->
                if (!visibilityDisabled) {
                    // The normalised text, not the raw keystrokes, goes into both the retained
                    // state and the data model. Because it is also fed back as the field value,
                    // the input shows the normalised form.
                    val normalizedValue = chatA2uiTextFieldInputValue(nextValue)
                    inputValue.update(normalizedValue)
                    if (dataBindingPath != null && dataModelState != null) {
                        dataModelState.update(
                            path = dataBindingPath,
                            newValue = SimpleJsonValue.StringValue(normalizedValue),
                        )
                    }
                }
            },
            variant = InputVariant.Default,
            size = InputSize.Md,
            placeholder = presentation.placeholder,
            enabled = !visibilityDisabled,
            password = presentation.variant == "obscured",
            multiline = presentation.variant == "longText",
            minLines = if (presentation.variant == "longText") 3 else 1,
            maxLines = if (presentation.variant == "longText") 3 else 1,
            showError = validationError != null,
            errorText = validationError,
        )
    }
}

/**
 * Returns without touching either store while visibility is disabled, so the box keeps its
 * previous checked state. Otherwise it updates the retained value first and then writes a
 * BooleanValue to the binding path when both the path and the model state are present.
 */
private fun chatA2uiCheckBoxUpdateValue(
    visibilityDisabled: Boolean,
    checkedState: ChatA2uiRetainedValue<Boolean>,
    dataBindingPath: String?,
    dataModelState: ChatA2uiDataModelState?,
    checked: Boolean,
) {
    if (visibilityDisabled) {
        return
    }
    checkedState.update(checked)
    if (dataBindingPath != null && dataModelState != null) {
        dataModelState.update(
            path = dataBindingPath,
            newValue = SimpleJsonValue.BooleanValue(checked),
        )
    }
}

/**
 * Follows the same guard-then-update order as chatA2uiCheckBoxUpdateValue, but writes the picked
 * text unchanged as a StringValue.
 */
private fun chatA2uiDateTimeInputUpdateValue(
    visibilityDisabled: Boolean,
    valueState: ChatA2uiRetainedValue<String>,
    dataBindingPath: String?,
    dataModelState: ChatA2uiDataModelState?,
    newValue: String,
) {
    if (visibilityDisabled) {
        return
    }
    valueState.update(newValue)
    if (dataBindingPath != null && dataModelState != null) {
        dataModelState.update(
            path = dataBindingPath,
            newValue = SimpleJsonValue.StringValue(newValue),
        )
    }
}
