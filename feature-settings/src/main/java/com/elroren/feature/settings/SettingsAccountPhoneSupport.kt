/*
 * Two composables for entering a phone number in settings: a field that edits only the local part
 * of a PhoneNumberInput and shows its country code as a tappable prefix, and a bottom panel
 * listing countries in labelled sections, filtered by a search query. They share no state. The
 * field never changes the country code itself; the picker reports a chosen code through
 * onCountrySelect and then closes through onDismiss, and the shown code changes only when the
 * caller passes in an updated value.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.elroren.domain.auth.PhoneNumberInput
import com.elroren.domain.auth.filterPhoneCountries
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeOutlinedTextField
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Stateless: it shows value.localNumber and reports each edit as value.withLocalNumber(text). The
 * caller must store that result and pass it back, or typed characters will not appear. Tapping the
 * country-code prefix, not the text area, calls onOpenCountryPicker.
 */
@Composable
internal fun BindPhoneInputField(
    value: PhoneNumberInput,
    onValueChange: (PhoneNumberInput) -> Unit,
    onOpenCountryPicker: () -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // Fixed at 56.dp tall and single line, so the prefix row and placeholder are laid out against
    // a constant height.
    CozeOutlinedTextField(
        value = value.localNumber,
        onValueChange = { onValueChange(value.withLocalNumber(it)) },
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
        singleLine = true,
        textStyle = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
        placeholder = {
            Text(
                text = placeholder,
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                modifier = Modifier.offset(y = (-1.5).dp),
            )
        },
        leadingIcon = {
            Row(
                modifier = Modifier
                    .cozeClickable(onClick = onOpenCountryPicker)
                    .padding(start = 21.dp, end = CozeTokens.Spacing.s1)
                    .offset(y = (-1.5).dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed 30.dp width keeps the divider at the same horizontal position whatever
                // the code's length. This row and the placeholder share the same -1.5.dp vertical
                // offset, so changing one would misalign the prefix with the hint text.
                Text(
                    text = value.countryCode,
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                    modifier = Modifier.width(30.dp),
                )
                // A 1.dp by 16.dp divider acts as a vertical separator between the code and the
                // number.
                Divider(
                    modifier = Modifier
                        .padding(start = CozeTokens.Spacing.s2)
                        .width(1.dp)
                        .height(16.dp),
                    color = SettingsBorderColor,
                )
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        shape = RoundedCornerShape(CozeTokens.Radius.rounded2xl),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = SettingsPrimaryText,
            backgroundColor = SettingsCardBackground,
            cursorColor = SettingsPrimaryText,
            focusedBorderColor = CozeTheme.colorScheme.border3,
            unfocusedBorderColor = CozeTheme.colorScheme.border3,
        ),
    )
}

/**
 * The visible flag drives the panel. A selection calls onCountrySelect with the row's countryCode
 * and then onDismiss, so the caller gets the code before the hide request.
 */
@Composable
internal fun SettingsPhoneCountryPicker(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCountrySelect: (String) -> Unit,
) {
    // The search query starts over whenever the panel is shown or hidden.
    var query by remember(visible) { mutableStateOf("") }
    // Recomputed only when query changes. Each result section supplies a label and a countries
    // list, which the list below renders in the returned order.
    val sections = remember(query) { filterPhoneCountries(query) }
    // The panel has a single snap point at a 0.92 fraction. Its content and background both use
    // SettingsCardBackground, so the sheet reads as one surface.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = "选择国家或地区",
        panelHeight = BasicPanelHeight.SnapPoints(listOf(BasicPanelHeight.Fraction(0.92f))),
        backgroundColor = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsCardBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each keystroke writes query, which re-runs filterPhoneCountries above. Nothing here
            // trims or normalises the text before filtering.
            CozeOutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s2,
                    ),
                placeholder = {
                    Text(
                        text = "搜索",
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                        tint = SettingsTertiaryText,
                    )
                },
                singleLine = true,
                shape = RoundedCornerShape(CozeTokens.Radius.rounded2xl),
            )
            // Placed after the search field in a Column, fillMaxSize gets only the height left
            // below the field, so the list scrolls while the search box stays put.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Each section emits one header item and then one item per country. Keys must be
                // unique across the whole list, so header keys rely on section labels being
                // distinct.
                sections.forEach { section ->
                    item(key = "section-${section.label}") {
                        Text(
                            text = section.label,
                            color = SettingsSecondaryText,
                            style = CozeTokens.Typography.sm14,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(SettingsPageBackground)
                                .padding(
                                    horizontal = CozeTokens.Spacing.s4,
                                    vertical = CozeTokens.Spacing.s2,
                                ),
                        )
                    }
                    // The key joins section label, code and name. The same country can appear in
                    // two sections, and two countries with one code stay distinct, e.g. two
                    // entries sharing a code still get different keys through their names.
                    items(
                        items = section.countries,
                        key = { country -> "${section.label}-${country.code}-${country.name}" },
                    ) { country ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .cozeClickable(
                                    color = SettingsPressedBackground,
                                    onClick = {
                                        onCountrySelect(country.countryCode)
                                        onDismiss()
                                    },
                                )
                                .padding(
                                    horizontal = CozeTokens.Spacing.s4,
                                    vertical = 14.dp,
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f) gives the name all width not used by the code, pushing
                            // the code to the right edge.
                            Text(
                                text = country.name,
                                color = SettingsPrimaryText,
                                style = CozeTokens.Typography.base16,
                                modifier = Modifier.weight(1f),
                            )
                            // The code shown here is the same countryCode string passed to
                            // onCountrySelect.
                            Text(
                                text = country.countryCode,
                                color = SettingsSecondaryText,
                                style = CozeTokens.Typography.base16,
                            )
                        }
                        // A half-dp divider, inset by Spacing.s4, follows every row, including the
                        // last one in a section before the next header.
                        Divider(
                            modifier = Modifier.padding(start = CozeTokens.Spacing.s4),
                            color = SettingsBorderColor,
                            thickness = 0.5.dp,
                        )
                    }
                }
            }
        }
    }
}
