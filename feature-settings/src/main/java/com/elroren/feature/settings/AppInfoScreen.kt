/*
 * Builds the app-information settings page from the passed strings plus the current language name.
 * It turns them into label/value rows and draws each row as a detail row in one section, inside a
 * scaffold whose back action calls onBack. The same row list feeds the page and section
 * accessibility descriptions, which state the row count, and each row's own description, so what
 * is announced matches what is drawn. Test tags for each row, label and value come from the row's
 * label through AppInfoTestTags, so changing a label text also changes its tags.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

@Composable
fun AppInfoCollectionScreen(
    appName: String,
    appDownloadChannel: String,
    appVersionName: String,
    onBack: () -> Unit,
) {
    SettingsScaffold(
        title = "应用信息",
        onBack = onBack,
    ) {
        // Rows are rebuilt whenever this content recomposes, and settingsAppLanguageName is called
        // again each time.
        val rows = settingsAppInfoRows(
            appName = appName,
            appDownloadChannel = appDownloadChannel,
            appVersionName = appVersionName,
            appLanguageName = settingsAppLanguageName(),
        )

        SettingsPageColumn(
            modifier = Modifier
                .testTag(AppInfoTestTags.Root)
                .semantics {
                    contentDescription = appInfoPageDescription(rows)
                },
        ) {
            InfoDetailSection(
                modifier = Modifier
                    .testTag(AppInfoTestTags.Section)
                    .semantics {
                        contentDescription = appInfoSectionDescription(rows)
                    },
            ) {
                // One spec is computed here and shared by every row rather than built per row.
                val layoutSpec = appInfoDetailRowLayoutSpec()
                rows.forEach { row ->
                    InfoDetailRow(
                        label = row.label,
                        value = row.value,
                        spec = layoutSpec,
                        showDivider = row.showDivider,
                        modifier = Modifier.testTag(AppInfoTestTags.row(row.label)),
                        contentDescription = settingsAppInfoRowDescription(row),
                        labelTestTag = AppInfoTestTags.label(row.label),
                        valueTestTag = AppInfoTestTags.value(row.label),
                    )
                }
            }
        }
    }
}

/**
 * Always returns exactly four rows in this fixed order. A blank value (empty or whitespace-only)
 * is replaced by that row's own placeholder, so no value comes out blank; for example, a version
 * name of "  " becomes the version placeholder.
 */
fun settingsAppInfoRows(
    appName: String,
    appDownloadChannel: String,
    appVersionName: String,
    appLanguageName: String,
): List<SettingsAppInfoRow> =
    listOf(
        SettingsAppInfoRow(
            label = "App 名称",
            value = appName.ifBlank { "未知 App 名称" },
        ),
        SettingsAppInfoRow(
            label = "App 下载渠道",
            value = appDownloadChannel.ifBlank { "未知下载渠道" },
        ),
        SettingsAppInfoRow(
            label = "App 版本号",
            value = appVersionName.ifBlank { "未知版本号" },
        ),
        SettingsAppInfoRow(
            label = "App 语言",
            value = appLanguageName.ifBlank { "未知语言" },
        ),
    ).let { rows ->
        // Every row except the last one draws a divider below it.
        rows.mapIndexed { index, row ->
            row.copy(showDivider = index < rows.lastIndex)
        }
    }

/**
 * With the rows from settingsAppInfoRows, the count read out is always 4.
 */
fun appInfoSectionDescription(rows: List<SettingsAppInfoRow>): String =
    "应用信息，${rows.size} 条信息"

fun appInfoPageDescription(rows: List<SettingsAppInfoRow>): String =
    "应用信息页，${rows.size} 条信息"

/**
 * For rows built by settingsAppInfoRows this fallback never applies, since blank values there are
 * already replaced.
 */
fun settingsAppInfoRowDescription(row: SettingsAppInfoRow): String =
    "${row.label}，${row.value.ifBlank { "未知" }}"

/**
 * Only the text size and line height are overridden (14 and 20 against the base 15 and 22); every
 * other field keeps the base spec's value.
 */
fun appInfoDetailRowLayoutSpec(): InfoDetailRowLayoutSpec =
    infoDetailRowLayoutSpec().copy(
        textFontSizePx = 14,
        textLineHeightPx = 20,
    )
