/*
 * Renders the personal-profile screen, which explains which personal data was collected, grouped
 * into sections. The entry composable reads the masked phone from the auth repository and hands it
 * to the info screen. The info screen builds the section list through personalProfilePresentation,
 * which normalizes the phone and gives every section the same four explanatory rows. Each section
 * and row is drawn by the private composables with one shared layout spec, test tags keyed by
 * section and row index, and accessibility text from the description helpers. Row actions become
 * click handlers only at render time.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * Builds sections in display order. The phone section comes first only when there is something to
 * show, and the basic-info section is always last, so the list holds one or two entries.
 */
internal fun personalProfilePresentation(maskedPhone: String): List<PersonalProfileInfoSectionPresentation> = buildList {
    val phoneValue = personalProfilePhoneDisplayValue(maskedPhone)
    // A blank phone drops the whole phone section, which moves the basic-info section to index 0
    // and changes its test tags.
    if (phoneValue.isNotBlank()) {
        add(
            PersonalProfileInfoSectionPresentation(
                title = "手机号-收集情况说明",
                rows = personalProfileCollectedInfoRows(
                    contentValue = phoneValue,
                    contentAction = null,
                    contentTextToken = SettingsTextToken.Secondary,
                ),
            ),
        )
    }
    // This row's value is styled as a link and carries OpenUserInfo, the only action on this
    // screen that makes a row clickable.
    add(
        PersonalProfileInfoSectionPresentation(
            title = "基本资料-收集情况说明",
            rows = personalProfileCollectedInfoRows(
                contentValue = "跳转查看",
                contentAction = PersonalProfileRowAction.OpenUserInfo,
                contentTextToken = SettingsTextToken.Link,
            ),
        ),
    )
}

@Composable
private fun PersonalProfileInfoSection(
    section: PersonalProfileInfoSectionPresentation,
    sectionIndex: Int,
    spec: PersonalProfileLayoutSpec,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Builds the section card: a rounded full-width surface holding a title, a fixed gap, then the
    // caller's rows.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(PersonalProfileTestTags.section(sectionIndex))
            .semantics {
                contentDescription = personalProfileSectionDescription(section)
            },
        shape = RoundedCornerShape(spec.sectionCornerRadius),
        color = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(spec.sectionPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = section.title,
                modifier = Modifier.testTag(PersonalProfileTestTags.sectionTitle(sectionIndex)),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.cssPx(
                    fontSize = spec.titleFontSizePx,
                    lineHeight = spec.titleLineHeightPx,
                    fontWeight = CozeTokens.Weight.semibold,
                ),
            )
            Spacer(Modifier.height(spec.titleBottomSpacing))
            // Uses a separate inner column so item spacing applies only between rows, not between
            // the title and the first row.
            Column(
                verticalArrangement = Arrangement.spacedBy(spec.itemSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                content()
            }
        }
    }
}

@Composable
private fun PersonalProfileInfoItem(
    row: PersonalProfileInfoRowPresentation,
    sectionIndex: Int,
    rowIndex: Int,
    spec: PersonalProfileLayoutSpec,
    onClick: (() -> Unit)? = null,
) {
    // Keeps label and value top-aligned, so a wrapping value leaves the label on its first line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(PersonalProfileTestTags.row(sectionIndex, rowIndex))
            .then(
                if (onClick == null) {
                    Modifier
                } else {
                    Modifier.cozeClickable(
                        color = SettingsPressedBackground,
                        role = Role.Button,
                        onClick = onClick,
                    )
                },
            )
            .semantics {
                contentDescription = personalProfileInfoRowDescription(row)
            },
        horizontalArrangement = Arrangement.spacedBy(spec.labelValueSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Prefixes the label with a bullet and ends it with a full-width colon, matching the
        // Chinese text.
        Text(
            text = "• ${row.label}：",
            modifier = Modifier.testTag(PersonalProfileTestTags.rowLabel(sectionIndex, rowIndex)),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.cssPx(
                fontSize = spec.itemFontSizePx,
                lineHeight = spec.itemLineHeightPx,
            ),
        )
        Text(
            text = row.value,
            modifier = Modifier.testTag(PersonalProfileTestTags.rowValue(sectionIndex, rowIndex)),
            color = settingsTextTokenColor(row.valueTextToken),
            style = CozeTokens.Typography.cssPx(
                fontSize = spec.itemFontSizePx,
                lineHeight = spec.itemLineHeightPx,
            ),
        )
    }
}

/**
 * Every section uses these four rows. Only the first row's value, color token and action vary; the
 * other three rows are fixed strings.
 */
private fun personalProfileCollectedInfoRows(
    contentValue: String,
    contentAction: PersonalProfileRowAction?,
    contentTextToken: SettingsTextToken?,
): List<PersonalProfileInfoRowPresentation> {
    return listOf(
        PersonalProfileInfoRowPresentation(
            label = "信息内容",
            value = contentValue,
            valueTextToken = contentTextToken ?: SettingsTextToken.Secondary,
            action = contentAction,
        ),
        PersonalProfileInfoRowPresentation(
            label = "使用目的",
            value = "为你创建账号",
        ),
        PersonalProfileInfoRowPresentation(
            label = "使用场景",
            value = "你首次注册时",
        ),
        PersonalProfileInfoRowPresentation(
            label = "收集情况",
            value = "已收集 1 条信息",
        ),
    )
}

// Drops a numeric "+<code> " country prefix, then masks the middle of an 11-digit number.
internal fun personalProfilePhoneDisplayValue(maskedPhone: String): String {
    val phone = maskedPhone.trim()
    // Strips the prefix only when the string starts with "+", contains a space, and everything
    // between "+" and the first space is digits. For example, "+12 34567890123" has the digit
    // prefix "12" and leaves "34567890123", while "+ab 123" is kept whole.
    val unprefixedPhone = if (phone.startsWith("+") && phone.contains(' ')) {
        val countryPrefix = phone.substringBefore(' ').removePrefix("+")
        if (countryPrefix.all { it.isDigit() }) {
            phone.substringAfter(' ').trim()
        } else {
            phone
        }
    } else {
        phone
    }
    // Masks only an all-digit 11-character value, so "34567890123" becomes "345****0123". An
    // already masked "345****0123" fails the digit check and is returned unchanged, and an empty
    // input returns empty.
    return if (unprefixedPhone.length == 11 && unprefixedPhone.all { it.isDigit() }) {
        "${unprefixedPhone.take(3)}****${unprefixedPhone.takeLast(4)}"
    } else {
        unprefixedPhone
    }
}

/**
 * Passes arguments positionally, so their order must match the PersonalProfileLayoutSpec
 * constructor exactly.
 */
internal fun personalProfileLayoutSpec(): PersonalProfileLayoutSpec = PersonalProfileLayoutSpec(
    16.dp,
    12.dp,
    12.dp,
    12.dp,
    20.dp,
    16.dp,
    12.dp,
    8.dp,
    15,
    22,
    14,
    20,
)

/**
 * Yields "title，N 条信息", where N is the row count, so every current section reports 4 items.
 */
internal fun personalProfileSectionDescription(section: PersonalProfileInfoSectionPresentation): String {
    val parts = mutableListOf<String>()
    parts += section.title
    parts += "${section.rows.size} 条信息"
    return parts.joinToString("，")
}

/**
 * Announces the page with its section count, which is 1 or 2 depending on whether the phone
 * section exists.
 */
internal fun personalProfilePageDescription(sections: List<PersonalProfileInfoSectionPresentation>): String {
    val parts = mutableListOf<String>()
    parts += "个人资料收集页"
    parts += "${sections.size} 个分组"
    return parts.joinToString("，")
}

/**
 * Reads "label，value" and appends a details hint only when the row has an action.
 */
internal fun personalProfileInfoRowDescription(row: PersonalProfileInfoRowPresentation): String {
    val parts = mutableListOf<String>()
    parts += "${row.label}，${row.value}"
    if (row.action != null) {
        parts += "可查看详情"
    }
    return parts.joinToString("，")
}

@Composable
fun PersonalProfileScreen(
    authRepository: AuthRepository,
    onBack: () -> Unit,
    onOpenUserInfo: () -> Unit,
) {
    // Takes only the masked phone from the repository and passes both navigation callbacks through
    // unchanged.
    PersonalProfileInfoScreen(
        maskedPhone = authRepository.maskedPhone,
        onBack = onBack,
        onOpenUserInfo = onOpenUserInfo,
    )
}

@Composable
fun PersonalProfileInfoScreen(
    maskedPhone: String,
    onBack: () -> Unit,
    onOpenUserInfo: () -> Unit,
) {
    SettingsScaffold(
        title = "个人资料",
        onBack = onBack,
    ) {
        // Rebuilds the spec and sections on each recomposition of this content instead of
        // remembering them.
        val spec = personalProfileLayoutSpec()
        val sections = personalProfilePresentation(maskedPhone)
        SettingsPageColumn(
            modifier = Modifier
                .testTag("personal-profile-root")
                .semantics {
                    contentDescription = personalProfilePageDescription(sections)
                },
            spacing = spec.sectionSpacing,
            contentPadding = PaddingValues(
                horizontal = spec.pageHorizontalPadding,
                vertical = spec.pageVerticalPadding,
            ),
        ) {
            // Indexes passed down are list positions, so test tags depend on which sections are
            // present.
            sections.forEachIndexed { sectionIndex, section ->
                PersonalProfileInfoSection(
                    section = section,
                    sectionIndex = sectionIndex,
                    spec = spec,
                ) {
                    section.rows.forEachIndexed { rowIndex, row ->
                        PersonalProfileInfoItem(
                            row = row,
                            sectionIndex = sectionIndex,
                            rowIndex = rowIndex,
                            spec = spec,
                            onClick = row.action?.let { action ->
                                when (action) {
                                    PersonalProfileRowAction.OpenUserInfo -> onOpenUserInfo
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
