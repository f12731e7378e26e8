/*
 * Builds the privacy-and-policy settings screen from a fixed list of six rows, drawn in list
 * order. Tapping a row looks up its action in privateSettingsWebTarget at click time. A non-null
 * target goes to onOpenWebPage with its title and URL. A null target, returned only for the
 * info-collection action, goes to onOpenInfoCollection instead. privateSettingsItemDescription
 * repeats that split in the accessibility text, so the two functions must agree on which action
 * opens natively.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * List order is the on-screen order, and only the last row sets showDivider to false, so no line
 * is drawn below the final item. These titles are row labels and are kept apart from the page
 * titles in privateSettingsWebTarget, so editing one does not change the other.
 */
internal fun privateSettingsItems(): List<PrivateSettingsItemPresentation> = listOf(
    PrivateSettingsItemPresentation(title = "扣子隐私政策", action = PrivateSettingsAction.CozePrivacyPolicy),
    PrivateSettingsItemPresentation(title = "火山引擎隐私政策", action = PrivateSettingsAction.VolcanoPrivacyPolicy),
    PrivateSettingsItemPresentation(title = "用户协议", action = PrivateSettingsAction.UserAgreement),
    PrivateSettingsItemPresentation(title = "应用权限说明", action = PrivateSettingsAction.AppPermission),
    PrivateSettingsItemPresentation(title = "个人信息收集清单", action = PrivateSettingsAction.InfoCollection),
    PrivateSettingsItemPresentation(
        title = "第三方信息共享清单",
        action = PrivateSettingsAction.ThirdPartyInfoShare,
        showDivider = false,
    ),
)

/**
 * The when has no else branch and covers every enum constant, so a new action will not compile
 * until it gets a branch here. Null means the row is handled natively rather than as a web page.
 */
internal fun privateSettingsWebTarget(action: PrivateSettingsAction): PrivateSettingsWebTarget? =
    when (action) {
            PrivateSettingsAction.CozePrivacyPolicy -> PrivateSettingsWebTarget(
                title = "扣子隐私政策",
                url = "https://static.example/policy/app-privacy-policy.html",
            )

            PrivateSettingsAction.VolcanoPrivacyPolicy -> PrivateSettingsWebTarget(
                title = "火山引擎隐私政策",
                url = "https://static.example/policy/cloud-privacy-policy.html",
            )

            PrivateSettingsAction.UserAgreement -> PrivateSettingsWebTarget(
                title = "用户协议",
                url = "https://static.example/policy/terms-of-use.html",
            )

            PrivateSettingsAction.AppPermission -> PrivateSettingsWebTarget(
                title = "应用权限说明",
                url = "https://static.example/policy/app-permission.html",
            )

            // Opened natively instead of as a web page
            PrivateSettingsAction.InfoCollection -> null

            PrivateSettingsAction.ThirdPartyInfoShare -> PrivateSettingsWebTarget(
                title = "第三方信息共享清单",
                url = "https://static.example/policy/third-party-info-share.html",
            )
        }

/**
 * This checks the action itself, not whether the web target is null. If another action is changed
 * to return null above, this check must change too, or its description will still announce an
 * agreement page.
 */
internal fun privateSettingsItemDescription(item: PrivateSettingsItemPresentation): String =
    if (item.action == PrivateSettingsAction.InfoCollection) {
        "${item.title}，查看详情"
    } else {
        "${item.title}，打开协议页面"
    }

@Composable
fun PrivateSettingsScreen(
    onBack: () -> Unit,
    onOpenInfoCollection: () -> Unit,
    onOpenWebPage: (title: String, url: String) -> Unit,
) {
    SettingsScaffold(
        title = "隐私与政策",
        onBack = onBack,
    ) {
        SettingsPageColumn(modifier = Modifier.testTag(PrivateSettingsTestTags.Root)) {
            SettingsList {
                // The list is rebuilt on each recomposition. The remember below is keyed on the
                // item (data-class equality) and both callbacks, so each row's click lambda is
                // reused while they stay equal.
                privateSettingsItems().forEach { item ->
                    SettingsListItem(
                        title = item.title,
                        showDividerBelow = item.showDivider,
                        onClick = remember(item, onOpenInfoCollection, onOpenWebPage) {
                            {
                                // The target is resolved when the row is clicked, not while
                                // composing.
                                val target = privateSettingsWebTarget(item.action)
                                if (target == null) {
                                    onOpenInfoCollection()
                                } else {
                                    onOpenWebPage(target.title, target.url)
                                }
                            }
                        },
                        contentDescription = privateSettingsItemDescription(item),
                        testTag = PrivateSettingsTestTags.item(item.action),
                    )
                }
            }
        }
    }
}
