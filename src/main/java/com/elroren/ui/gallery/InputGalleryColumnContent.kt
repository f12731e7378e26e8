/*
 * Lays out the input gallery as four titled sections (variants, states, affixes and types),
 * stacked in the caller's ColumnScope and separated by padded dividers. Each row comes from a
 * helper given a label and, for variants and states, the flags it shows.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.input.InputVariant

@Composable
internal fun ColumnScope.InputGalleryColumnContent() {
    SectionTitle("Variants 变体")
    VariantRow(label = "Default", variant = InputVariant.Default)
    VariantRow(label = "Filled", variant = InputVariant.Filled)
    // These two rows pass a null variant rather than an InputVariant value, and the required row
    // also sets isRequired.
    VariantRow(label = "With Label", variant = null)
    VariantRow(label = "Required", variant = null, isRequired = true)

    Divider(modifier = Modifier.padding(vertical = 8.dp))

    SectionTitle("States 状态")
    StateRow(label = "Normal", hasError = false, isEditable = true)
    StateRow(label = "Error", hasError = true, isEditable = true)
    // This is the only state row that sets a variant, pairing the error flag with Filled.
    StateRow(label = "Filled Error", hasError = true, isEditable = true, variant = InputVariant.Filled)
    StateRow(label = "Disabled", hasError = false, isEditable = false)
    StateRow(label = "Read Only", hasError = false, isEditable = true, isReadOnly = true)

    Divider(modifier = Modifier.padding(vertical = 8.dp))

    SectionTitle("Affix 前后缀")
    AffixRow(label = "Icon")
    AffixRow(label = "Text")
    AffixRow(label = "Divider")
    AffixRow(label = "Phone")

    Divider(modifier = Modifier.padding(vertical = 8.dp))

    SectionTitle("Types 类型")
    TypeRow(label = "Text")
    TypeRow(label = "Password")
    TypeRow(label = "Password Toggle")
    TypeRow(label = "Count")
    TypeRow(label = "Multiline")
    TypeRow(label = "Multiline Filled")

    // Adds 32 dp of trailing space below the last type row.
    Spacer(modifier = Modifier.height(32.dp))
}
