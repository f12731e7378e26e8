/*
 * Collects a connector's credentials or its browser authorization in bottom panels, and shows an
 * alert when a cloud phone plugin is added before any cloud phone exists. The credential sheet
 * keeps the typed values in a map that lives only while the same requirement is shown. It builds
 * one text field per declared field from that map and hands the trimmed map to onSubmit. In every
 * sheet the caller's submitting flag both locks the inputs and drives the button's loading state,
 * so the caller must clear it when the request ends.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

/**
 * Asks for the credential fields a connector needs. Submit is enabled once every required field is
 * filled and no submission runs; a field's help link opens through onOpenHelp.
 */
@Composable
fun McpCredentialConnectionSheet(
    requirement: ExtensionConnectionRequirement,
    icons: ExtensionStoreIcons,
    submitting: Boolean,
    onOpenHelp: (String) -> Unit,
    onSubmit: (Map<String, String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on requirement, so a new requirement starts with an empty map; a field not typed into
    // yet has no entry and reads as an empty string.
    val values = remember(requirement) { mutableStateMapOf<String, String>() }
    // Optional fields never block submission, and a required field counts only once it holds a
    // non-blank character. For example, required "token" holding "  " keeps this false. A
    // requirement with no fields makes it true at once.
    val complete = requirement.fields.all { !it.required || values[it.key].orEmpty().isNotBlank() }
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("mcp-credential-sheet"),
        title = "填写连接信息",
        showClose = true,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Fields appear in the requirement's order and are all disabled while submitting;
            // secret fields mask their text, but the stored value is unmasked.
            requirement.fields.forEach { field ->
                OutlinedTextField(
                    value = values[field.key].orEmpty(),
                    onValueChange = { values[field.key] = it },
                    modifier = Modifier.fillMaxWidth().testTag("mcp-credential-field-${field.key}"),
                    label = { Text(if (field.required) "${field.label} *" else field.label) },
                    placeholder = { Text(field.placeholder) },
                    singleLine = true,
                    enabled = !submitting,
                    visualTransformation = if (field.secret) PasswordVisualTransformation() else VisualTransformation.None,
                )
                // The help line appears only when there is help text, a help URL, or both.
                if (field.helpText.isNotBlank() || field.helpUrl.isNotBlank()) {
                    // Only a non-blank URL makes the line clickable, so text-only help stays
                    // inert.
                    Row(
                        modifier = Modifier.then(
                            if (field.helpUrl.isNotBlank()) Modifier.clickable { onOpenHelp(field.helpUrl) } else Modifier,
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A URL without help text still gets a fixed fallback label, coloured as a
                        // link; plain help text uses the muted colour.
                        Text(
                            field.helpText.ifBlank { "如何获取" },
                            style = CozeTokens.Typography.xs12,
                            color = if (field.helpUrl.isNotBlank()) ExtensionTheme.linkText else ExtensionTheme.mutedText,
                        )
                        // The arrow marks only the linked case.
                        if (field.helpUrl.isNotBlank()) {
                            Spacer(Modifier.width(2.dp))
                            Icon(icons.arrowUpRight, contentDescription = null, modifier = Modifier.size(12.dp), tint = ExtensionTheme.linkText)
                        }
                    }
                }
            }
            // Every declared key is sent, with optional untouched fields as empty strings and all
            // values trimmed. For example, "  abc " is sent as "abc". If two fields share a key,
            // associate keeps one entry, and both fields show the same value.
            CozeButton(
                onClick = { onSubmit(requirement.fields.associate { it.key to values[it.key].orEmpty().trim() }) },
                modifier = Modifier.fillMaxWidth().testTag("mcp-credential-submit"),
                size = ButtonSize.Large,
                enabled = complete && !submitting,
                loading = submitting,
            ) {
                Text("连接")
            }
        }
    }
}

/** Asks to authorize [extension] in the browser; the button reads authorizeLabel. */
@Composable
fun McpOAuthConnectionSheet(
    extension: ExtensionSummary,
    icons: ExtensionStoreIcons,
    submitting: Boolean,
    authorizeLabel: String,
    renderExtensionImage: @Composable (String, Modifier, (@Composable () -> Unit)?) -> Unit,
    onAuthorize: () -> Unit,
    onDismiss: () -> Unit,
) {
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("mcp-oauth-sheet"),
        title = "授权连接",
        showClose = true,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The icon URL goes to the caller's renderer with a 56dp rounded clip; the plug icon
            // is the fallback the renderer may draw instead.
            renderExtensionImage(extension.iconUrl, Modifier.size(56.dp).clip(RoundedCornerShape(14.dp))) {
                Icon(icons.plug, contentDescription = null, modifier = Modifier.size(28.dp), tint = ExtensionTheme.mutedText)
            }
            Text(extension.name, style = CozeTokens.Typography.base16Medium, color = ExtensionTheme.primaryText)
            Text("授权后 Agent 才能使用该 MCP 的工具", style = CozeTokens.Typography.sm14, color = ExtensionTheme.mutedText)
            // onAuthorize is passed through unchanged; while submitting, the button is disabled
            // and shows loading, so repeated taps do not start a second authorization.
            CozeButton(
                onClick = onAuthorize,
                modifier = Modifier.fillMaxWidth().testTag("mcp-oauth-authorize"),
                size = ButtonSize.Large,
                enabled = !submitting,
                loading = submitting,
            ) {
                Text(authorizeLabel)
            }
        }
    }
}

/** Tells that a cloud phone must be set up before its plugin can be added. */
@Composable
internal fun CloudPhoneSetupAlert(onDismiss: () -> Unit) {
    // The only button calls the same onDismiss as dismissing the alert, so the caller sees a
    // single way out.
    CozeAlert(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("cloud-phone-setup-alert"),
        title = "请先添加云手机",
        message = "使用云手机插件前，请先在设备管理中添加云手机。",
        buttons = listOf(AlertButton(text = "知道了", role = AlertButtonRole.Confirm, onClick = onDismiss)),
    )
}
