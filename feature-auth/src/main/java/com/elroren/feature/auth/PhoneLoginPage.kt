/*
 * Runs a two-step phone verification screen: the user picks a country and types a number, then
 * enters a six-digit code sent to it. PhoneLoginPage keeps the step, number, code, resend
 * countdown and selector visibility in local state. Sending, logging in, agreement prompts and
 * feedback go to caller callbacks, and the page changes its own state only when a send callback
 * reports success. An effect submits a full code to onLogin, and the resend link stays disabled
 * while a one-second countdown runs down from 60. A bottom-sheet country selector overlays the
 * form, and a brand header that reports its own render appears only for one flow and operation.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.PhoneCountry
import com.elroren.domain.auth.filterPhoneCountries
import com.elroren.domain.auth.formatPhoneAddress
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.delay

/**
 * Hosts both steps inside LoginFormScaffold and the country selector above it. isSendingCode and
 * isVerifyingCode come from the caller and gate the button and auto-submit. onSendCode and
 * onResendSecurityPhoneBindingCode receive a completion callback, and state only advances when
 * that callback gets true.
 */
@Composable
fun PhoneLoginPage(
    phoneFlow: AuthPhoneFlow,
    volcanoPhoneOperation: VolcanoPhoneOperation,
    reportPageRender: (AuthPhoneFlow, Boolean) -> Unit,
    agreedToTerms: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onOpenAgreement: (String) -> Unit,
    isSendingCode: Boolean,
    isVerifyingCode: Boolean,
    onLogin: (String, String) -> Unit,
    onSendCode: (String, (Boolean) -> Unit) -> Unit,
    onResendSecurityPhoneBindingCode: (((Boolean) -> Unit) -> Unit)? = null,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    onRequireAgreement: (() -> Unit) -> Unit,
    onBack: () -> Unit,
) {
    // The prefix text and links in the agreement section depend only on phoneFlow.
    val agreement = phoneFlow.loginAgreementContent()
    // Only the Volcano flow with the DouyinRegistration operation gets the binding title. Every
    // other combination, including other Volcano operations, shows the login title.
    val title = if (phoneFlow == AuthPhoneFlow.Volcano && volcanoPhoneOperation == VolcanoPhoneOperation.DouyinRegistration) {
        "绑定手机号完成注册"
    } else {
        "手机号验证码登录"
    }
    // Keyed on phoneFlow and volcanoPhoneOperation, so changing either starts a fresh
    // PhoneLoginFlowState. This uses remember rather than rememberSaveable, so unlike the code,
    // countdown and selector flag below, it is not restored after the activity is recreated.
    var phoneState by remember(phoneFlow, volcanoPhoneOperation) { mutableStateOf(PhoneLoginFlowState()) }
    var verifyCode by rememberSaveable { mutableStateOf("") }
    // Holds the last code handed to onLogin, so the auto-submit effect never sends the same code
    // twice in a row. null means nothing has been submitted for the current entry.
    var submittedCode by rememberSaveable { mutableStateOf<String?>(null) }
    // Seconds left before resend is allowed. 0 enables the resend link, and any positive value
    // keeps the ticking effect running.
    var countdown by rememberSaveable { mutableIntStateOf(0) }
    var showCountrySelector by rememberSaveable { mutableStateOf(false) }
    // Recomputed on every recomposition. It is true only for Volcano with PhoneSmsLogin on the
    // Input step, so moving to Code hides the header.
    val showBrandHeader = shouldShowPhoneLoginBrandHeader(
        phoneFlow = phoneFlow,
        volcanoPhoneOperation = volcanoPhoneOperation,
        step = phoneState.step,
    )
    // Clears the code, submittedCode and countdown along with the step. Without this, returning to
    // number entry and sending again could leave a stale countdown or a code matching
    // submittedCode.
    val resetToNumberStep = {
        phoneState = phoneState.backToInput()
        verifyCode = ""
        submittedCode = null
        countdown = 0
    }
    // Reads the address before calling onSendCode, so the success callback records the number that
    // was actually sent even if the field changes while the request runs. The lambda is also
    // handed to onRequireAgreement as a continuation.
    val sendPhoneCode = {
        val verificationAddress = phoneState.phoneInput.e164Address
        onSendCode(verificationAddress) { succeeded ->
            if (succeeded) {
                // Reached only on success. A failed send leaves the page on Input with the typed
                // number intact.
                phoneState = phoneState.codeSent(verificationAddress)
                verifyCode = ""
                submittedCode = null
                // Setting 60 starts the countdown effect. For example, 60 ticks to 0 in about a
                // minute, after which the resend link is enabled.
                countdown = 60
            }
        }
    }

    // Ticks by relaunching: each decrement changes the key, which cancels this run and starts a
    // new one one second later. Any outside write, such as a reset to 0 or a restart at 60,
    // cancels the pending tick, so two countdowns never run at once.
    LaunchedEffect(countdown) {
        if (countdown <= 0) return@LaunchedEffect
        delay(1_000)
        countdown -= 1
    }
    // Reports a render with false only on Input when the header is hidden; PhoneLoginBrandHeader
    // reports the header case with true. Because step is a key, going back from Code to Input
    // reports again.
    LaunchedEffect(phoneFlow, phoneState.step, showBrandHeader) {
        if (phoneState.step == PhoneLoginStep.Input && !showBrandHeader) {
            reportPageRender(phoneFlow, false)
        }
    }
    // Submits automatically once a full code is entered, at most once per code.
    LaunchedEffect(verifyCode, isVerifyingCode) {
        when {
            // Any code shorter than six characters clears submittedCode. Deleting a digit and
            // retyping the same code therefore submits it again.
            verifyCode.length < 6 -> submittedCode = null
            // Does nothing while verification is in flight or when this exact code was already
            // sent. When isVerifyingCode turns false the effect reruns, but submittedCode still
            // matches, so a rejected code is not resent on its own.
            isVerifyingCode || submittedCode == verifyCode -> Unit
            else -> {
                submittedCode = verifyCode
                // Logs in against the address stored when the code was sent, not the current
                // contents of the number field.
                onLogin(phoneState.verificationAddress, verifyCode)
            }
        }
    }

    // On the Code step, back returns to number entry and clears code state. On Input it leaves
    // through the caller's onBack.
    LoginFormScaffold(
        onBack = {
            if (phoneState.step == PhoneLoginStep.Code) {
                resetToNumberStep()
            } else {
                onBack()
            }
        },
    ) {
        when (phoneState.step) {
            PhoneLoginStep.Input -> {
                if (showBrandHeader) {
                    PhoneLoginBrandHeader(
                        phoneFlow = phoneFlow,
                        reportPageRender = reportPageRender,
                    )
                    Spacer(Modifier.height(40.dp))
                }
                Text(
                    title,
                    modifier = Modifier.fillMaxWidth().offset(y = 3.dp),
                    textAlign = TextAlign.Center,
                    style = LoginFormTitleStyle,
                )
                Spacer(Modifier.height(33.5.dp))
                // The clear button appears only while the number is non-empty. The country prefix
                // toggles the selector overlay drawn at the end of this function.
                LoginTextField(
                    value = phoneState.phoneInput.localNumber,
                    onValueChange = { phoneState = phoneState.withLocalNumber(it) },
                    placeholder = "请输入手机号",
                    keyboardType = KeyboardType.Phone,
                    prefix = {
                        PhoneLoginCountryPrefix(
                            countryCode = phoneState.phoneInput.countryCode,
                            isExpanded = showCountrySelector,
                            onClick = { showCountrySelector = !showCountrySelector },
                        )
                    },
                    trailing = if (phoneState.phoneInput.localNumber.isNotEmpty()) {
                        { PhoneLoginClearButton(onClick = { phoneState = phoneState.withLocalNumber("") }) }
                    } else {
                        null
                    },
                )
                Spacer(Modifier.height(20.dp))
                // Enabled for any non-blank number while no send is running. Validity is checked
                // on click: an invalid number shows an error, agreement sends at once, and
                // otherwise sendPhoneCode goes to onRequireAgreement.
                LoginActionButton(
                    text = if (isSendingCode) "发送中..." else "下一步",
                    variant = LoginButtonVariant.Primary,
                    enabled = !isSendingCode && phoneState.phoneInput.localNumber.isNotBlank(),
                    onClick = {
                        if (!phoneState.phoneInput.isValid) {
                            showFeedback(
                                AuthFeedbackKind.Error,
                                "无效的手机号码",
                            )
                        } else if (agreedToTerms) {
                            sendPhoneCode()
                        } else {
                            // Hands sendPhoneCode to the caller so the caller decides whether and
                            // when it runs after the agreement prompt.
                            onRequireAgreement(sendPhoneCode)
                        }
                    },
                )
                Spacer(Modifier.height(20.dp))
                AgreementSection(
                    checked = agreedToTerms,
                    onAgreedChange = onAgreedChange,
                    onOpenAgreement = onOpenAgreement,
                    prefixText = agreement.prefixText,
                    agreements = agreement.agreements,
                )
            }
            PhoneLoginStep.Code -> {
                Text(
                    "输入 6 位数验证码",
                    modifier = Modifier.fillMaxWidth().offset(y = 3.5.dp),
                    textAlign = TextAlign.Center,
                    style = LoginFormTitleStyle,
                )
                Spacer(Modifier.height(12.dp))
                // Shows the number the code went to, formatted from the stored address rather than
                // the editable input.
                Text(
                    "验证码已发送至 ${formatPhoneAddress(phoneState.verificationAddress)}",
                    modifier = Modifier.fillMaxWidth().offset(y = 3.dp),
                    color = loginText5,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(62.5.dp))
                OtpInputRow(
                    code = verifyCode,
                    onCodeChange = { verifyCode = it },
                )
                Spacer(Modifier.height(20.5.dp))
                // The clickable is enabled only when countdown is 0, and the label shows the
                // remaining seconds while it runs. For example, at 42 it shows the seconds suffix
                // in the grey colour and ignores taps.
                Text(
                    text = if (countdown > 0) "重新获取 (${countdown}s)" else "重新获取",
                    modifier = Modifier.fillMaxWidth().clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = countdown == 0,
                        onClick = {
                            val restartCountdown = {
                                verifyCode = ""
                                submittedCode = null
                                countdown = 60
                            }
                            if (onResendSecurityPhoneBindingCode != null) {
                                // When the caller supplies this binding resend callback, it
                                // replaces onSendCode and is given no address. On success either
                                // path clears the code and submittedCode and restarts the
                                // countdown at 60.
                                onResendSecurityPhoneBindingCode { succeeded ->
                                    if (succeeded) {
                                        restartCountdown()
                                    }
                                }
                            } else {
                                // Resends to the stored verificationAddress, so the number cannot
                                // change between the first send and a resend. A failed resend
                                // leaves the code and the zero countdown as they were.
                                onSendCode(phoneState.verificationAddress) { succeeded ->
                                    if (succeeded) {
                                        restartCountdown()
                                    }
                                }
                            }
                        },
                    ),
                    color = if (countdown > 0) loginText3 else loginPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                )
                // Takes the remaining height of the scaffold's column, keeping the code step's
                // content at the top.
                Spacer(Modifier.weight(1f))
            }
        }
    }
    // Drawn after the scaffold so it covers the form. Picking a country replaces only the country
    // code in phoneState and closes the sheet.
    PhoneCountrySelector(
        visible = showCountrySelector,
        selectedCountryCode = phoneState.phoneInput.countryCode,
        onSelect = {
            phoneState = phoneState.withCountryCode(it.countryCode)
            showCountrySelector = false
        },
        onDismiss = { showCountrySelector = false },
    )
}

/**
 * Returns before any state is remembered while hidden, so the search query leaves composition on
 * close and starts empty on each reopen. The scrim dismisses on tap, while the panel swallows taps
 * so they do not reach it.
 */
@Composable
private fun PhoneCountrySelector(
    visible: Boolean,
    selectedCountryCode: String,
    onSelect: (PhoneCountry) -> Unit,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    var query by remember { mutableStateOf("") }
    // Filtered again on every recomposition as the query changes. An empty result shows the
    // not-found message instead of the list.
    val sections = filterPhoneCountries(query)
    // The full-screen translucent scrim closes the selector on any tap outside the panel, with no
    // ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.32f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss,
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(560.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(loginBgColor)
                // Consumes taps on the panel so they do not dismiss the selector.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {},
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = 24.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("选择国家或地区", style = loginPanelTitleStyle)
                // The close icon calls the same onDismiss as the scrim.
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onDismiss,
                        ),
                    tint = loginText1,
                )
            }
            LoginTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = "搜索国家、地区或区号",
                modifier = Modifier.padding(horizontal = loginHorizontalPadding),
                prefix = {
                    Icon(
                        imageVector = CozeIcons.search,
                        contentDescription = null,
                        tint = loginText3,
                    )
                },
            )
            Spacer(Modifier.height(12.dp))
            if (sections.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("未找到相关国家或地区", color = loginText3, fontSize = 14.sp, lineHeight = 20.sp)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentPadding = PaddingValues(
                        start = loginHorizontalPadding,
                        top = 0.dp,
                        end = loginHorizontalPadding,
                        bottom = 24.dp,
                    ),
                ) {
                    // Each section emits a header item followed by its countries. Header keys use
                    // the section label, and row keys add the label to code and name, so a country
                    // listed in two sections still gets distinct keys.
                    sections.forEach { section ->
                        item(key = "country-section-${section.label}") {
                            PhoneCountrySectionLabel(section)
                        }
                        // selected compares dialing codes, so every country that shares the chosen
                        // countryCode shows the check mark.
                        items(
                            section.countries,
                            key = { "${section.label}-${it.code}-${it.name}" },
                        ) { country ->
                            PhoneCountryRow(
                                country = country,
                                selected = country.countryCode == selectedCountryCode,
                                onClick = { onSelect(country) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out one 48dp selectable row: the name takes the free width, then the dialing code, then a
 * check icon only when selected. Taps have no ripple.
 */
@Composable
internal fun PhoneCountryRow(
    country: PhoneCountry,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            country.name,
            modifier = Modifier.weight(1f),
            color = loginText1,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        Text(country.countryCode, color = loginText3, fontSize = 14.sp, lineHeight = 20.sp)
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = "已选择",
                modifier = Modifier.padding(start = 10.dp).size(18.dp),
                tint = loginText1,
            )
        }
    }
}

@Composable
private fun PhoneLoginBrandHeader(
    phoneFlow: AuthPhoneFlow,
    reportPageRender: (AuthPhoneFlow, Boolean) -> Unit,
) {
    // Runs once each time the header enters composition or phoneFlow changes, reporting a render
    // with true.
    LaunchedEffect(phoneFlow) {
        reportPageRender(phoneFlow, true)
    }
    Row(
        modifier = Modifier.fillMaxWidth()
            .semantics(mergeDescendants = true) {
                // Merges the two logos and divider into one accessibility node with a single
                // description.
                contentDescription = "火山引擎与扣子"
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        VolcanoBrandLogo(modifier = Modifier.width(98.dp).height(22.dp))
        Spacer(Modifier.width(12.dp))
        Box(Modifier.width(1.dp).height(12.dp).background(loginText1))
        Spacer(Modifier.width(12.dp))
        CozeBrandLogo(modifier = Modifier.width(57.dp).height(22.dp))
    }
}

/**
 * Decides both header visibility and which path reports the page render. For example, Volcano with
 * DouyinRegistration on Input returns false, so the page reports false and shows no header.
 */
internal fun shouldShowPhoneLoginBrandHeader(
    phoneFlow: AuthPhoneFlow,
    volcanoPhoneOperation: VolcanoPhoneOperation,
    step: PhoneLoginStep,
): Boolean = phoneFlow == AuthPhoneFlow.Volcano &&
    volcanoPhoneOperation == VolcanoPhoneOperation.PhoneSmsLogin &&
    step == PhoneLoginStep.Input
