/*
 * Builds a gallery screen for the CozeInput component, plus row helpers that each pair an 80 dp
 * label with one configured input. InputGalleryScreen passes a title and the back callback to
 * GalleryScreenScaffold with an empty content block. Each row helper keeps its own remembered text
 * and passes it to CozeInput as the value. Nearly every branch writes edits back through
 * onValueChange, so rows edit independently. The helpers choose a configuration from a label
 * string or variant argument, and each one ends with an 8 dp spacer after its Row.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Gallery screen for the Input (输入框) component.
 *
 * @param onBackClick Called when the user taps the back button.
 */
@Composable
fun InputGalleryScreen(
    onBackClick: () -> Unit,
) {
    GalleryScreenScaffold(
        title = "Input 输入框",
        onBackClick = onBackClick,
    ) {
    }
}

/**
 * Shows one input style chosen by variant. Default and Filled give plain inputs that differ in
 * placeholder and variant. Any other value, including null, takes the else branch: the labelled
 * form with an info header icon, helper hint and the required flag. required reaches CozeInput
 * only in that branch, so VariantRow("x", InputVariant.Filled, required = true) passes no required
 * flag.
 */
@Composable
internal fun VariantRow(
    label: String,
    variant: InputVariant?,
    required: Boolean = false,
) {
    // remember has no keys, so text survives recomposition but starts empty again when the row
    // leaves and re-enters composition.
    var text by remember { mutableStateOf("") }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes a fixed 80 dp, and SpaceBetween pushes the input to the far end of the
        // full-width row.
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        when (variant) {
            InputVariant.Default -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Placeholder",
                )
            }
            InputVariant.Filled -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Filled",
                    variant = InputVariant.Filled,
                )
            }
            else -> {
                // No variant given: shows the label, label icon and helper text.
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "With label",
                    label = "Label",
                    headerAction = { Icon(Icons.Default.Info, contentDescription = null) },
                    required = required,
                    hint = "Helper text",
                )
            }
        }
    }
    // The spacer sits after the Row, not inside it. It is placed by whatever layout the caller
    // puts the row in, so it separates rows by 8 dp only in a vertical stack.
    Spacer(Modifier.height(8.dp))
}

/**
 * label chooses both the starting text and the affix setup. "Icon" gets search and clear icons.
 * "Divider" gets a currency text prefix and suffix with a divider. "Phone" gets a "+86" prefix, a
 * dropdown icon and a divider. Any other label gets plain text affixes.
 */
@Composable
internal fun AffixRow(label: String) {
    // Only "Phone" starts with "12345678", and every other label starts with "100". remember reads
    // this once, so a later change of label at the same call site does not reset the text.
    var text by remember { mutableStateOf(if (label == "Phone") "12345678" else "100") }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        // Matching is exact and case-sensitive, so "phone" falls through to the text-affix branch.
        when (label) {
            "Icon" -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Search",
                    prefix = { Icon(Icons.Default.Search, contentDescription = null) },
                    suffix = { Icon(Icons.Default.Clear, contentDescription = null) },
                )
            }
            "Divider" -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Amount",
                    textPrefix = "¥",
                    textSuffix = "CNY",
                    showDivider = true,
                )
            }
            "Phone" -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Phone",
                    textPrefix = "+86",
                    suffix = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
                    showDivider = true,
                )
            }
            else -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Text affix",
                    textPrefix = "Prefix",
                    textSuffix = "Suffix",
                )
            }
        }
    }
    Spacer(Modifier.height(8.dp))
}

/**
 * Shows one input state. hasError sets errorText to "Input error", and disabled is inverted into
 * enabled. readOnly both passes through to CozeInput and seeds the text with "Read only". A null
 * variant is mapped back to Default at the call, so passing null acts like omitting it.
 */
@Composable
private fun StateRow(
    label: String,
    hasError: Boolean = false,
    disabled: Boolean = false,
    variant: InputVariant? = InputVariant.Default,
    readOnly: Boolean = false,
) {
    var text by remember { mutableStateOf(if (readOnly) "Read only" else "") }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        // The row label is reused as the placeholder, so an empty input repeats its own label.
        CozeInput(
            value = text,
            onValueChange = { text = it },
            placeholder = label,
            errorText = if (hasError) "Input error" else null,
            enabled = !disabled,
            readOnly = readOnly,
            variant = variant ?: InputVariant.Default,
        )
    }
    Spacer(Modifier.height(8.dp))
}

/**
 * Picks an input type by exact label. Password, multiline, filled multiline and counted inputs
 * each get their own branch. The "Password Toggle" branch ignores the remembered text and shows a
 * fixed value.
 */
@Composable
internal fun TypeRow(label: String) {
    // Only "Count" gets seed text. "Counted text" is 12 characters, which sits well under that
    // branch's maxLength of 40.
    var text by remember { mutableStateOf(if (label == "Count") "Counted text" else "") }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        when (label) {
            "Password" -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Password",
                    password = true,
                )
            }
            "Password Toggle" -> {
                // Fixed value without a change handler.
                CozeInput(
                    value = "password123",
                    placeholder = "Password",
                    password = true,
                    showPasswordToggle = true,
                )
            }
            "Multiline" -> {
                // multiline differs from the outlined branch only by that flag, while the next
                // branch adds variant = Filled on top of it.
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Multiline...",
                    multiline = true,
                )
            }
            "Multiline Filled" -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Multiline filled...",
                    variant = InputVariant.Filled,
                    multiline = true,
                )
            }
            "Count" -> {
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "With count",
                    showCount = true,
                    maxLength = 40,
                )
            }
            else -> {
                // Catches every label not matched above, so a typo in a label silently yields a
                // plain text input.
                CozeInput(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = "Text",
                )
            }
        }
    }
    Spacer(Modifier.height(8.dp))
}

@Preview
@Composable
private fun InputGalleryScreenPreview() {
    // Wrapping in KotlinAndroidUITheme makes MaterialTheme lookups resolve to the app theme, and
    // the back callback does nothing in the preview.
    KotlinAndroidUITheme {
        InputGalleryScreen(onBackClick = {})
    }
}
