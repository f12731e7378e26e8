package com.elroren.feature.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons

/**
 * A null contentDescription marks the icon as decorative, so screen readers skip it.
 */
private val mailIcon: @Composable () -> Unit = { Icon(CozeIcons.mail, contentDescription = null, tint = loginText1) }

/**
 * Held as a top-level value, so every recomposition passes the same lambda instance.
 */
private val titleText: @Composable () -> Unit = {
    Text(
        text = "登录保护验证",
        color = loginText1,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold
    )
}

private val descriptionText: @Composable () -> Unit = {
    Text(
        text = "您的账号需要完成登录保护验证，暂时无法在 App 内继续。请前往浏览器打开扣子完成验证。",
        color = loginText5,
        fontSize = 14.sp,
        lineHeight = 22.sp
    )
}

/**
 * The RowScope receiver lets this lambda fill row-typed content slots, such as a button's content.
 */
private val cancelLabel: @Composable RowScope.() -> Unit = {
    Text("取消", color = loginText3)
}

private val goLabel: @Composable RowScope.() -> Unit = {
    Text("前往", color = loginPrimary)
}

private val smartphoneIcon: @Composable () -> Unit = {
    Icon(CozeIcons.monitorSmartphone, contentDescription = null, tint = loginText1)
}
