package com.elroren.feature.enterprise

/** Texts of the organisation screens that the code reads by key. */
internal object CozeBusinessI18n {
    const val organization_manage_current_account_logout = "退出当前账号"
}
