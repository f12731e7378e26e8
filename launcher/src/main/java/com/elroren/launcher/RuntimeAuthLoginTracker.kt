/*
 * Turns login-screen events into analytics reports: sign-up and passport events go to a
 * CozeTracker and, once bound, to a CozeSlardarReporter, while render and visual-diagnostic events
 * go only to the CozeLogger. The mutable login method, new-device flag and login type are set
 * through updateLoginParams and filled into every later action and authenticated-user report until
 * resetLoginParams restores the defaults. Tracker calls run in coroutines launched on the injected
 * scope, while Slardar calls run inline on the caller's thread. Both paths swallow reporting
 * failures but rethrow cancellation.
 */
package com.elroren.launcher

import com.elroren.domain.auth.UserInfo
import com.elroren.feature.auth.AuthLoginTracker
import com.elroren.feature.auth.AuthPhoneFlow
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.tracker.CozeTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RuntimeAuthLoginTracker(
    private val tracker: CozeTracker,
    private val logger: CozeLogger,
    private val scope: CoroutineScope,
    private var slardarReporter: CozeSlardarReporter? = null,
) : AuthLoginTracker {
    private var loginMethod: String = ""
    /**
     * Set to -1 until updateLoginParams supplies a flag or after a reset, and to 1 or 0 otherwise;
     * it is sent as text in is_new_device.
     */
    private var isNewDevice: Int = -1
    private var loginType: String = "passport"
    /**
     * Not cleared by resetLoginParams, so the environment bound last stays in effect.
     */
    private var slardarEnvironment: String = ""

    /**
     * A null argument leaves its field unchanged, so callers can update one value at a time. A
     * blank type falls back to "passport"; for example, isNew = false stores 0.
     */
    override fun updateLoginParams(
        method: String?,
        isNew: Boolean?,
        type: String?,
    ) {
        if (method != null) loginMethod = method
        if (isNew != null) isNewDevice = if (isNew) 1 else 0
        if (type != null) loginType = type.ifBlank { "passport" }
    }

    fun bindSlardarReporter(
        reporter: CozeSlardarReporter,
        environment: String = "",
    ) {
        slardarReporter = reporter
        slardarEnvironment = environment
    }

    /**
     * Sends five show actions in a fixed order. The first three force login_type "passport"
     * whatever the stored type is, and the last omits component_title.
     */
    override fun reportLoginShow() {
        reportLoginAction("show", "login_button", "login_phone", "手机号登录", loginTypeOverride = "passport")
        reportLoginAction("show", "login_button", "login_douyin", "抖音登录", loginTypeOverride = "passport")
        reportLoginAction("show", "login_button", "login_feishu", "飞书登录", loginTypeOverride = "passport")
        reportLoginAction("show", "button", "more_login", "其他登录方式")
        reportLoginAction("show", "login_checkbox", "login_agreement")
    }

    override fun reportAuthenticatedUser(userInfo: UserInfo) {
        // A blank user id skips both the Tea and Slardar reports entirely.
        if (userInfo.userId.isBlank()) return
        // The match is case-insensitive and ignores surrounding spaces. For example, " Debug "
        // becomes "debug" and then "cn-boe", and any unlisted value, including an empty one, maps
        // to "cn-release".
        val normalizedEnvironment =
            when (slardarEnvironment.trim().lowercase()) {
                "inhouse", "cn-inhouse" -> "cn-inhouse"
                "boe", "cn-boe", "debug" -> "cn-boe"
                else -> "cn-release"
            }
        // Only evaluated when an active-time snapshot exists; a missing active time marks a new user.
        val isNewActiveTimeUser =
            userInfo.hasUserActiveTimeSnapshot.takeIf { it }?.let { userInfo.activeTime.isNullOrBlank() }
        // Slardar params carry environment but no user_id. Tea params carry user_id but no
        // environment. new_user appears in either only when isNewUser is non-null.
        val slardarParams =
            buildMap {
                put("result", "success")
                put("is_inhouse", (normalizedEnvironment == "cn-inhouse").toString())
                put("environment", normalizedEnvironment)
                put("growth_deepevent", "1")
                put("login_method", loginMethod)
                put("login_type", loginType.ifBlank { "passport" })
                put("method", loginMethod.toSignUpMethod())
                userInfo.isNewUser?.let { put("new_user", it.toString()) }
            }
        val teaParams =
            buildMap {
                put("result", "success")
                put("is_inhouse", (normalizedEnvironment == "cn-inhouse").toString())
                put("user_id", userInfo.userId)
                userInfo.isNewUser?.let { put("new_user", it.toString()) }
                put("growth_deepevent", "1")
                put("login_method", loginMethod)
                put("login_type", loginType.ifBlank { "passport" })
                put("method", loginMethod.toSignUpMethod())
            }

        // Both maps are built before the Tea launch, so later updateLoginParams calls cannot
        // change an event that is already queued.
        reportTeaSafely(SIGN_UP_FRONT, teaParams)
        reportSlardarSafely { it.event(PASSPORT_USER_LOGIN, categories = slardarParams) }

        // Only an explicit true fires here. A missing snapshot gives null, and a snapshot with
        // activeTime "2" gives false.
        if (isNewActiveTimeUser == true) {
            reportTeaSafely(
                SIGN_UP_FRONT_NEW_USER,
                buildMap {
                    put("result", "success")
                    put("is_inhouse", (normalizedEnvironment == "cn-inhouse").toString())
                    put("user_id", userInfo.userId)
                    put("new_user", "true")
                    put("growth_deepevent", "1")
                    put("login_type", loginType.ifBlank { "passport" })
                    put("method", "oauth")
                },
            )
            // The "+" keeps every Slardar param but replaces method with "oauth", whatever the
            // sign-up method mapped to.
            reportSlardarSafely { it.event(PASSPORT_NEW_USER, categories = slardarParams + mapOf("method" to "oauth")) }
        }
    }

    override fun reportPhoneLoginPageRender(
        phoneFlow: AuthPhoneFlow,
        brandHeaderRendered: Boolean,
    ) {
        logger.log(
            level = CozeLogLevel.Info,
            tag = TAG,
            message =
                "event=phone_login_page_render " +
                    "phone_flow=${phoneFlow.name.lowercase()} " +
                    "input_step=true " +
                    "brand_header_rendered=$brandHeaderRendered",
        )
    }

    /**
     * Override arguments win over the stored fields. The four nullable component and error fields
     * are left out of the map when null rather than sent as empty values. The same map goes to Tea
     * asynchronously and to Slardar synchronously.
     */
    override fun reportLoginAction(
        actionType: String,
        component: String?,
        componentType: String?,
        componentTitle: String?,
        loginMethodOverride: String?,
        loginTypeOverride: String?,
        errorCode: String?,
    ) {
        val params =
            buildMap {
                put("action_type", actionType)
                put("login_method", loginMethodOverride ?: loginMethod)
                put("is_new_device", isNewDevice.toString())
                put("growth_deepevent", "1")
                put("login_type", loginTypeOverride ?: loginType.ifBlank { "passport" })
                put("path", LOGIN_PATH)
                component?.let { put("component", it) }
                componentType?.let { put("component_type", it) }
                componentTitle?.let { put("component_title", it) }
                errorCode?.let { put("error_code", it) }
            }
        reportTeaSafely(SIGN_UP_ACTION, params)
        reportSlardarSafely { it.event(PASSPORT_LOGIN_LOG, categories = params) }
    }

    override fun reportAccountLoginVisualDiagnostics(
        field: String,
        haloPaint: String,
        haloInsetDp: Float,
        haloStrokeDp: Float,
        haloAlpha: Float,
        innerBorderDp: Float,
        titleFontSizeSp: Float,
        accountPrefixFontSizeSp: Float,
        accountPrefixFontWeight: Int,
    ) {
        // Uses exact float equality, so a halo alpha of 0.1500001f already makes ionic_match
        // false.
        val matchesIonicTarget =
            haloPaint == EXPECTED_HALO_PAINT &&
                haloInsetDp == EXPECTED_HALO_INSET_DP &&
                haloStrokeDp == EXPECTED_HALO_STROKE_DP &&
                haloAlpha == EXPECTED_HALO_ALPHA &&
                innerBorderDp == EXPECTED_INNER_BORDER_DP &&
                titleFontSizeSp == EXPECTED_TITLE_FONT_SIZE_SP &&
                accountPrefixFontSizeSp == EXPECTED_ACCOUNT_PREFIX_FONT_SIZE_SP &&
                accountPrefixFontWeight == EXPECTED_ACCOUNT_PREFIX_FONT_WEIGHT
        // Logging errors are discarded here; only cancellation escapes to the caller.
        runCatching {
            logger.log(
                level = CozeLogLevel.Info,
                tag = TAG,
                message =
                    "event=account_login_visual_diagnostics " +
                        "scene=team_employee_login " +
                        "field=$field " +
                        "halo_paint=$haloPaint " +
                        "halo_inset_dp=$haloInsetDp " +
                        "halo_stroke_dp=$haloStrokeDp " +
                        "halo_alpha=$haloAlpha " +
                        "inner_border_dp=$innerBorderDp " +
                        "title_font_size_sp=$titleFontSizeSp " +
                        "account_prefix_font_size_sp=$accountPrefixFontSizeSp " +
                        "account_prefix_font_weight=$accountPrefixFontWeight " +
                        "expected_halo_paint=$EXPECTED_HALO_PAINT " +
                        "expected_halo_inset_dp=$EXPECTED_HALO_INSET_DP " +
                        "expected_halo_stroke_dp=$EXPECTED_HALO_STROKE_DP " +
                        "expected_halo_alpha=$EXPECTED_HALO_ALPHA " +
                        "expected_inner_border_dp=$EXPECTED_INNER_BORDER_DP " +
                        "expected_title_font_size_sp=$EXPECTED_TITLE_FONT_SIZE_SP " +
                        "expected_account_prefix_font_size_sp=$EXPECTED_ACCOUNT_PREFIX_FONT_SIZE_SP " +
                        "expected_account_prefix_font_weight=$EXPECTED_ACCOUNT_PREFIX_FONT_WEIGHT " +
                        "ionic_match=$matchesIonicTarget",
            )
        }.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Resets only the three login fields; the Slardar reporter and environment survive across
     * logins.
     */
    override fun resetLoginParams() {
        loginMethod = ""
        isNewDevice = -1
        loginType = "passport"
    }

    /**
     * Maps stored login methods to the reported sign-up method. For example, "one_key_login"
     * becomes "phone" and "org" becomes "volcengine", while unknown values, including an empty
     * string, pass through unchanged.
     */
    private fun String.toSignUpMethod(): String =
        when (this) {
            "phone",
            "one_key_login",
            -> "phone"
            "douyin" -> "douyin"
            "feishu" -> "feishu"
            "org",
            "volcano",
            -> "volcengine"
            "team" -> "password"
            else -> this
        }

    private fun reportTeaSafely(
        event: String,
        params: Map<String, String>,
    ) {
        // Fire-and-forget: the caller never waits for or sees tracking failures, and events are
        // lost if the scope is already cancelled.
        scope.launch {
            try {
                tracker.track(event, params)
            } catch (e: CancellationException) {
                throw e
            } catch (error: Throwable) {
                // Failures while logging a tracking error are themselves swallowed, so a broken
                // logger cannot crash the launched coroutine.
                try {
                    logger.log(CozeLogLevel.Error, TAG, "Tea tracking failed event=$event", error)
                } catch (e: CancellationException) {
                    throw e
                } catch (logError: Throwable) {
                    // Logging failures are ignored.
                }
            }
        }
    }

    // Swallows reporter failures but keeps cancellation propagating.
    private inline fun reportSlardarSafely(block: (CozeSlardarReporter) -> Unit) {
        // Runs on the caller's thread because the function is inline and not launched. A null
        // reporter makes the block a no-op.
        try {
            slardarReporter?.let(block)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
        }
    }

    private companion object {
        const val TAG = "RuntimeAuthLoginTracker"
        const val SIGN_UP_FRONT = "sign_up_front"
        const val SIGN_UP_FRONT_NEW_USER = "sign_up_front_new_user"
        const val SIGN_UP_ACTION = "sign_up_action"
        const val PASSPORT_USER_LOGIN = "PASSPORT_USER_LOGIN"
        const val PASSPORT_NEW_USER = "PASSPORT_NEW_USER"
        const val PASSPORT_LOGIN_LOG = "PASSPORT_LOGIN_LOG"
        const val LOGIN_PATH = "/login"
        /**
         * Target values that reportAccountLoginVisualDiagnostics compares against and echoes
         * beside the measured ones in its log line.
         */
        const val EXPECTED_HALO_PAINT = "SpreadFill"
        const val EXPECTED_HALO_INSET_DP = 3f
        const val EXPECTED_HALO_STROKE_DP = 0f
        const val EXPECTED_HALO_ALPHA = 0.15f
        const val EXPECTED_INNER_BORDER_DP = 1f
        const val EXPECTED_TITLE_FONT_SIZE_SP = 24f
        const val EXPECTED_ACCOUNT_PREFIX_FONT_SIZE_SP = 16f
        const val EXPECTED_ACCOUNT_PREFIX_FONT_WEIGHT = 400
    }
}
