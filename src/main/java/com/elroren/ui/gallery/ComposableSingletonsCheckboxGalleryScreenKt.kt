/*
 * Keeps the checkbox gallery's composable lambdas as fields of one object. The screen lambda shows
 * CheckboxGalleryScreen. The sections lambda runs inside a ColumnScope and emits rows from top to
 * bottom: three state rows, a two-by-two grid of variant and size, then three disabled rows.
 * Padded dividers separate the groups, and a 32dp spacer ends the column.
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
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant

/**
 * Because these are vals of an object, each lambda is built once, when the object is first
 * accessed. Every caller then gets that same instance rather than a new lambda each time.
 */
internal object ComposableSingletonsCheckboxGalleryScreenKt {
  // Checkbox gallery screen with a no-op back action.
  internal val checkboxGalleryScreenContent: @Composable () -> Unit = {
    CheckboxGalleryScreen({})
  }

  // Body of the checkbox gallery: states, variants and disabled rows.
  internal val checkboxSections: @Composable ColumnScope.() -> Unit = {
    SectionTitle("States \u72b6\u6001")
    StateRow("Unchecked", false)
    StateRow("Checked", true)
    StateRow("Indeterminate", true, true)
    Divider(Modifier.padding(vertical = 8.dp))
    SectionTitle("Variants \u53d8\u4f53")
    VariantRow("Round / Default", CheckboxVariant.Round, CheckboxSize.Default)
    VariantRow("Round / Large", CheckboxVariant.Round, CheckboxSize.Large)
    VariantRow("Square / Default", CheckboxVariant.Square, CheckboxSize.Default)
    VariantRow("Square / Large", CheckboxVariant.Square, CheckboxSize.Large)
    Divider(Modifier.padding(vertical = 8.dp))
    SectionTitle("Disabled \u7981\u7528")
    DisabledRow("Unchecked", false)
    DisabledRow("Checked", true)
    DisabledRow("Indeterminate", true, true)
    Spacer(Modifier.height(32.dp))
  }
}
