/*
 * Renders a choice-picker component from a JSON object and an optional bound data value, letting
 * the user toggle options shown either as wrapping chips or as rows with a radio or checkbox
 * marker. ChatA2uiChoicePicker builds a presentation, keeps the selection and the filter text in
 * retained slots tied to the component, filters the options, and hands each visible option to
 * ChatA2uiChoiceChip or ChatA2uiChoiceRow with a click that routes back into its local toggle
 * function. Each toggle writes the new selection to its slot and, when the component binds "value"
 * and a data-model state is present, also writes it to that path as a JSON array. A
 * visibility-disabled flag from the composition locals blocks toggles and filter edits and
 * disables the controls.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiDataModelState
import com.elroren.feature.chat.a2ui.runtime.rememberChatA2uiRetainedValue
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ChatA2uiChoicePicker(
    component: SimpleJsonValue.ObjectValue,
    dataValue: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    // A null presentation means the component can't be shown, so the unsupported-type placeholder
    // renders and nothing else in this function runs.
    val presentation = chatA2uiChoicePickerPresentation(component = component, dataModel = dataValue)
    if (presentation == null) {
        ChatA2uiUnsupportedType(type = "ChoicePicker", modifier = modifier)
        return
    }

    val hiddenByVisibility = LocalChatA2uiVisibilityDisabled.current
    val dataModels = LocalChatA2uiDataModelState.current
    val valuePath = component.a2uiDataBindingPath("value")
    // The slot starts from presentation.selectedValues and is keyed by component plus
    // "selectedValues". Reads go through .value and writes through update, so toggles change this
    // slot rather than the presentation.
    val selectedValuesSlot = rememberChatA2uiRetainedValue(
        component = component,
        stateKey = "selectedValues",
        value = presentation.selectedValues,
    )
    val selectedValues = selectedValuesSlot.value
    // The filter starts empty, so until the user types, the filter helper receives an empty query.
    val filterSlot = rememberChatA2uiRetainedValue(component = component, stateKey = "filter", value = "")
    val filterText = filterSlot.value
    // The option list is recomputed only when the options, the filterable flag or the filter text
    // change. Other recompositions reuse the cached list.
    val visibleOptions = remember(presentation.options, presentation.filterable, filterText) {
        chatA2uiFilterChoiceOptions(
            options = presentation.options,
            query = filterText,
            filterable = presentation.filterable,
        )
    }

    // Reads selectedValues as captured in this composition, so each click computes the next
    // selection from the state currently on screen. The early return keeps a hidden picker from
    // changing either the slot or the data model.
    fun toggleSelection(value: ChatA2uiChoicePickerValue) {
        if (hiddenByVisibility) return
        val next = chatA2uiToggleChoiceSelection(
            current = selectedValues,
            value = value,
            mutuallyExclusive = presentation.isMutuallyExclusive,
        )
        selectedValuesSlot.update(next)
        // Mirror the selection into the bound data model path, if any.
        if (valuePath != null && dataModels != null) {
            // Every selected value goes through toDataModelValue and is wrapped in an ArrayValue,
            // so a mutually exclusive picker still writes an array holding its single choice.
            dataModels.update(
                path = valuePath,
                newValue = SimpleJsonValue.ArrayValue(next.map(ChatA2uiChoicePickerValue::toDataModelValue)),
            )
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The label sits on one line and is ellipsized, so long labels never push the options
        // down.
        if (presentation.hasLabel) {
            Text(
                text = presentation.label,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (presentation.filterable) {
            // onValueChange checks the hidden flag itself as well as passing enabled = false, so
            // no text reaches the filter slot while the picker is hidden.
            CozeInput(
                value = filterText,
                onValueChange = { if (!hiddenByVisibility) filterSlot.update(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp),
                variant = InputVariant.Default,
                size = InputSize.Md,
                placeholder = "Filter options...",
                prefix = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
                enabled = !hiddenByVisibility,
                multiline = true,
            )
        }
        // Only the exact string "chips" selects the chip layout. Any other displayStyle falls
        // through to the vertical row list.
        if (presentation.displayStyle == "chips") {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                // Selection is a membership test against selectedValues, so the equality of
                // ChatA2uiChoicePickerValue decides which chips look selected.
                visibleOptions.forEach { option ->
                    ChatA2uiChoiceChip(
                        presentation = option,
                        selected = option.value in selectedValues,
                        enabled = !hiddenByVisibility,
                        onClick = { toggleSelection(option.value) },
                    )
                }
            }
        } else {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                visibleOptions.forEach { option ->
                    ChatA2uiChoiceRow(
                        presentation = option,
                        selected = option.value in selectedValues,
                        mutuallyExclusive = presentation.isMutuallyExclusive,
                        enabled = !hiddenByVisibility,
                        onClick = { toggleSelection(option.value) },
                    )
                }
            }
        }
    }
}

/**
 * The whole row is the click target. The marker is a hand-drawn radio circle for mutually
 * exclusive pickers and a checkbox otherwise.
 */
@Composable
private fun ChatA2uiChoiceRow(
    presentation: ChatA2uiChoicePickerOptionPresentation,
    selected: Boolean,
    mutuallyExclusive: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (mutuallyExclusive) {
            Surface(
                modifier = Modifier.size(16.dp),
                shape = CircleShape,
                color = if (selected) CozeTheme.colorScheme.brandPurpleFill1 else CozeTokens.Base.background,
                border = BorderStroke(1.dp, if (selected) MaterialTheme.colors.primary else CozeTheme.colorScheme.border2),
            ) {
                if (selected) {
                    Box(contentAlignment = Alignment.Center) {
                        // An 8dp dot centred in the 16dp circle marks the selected radio.
                        // Unselected radios draw only the bordered circle.
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(MaterialTheme.colors.primary),
                        )
                    }
                }
            }
        } else {
            // The new checked value from the checkbox is ignored, and the shared onClick runs
            // instead. The toggle logic therefore decides the next state, and tapping either the
            // box or the row has the same effect.
            CozeCheckbox(
                checked = selected,
                onCheckedChange = { onClick() },
                enabled = enabled,
                modifier = Modifier.size(16.dp),
                shape = RoundedCornerShape(4.dp),
            )
        }
        // weight(1f) gives the label the remaining width after the marker, which is what lets the
        // ellipsis take effect on long text.
        Text(
            text = presentation.label,
            modifier = Modifier.weight(1f),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.sm14,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ChatA2uiChoiceChip(
    presentation: ChatA2uiChoicePickerOptionPresentation,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // A disabled chip is drawn at half alpha and ignores clicks. A selected chip fills with the
    // primary colour, and its text switches to onPrimary so it stays readable.
    Surface(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.max),
        color = if (selected) MaterialTheme.colors.primary else CozeTokens.Base.background,
        border = BorderStroke(1.dp, if (selected) MaterialTheme.colors.primary else CozeTheme.colorScheme.border2),
    ) {
        Text(
            text = presentation.label,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = 6.dp),
            color = if (selected) MaterialTheme.colors.onPrimary else CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
