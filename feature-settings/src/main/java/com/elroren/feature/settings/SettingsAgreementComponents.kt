/*
 * Stateless pieces for agreement consent: a square tick box, a tappable agreement title and a
 * confirmation alert whose message marks a link. Callers own the checked value, the dialog's
 * visibility and every callback. ConfirmDialog highlights only the first place linkTitle occurs in
 * the text.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/** The agreement tick box, in its square form. */
@Composable
internal fun SquareAgreementCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) = CozeCheckbox(
    checked = checked,
    onCheckedChange = onCheckedChange,
    variant = CheckboxVariant.Square,
    modifier = modifier,
)

/**
 * An agreement title shown as a link. A tap opens it with the title without its book-title marks;
 * without onOpenAgreement the tap does nothing.
 */
@Composable
internal fun AgreementLinkText(
    label: String,
    url: String,
    onOpenAgreement: ((String, String) -> Unit)?,
) = Text(
    text = label,
    modifier = Modifier.cozeClickable(enabled = onOpenAgreement != null) {
        // Each mark is stripped at most once and only when present, so "《用户协议》" gives "用户协议" and a
        // label without marks passes unchanged. The url is passed through as it is.
        onOpenAgreement?.invoke(label.removePrefix("《").removeSuffix("》"), url)
    },
    color = SettingsLinkText,
    style = CozeTokens.Typography.xs12,
)

/**
 * A confirmation alert whose message shows linkTitle as a link; a tap on the message runs
 * onLinkClick. Cancel runs onCancel, confirm runs onConfirm, and dismissing runs onDismiss.
 */
@Composable
internal fun ConfirmDialog(
    show: Boolean,
    title: String,
    text: String,
    linkTitle: String,
    content: (@Composable ColumnScope.() -> Unit)?,
    confirmText: String,
    cancelText: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    onLinkClick: () -> Unit,
) {
    // indexOf gives the first match or -1. An empty linkTitle gives 0, which is why the check
    // below tests isEmpty separately.
    val linkStart = text.indexOf(linkTitle)
    // onLinkClick is attached to the whole message Text. A tap anywhere on it runs the callback,
    // even on plain text or when no link was found.
    CozeAlert(
        visible = show,
        onDismiss = onDismiss,
        title = title,
        content = content,
        messageContent = {
            Text(
                text = buildAnnotatedString {
                    // An empty or absent link leaves the message unstyled.
                    if (linkTitle.isEmpty() || linkStart < 0) {
                        append(text)
                    } else {
                        // The text is split around the match. For example, "请阅读《协议》后继续" with
                        // linkTitle "《协议》" at index 3 gives "请阅读", then the styled "《协议》", then
                        // "后继续".
                        append(text.substring(0, linkStart))
                        withStyle(SpanStyle(color = SettingsLinkText)) { append(linkTitle) }
                        append(text.substring(linkStart + linkTitle.length))
                    }
                },
                modifier = Modifier.fillMaxWidth().cozeClickable(onClick = onLinkClick),
                color = SettingsSecondaryText,
                style = CozeTokens.Typography.sm14,
            )
        },
        buttons = listOf(
            AlertButton(text = cancelText, role = AlertButtonRole.Cancel, onClick = onCancel),
            AlertButton(text = confirmText, role = AlertButtonRole.Confirm, onClick = onConfirm),
        ),
    )
}
