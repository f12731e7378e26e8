/*
 * Holds five reusable composable lambdas for the commit history screen: two search icons, a close
 * icon, and two full-width text rows. Each lambda is a private top-level value, exposed through an
 * internal alias. The colors come from SettingsPrimaryText and SettingsTertiaryText, defined
 * elsewhere in this package.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * An 18dp search icon in the tertiary text color. Its content description is null, so
 * accessibility services treat it as decorative.
 */
private val searchIcon: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = CozeIcons.search,
        contentDescription = null,
        modifier = Modifier
            .size(18.dp),
        tint = SettingsTertiaryText
    )
}

/**
 * The Box centers the 20dp icon in whatever space the caller gives it. The primary color sets it
 * apart from searchIcon.
 */
private val searchIconInBox: @Composable () -> Unit = @Composable {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = CozeIcons.search,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp),
            tint = SettingsPrimaryText
        )
    }
}

private val closeIcon: @Composable () -> Unit = @Composable {
    Box(
        contentAlignment = Alignment.Center
    ) {
        // Unlike both search icons, this icon has a fixed content description, so accessibility
        // services announce it.
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = "\u5173\u95ed",
            modifier = Modifier
                .size(20.dp),
            tint = SettingsPrimaryText
        )
    }
}

/**
 * A full-width, 52dp-tall row with its label centered. rollbackText uses the same layout and
 * differs only in the label string.
 */
private val cancelText: @Composable () -> Unit = @Composable {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "\u53d6\u6d88",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16
        )
    }
}

private val rollbackText: @Composable () -> Unit = @Composable {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "\u56de\u6eda",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16
        )
    }
}

/**
 * These aliases point at the lambda objects already created above. Top-level properties in a file
 * initialize in order, so these lines must stay below the private values they reference.
 */
internal val searchIconLambda: @Composable () -> Unit = searchIcon
internal val searchIconInBoxLambda: @Composable () -> Unit = searchIconInBox
internal val closeIconLambda: @Composable () -> Unit = closeIcon
internal val cancelTextLambda: @Composable () -> Unit = cancelText
internal val rollbackTextLambda: @Composable () -> Unit = rollbackText
