/*
 * Lists the settings items, each with the title used for display and in descriptions.
 */
package com.elroren.feature.settings

internal enum class SettingsRootSettingItemId(val title: String) {
    Common("通用"),
    Appearance("外观"),
    PrivacyAndPolicy("隐私与政策"),
    HelpCenter("帮助中心"),
    About("关于扣子"),
    OrganizationSwitch("切换团队/组织"),
    AccountSelect("切换账号"),
    Logout("退出登录")
}
