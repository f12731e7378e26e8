/*
 * Composable pieces and helpers for the account security and account-unregister settings screens.
 * AccountSecurityScreen gets its unregister entry from rememberAccountUnregisterEntryAction, which
 * owns a store, forwards the store's effects to the caller's callbacks, and passes a checking flag
 * and an open action down to AccountSecurityContent. Plain resolver functions turn Result values
 * into data-experience states and map a tapped text offset to a bind-phone agreement. The alert
 * composables and the small private helpers at the end set MutableState<Boolean> flags and
 * dispatch UnregisterIntent values to an UnregisterStore.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.settings.UnregisterNoticeItem
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.theme.CozeTokens
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.ui.architecture.FeatureStoreOwner
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.auth.UserInfo
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTheme

@Composable
private fun BindPhoneAgreementRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onAgreementClick: (String, String) -> Unit,
) {
    val agreementText = bindPhoneAgreementText(
        mutedColor = SettingsTertiaryText,
        linkColor = SettingsPrimaryText,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CozeCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            size = CheckboxSize.Small,
            shape = CircleShape,
            modifier = Modifier.padding(4.dp),
        )
        // A tap does something only if an annotation tagged "agreement" covers the tapped offset.
        // The callback then gets that annotation's item together with the full plain text. Taps
        // with no such annotation are ignored.
        ClickableText(
            text = agreementText,
            modifier = Modifier.padding(start = 8.dp, top = 3.5.dp),
                style = CozeTokens.Typography.xs12
                    .copy(fontWeight = CozeTokens.Weight.medium),
            onClick = { offset ->
                agreementText.getStringAnnotations(start = offset, end = offset)
                    .firstOrNull { it.tag == "agreement" }
                    ?.let { annotation ->
                        onAgreementClick(annotation.item, agreementText.text)
                    }
            },
        )
    }
}

@Composable
internal fun UnregisterNoticeItem(item: UnregisterNoticeItem) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = item.title,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16Medium.copy(lineHeight = 24.sp),
        )
        // A blank description, such as "" or "  ", emits no second Text at all. The spacedBy gap
        // therefore does not appear under the title.
        item.description.takeIf { it.isNotBlank() }?.let { description ->
            Text(
                text = description,
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14.copy(
                    lineHeight = 20.sp,
                    letterSpacing = 0.03.sp,
                ),
            )
        }
    }
}

@Composable
fun AccountSecurityScreen(
    authRepository: AuthRepository,
    onBack: () -> Unit,
    onOpenUnregister: () -> Unit,
    onShowMessage: (String) -> Unit,
) {
    // The returned action is rebuilt on each recomposition. Its checking value follows the store
    // state, so the screen disables or marks the entry while a check runs.
    val unregisterEntryAction = rememberAccountUnregisterEntryAction(
        authRepository = authRepository,
        onOpenUnregister = onOpenUnregister,
        onShowMessage = onShowMessage,
    )
    SettingsScaffold(
        title = "账号安全与管理",
        onBack = onBack,
    ) {
        AccountSecurityContent(
            unregisterChecking = unregisterEntryAction.checking,
            onOpenUnregister = unregisterEntryAction.open,
        )
    }
}

@Composable
fun AccountSecurityContent(
    unregisterChecking: Boolean,
    onOpenUnregister: () -> Unit
) {
    SettingsPageColumn(spacing = 20.dp) {
        SettingsList {
            AccountSecurityContentItems(
                unregisterChecking = unregisterChecking,
                onOpenUnregister = onOpenUnregister
            )
        }
    }
}

@Composable
fun rememberAccountUnregisterEntryAction(
    authRepository: AuthRepository,
    onOpenUnregister: () -> Unit,
    onShowMessage: (String) -> Unit
): AccountUnregisterEntryAction {
    val scope = rememberCoroutineScope()
    // A new store is created only when authRepository or the coroutine scope changes. Because the
    // DisposableEffect below is keyed on owner, the old owner is disposed whenever it is replaced.
    val owner = remember(authRepository, scope) {
        FeatureStoreOwner(AccountUnregisterEntryStore(scope, authRepository))
    }
    // Releases the store once this composable leaves the composition.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    val uiState by store.state.collectAsState()
    // These updated-state holders let the long-running effect collector below call the latest
    // callbacks. The collector itself does not restart when the caller passes new lambdas.
    val currentOpenUnregister by rememberUpdatedState(onOpenUnregister)
    val currentShowMessage by rememberUpdatedState(onShowMessage)
    // Collection restarts only when the store instance changes. OpenUnregister and ShowMessage are
    // the only effect cases handled here.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                AccountUnregisterEntryEffect.OpenUnregister -> currentOpenUnregister()
                is AccountUnregisterEntryEffect.ShowMessage -> currentShowMessage(effect.message)
            }
        }
    }
    // Remembering per store keeps the click lambda's identity stable across recompositions. It is
    // replaced only together with the store.
    val openUnregister = remember(store) {
        { store.dispatch(AccountUnregisterEntryIntent.OpenUnregister) }
    }
    return AccountUnregisterEntryAction(uiState.checking, openUnregister)
}

fun resolveDataExperienceLoadState(
    result: Result<Boolean>
): DataExperienceLoadState = result.fold(
    onSuccess = DataExperienceLoadState::Content,
    onFailure = { DataExperienceLoadState.Failure }
)

fun resolveDataExperienceUpdateResult(
    previous: Boolean,
    requested: Boolean,
    result: Result<Boolean>
): DataExperienceUpdateResult = if (result.isSuccess) {
    DataExperienceUpdateResult(DataExperienceLoadState.Content(requested))
} else {
    DataExperienceUpdateResult(
        DataExperienceLoadState.Content(previous),
        "设置更新失败，请重试"
    )
}

fun resolveBindPhoneAgreementAtOffset(
    text: AnnotatedString,
    offset: Int
): BindPhoneAgreement? {
    // Only offsets inside the text pass, from 0 to length-1. For a text of length 10, offset 10
    // returns null before any annotation is read.
    if (offset !in text.indices) return null
    // Every annotation with this tag across the whole text is fetched. The first one whose
    // half-open range [start, end) contains the offset supplies the url. If none matches, url is
    // null.
    val url = text.getStringAnnotations(
        tag = "bind_phone_agreement",
        start = 0,
        end = text.length
    ).firstOrNull { offset in it.start until it.end }?.item
    // The url is compared with the url of each entry in BindPhoneAgreements, and the first equal
    // entry is returned. If nothing matches, the result is null.
    return BindPhoneAgreements.firstOrNull { it.url == url }
}

@Composable
internal fun AssetAlert(onClose: () -> Unit) {
    UnregisterAlertContainer(
        title = "账号资产未结清",
        content = {
            Text(
                text = "当前账号仍有未结清的资产，请先处理完毕后再注销账号。",
                color = SettingsSecondaryText,
                style = CozeTokens.Typography.sm14
            )
        }
    ) {
        // This alert has a single button, and it only closes the alert through onClose.
        CozeButton(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            onClick = onClose
        ) {
            Text(text = "我知道了")
        }
    }
}

@Composable
internal fun VolcanoAlert(
    checking: Boolean,
    userInfo: UserInfo?,
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    UnregisterAlertContainer(
        title = "注销账号",
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
            ) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = CozeTheme.colorScheme.yellowLow1
                ) {
                    Text(
                        text = "当前账号：${userInfo?.userName.orEmpty()}",
                        modifier = Modifier.padding(CozeTokens.Spacing.s3),
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Text(
                    text = "该扣子账号属于火山注册账号，你需要先去火山平台操作注销该账号，再回到扣子平台删除账号。",
                    color = SettingsSecondaryText,
                    style = CozeTokens.Typography.sm14.copy(
                        lineHeight = 20.sp
                    )
                )
            }
        }
    ) {
        // While checking is true the confirm button shows its loading state and is disabled, and
        // its label switches to the in-progress text. The close button below stays enabled in both
        // cases.
        CozeButton(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            loading = checking,
            enabled = !checking,
            onClick = onConfirm
        ) {
            Text(text = if (checking) "检测中..." else "我已完成火山账号注销")
        }
        CozeButton(
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Large,
            onClick = onClose
        ) {
            Text(text = "我知道了")
        }
    }
}

/**
 * Sets the given flag to false through the shared setter.
 */
private fun unregisterScreenLambda34Lambda33(state: MutableState<Boolean>) {
    unregisterScreenLambda20(state, false)
}

/**
 * Sets the given flag to false through the shared setter.
 */
private fun unregisterScreenLambda36Lambda35(state: MutableState<Boolean>) {
    unregisterScreenLambda23(state, false)
}

private fun unregisterScreenLambda38Lambda37(store: UnregisterStore, state: MutableState<Boolean>) {
    // Ignore repeated taps while a recheck is already running.
    if (unregisterScreenLambda31(state)) return
    // The flag is set to true before the dispatch, so a second tap in the same window returns
    // early at the guard above. Nothing in this function sets the flag back to false.
    unregisterScreenLambda32(state, true)
    store.dispatch(UnregisterIntent.RecheckVolcano)
}

private fun unregisterScreenLambda40Lambda39(
    store: UnregisterStore,
    state: MutableState<Boolean>
) {
    // The flag is cleared before ContinueAfterVolcanoCancellation is dispatched. Any state read
    // the store triggers therefore already sees false.
    unregisterScreenLambda26(state, false)
    store.dispatch(UnregisterIntent.ContinueAfterVolcanoCancellation)
}

// Keeps only the digits of the input, cut to maxLength.
private fun bindPhoneOtpInputRowLambda96Lambda95Lambda94(
    onValue: (String) -> Unit,
    maxLength: Int,
    input: String
) {
    // Kotlin's Char.isDigit accepts any Unicode decimal digit, not only ASCII 0-9. For example,
    // input "12-3a45" with maxLength 4 filters to "12345" and is sent as "1234". A negative
    // maxLength makes take throw IllegalArgumentException.
    var filtered = StringBuilder()
    for (char in input) {
        if (char.isDigit()) {
            filtered.append(char)
        }
    }
    onValue(filtered.toString().take(maxLength))
}

/**
 * Writing state.value notifies any composition that reads this flag, so it recomposes.
 */
private fun unregisterScreenLambda20(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun unregisterScreenLambda23(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun unregisterScreenLambda26(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reads the flag's current value. The recheck guard above uses it to skip a repeated tap.
 */
private fun unregisterScreenLambda31(state: MutableState<Boolean>): Boolean = state.value

private fun unregisterScreenLambda32(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
