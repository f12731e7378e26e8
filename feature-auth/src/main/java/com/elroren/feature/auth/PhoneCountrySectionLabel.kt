/*
 * Renders a section's label as one full-width 12sp medium-weight text line in loginText3, the same
 * colour as the chevron beside the country code.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.PhoneCountrySection

// Header row shown above each section of the country list.
@Composable
internal fun LazyItemScope.PhoneCountrySectionLabel(
    section: PhoneCountrySection,
) {
    // The padding is uneven, 12dp above and 4dp below, so the label sits closer to the rows that
    // follow it than to the rows before it.
    Text(
        text = section.label,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 4.dp),
        color = loginText3,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
    )
}
