/*
 * Builds web page configs for the help center and its feedback page from the remote config the
 * settings repository returns. Both suspend methods go through loadConfig, which maps the
 * repository Result through a builder. The main page accepts the remote URL and headers only when
 * the URL passes a host check and then rewrites its theme parameter, while the feedback page
 * always uses a fixed URL and takes only headers from the remote.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.domain.settings.HelpCenterWebViewConfig
import com.elroren.web.contract.PresentedWebPageConfig
import java.util.concurrent.CancellationException
import com.elroren.web.contract.AnnieXChildPage
import com.elroren.web.contract.AnnieXPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.policy.WebUrl

class HelpCenterWebPageProvider(
    private val repository: AppSettingsRepository,
) {
    suspend fun create(darkTheme: Boolean): Result<PresentedWebPageConfig> =
        loadConfig { config ->
            createHelpCenterPresentedPageConfig(config, darkTheme)
        }

    suspend fun createFeedback(darkTheme: Boolean): Result<PresentedWebPageConfig> =
        loadConfig { config ->
            createHelpCenterFeedbackPresentedPageConfig(config, darkTheme)
        }

    private suspend fun loadConfig(
        createConfig: (HelpCenterWebViewConfig) -> PresentedWebPageConfig,
    ): Result<PresentedWebPageConfig> =
        try {
            // Result.map rethrows whatever the builder throws, so the catches below also cover
            // errors raised while building the page config, not only errors from the repository.
            repository.getHelpCenterConfig().map(createConfig)
        } catch (e: CancellationException) {
            // Cancellation must reach the calling coroutine instead of becoming a failed result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}

private const val DefaultHelpCenterUrl: String =
    "https://helpdesk.provider.example/sites/standalone/helpcenter/home-aweme/index.html?biz_id=107&hide_nav_bar=1&ske=1"
private const val HelpCenterAssistantUrl = "https://code.app.example/h5/assistant"
private const val HelpCenterCustomerServiceUrl = "https://kefu-im.provider.example/im/summon_falcon/prod/index.html"
private const val HelpCenterFeedbackUrl =
    "https://helpdesk.provider.example/sites/standalone/helpcenter/feedback/index.html?" +
        "biz_id=107&is_full_screen=1&feedback_source=helpcenter_btn&hide_nav_bar=1&should_full_screen=1"
private val HelpCenterEntryId: WebEntryId = WebEntryId("settings.help_center")
private val HelpCenterFeedbackEntryId: WebEntryId = WebEntryId("rating_prompt.feedback")

fun createHelpCenterPresentedPageConfig(
    remote: HelpCenterWebViewConfig?,
    darkTheme: Boolean,
): PresentedWebPageConfig {
    // An untrusted remote config is ignored entirely, headers included.
    val trustedRemote = remote?.takeIf { it.url.isTrustedHelpCenterUrl() }
    // A missing, blank or rejected remote URL falls back to the default; the remote URL is trimmed
    // first, and the theme rewrite applies to whichever URL is chosen.
    return PresentedWebPagePresets.annieXPage(
        AnnieXPageConfig(
            entryId = HelpCenterEntryId,
            url = trustedRemote
                ?.url
                ?.trim()
                .orEmpty()
                .ifBlank { DefaultHelpCenterUrl }
                .withHelpCenterTheme(darkTheme),
            initialHeaders = trustedRemote?.headers.orEmpty(),
            childPages = setOf(
                AnnieXChildPage(HelpCenterAssistantUrl),
                AnnieXChildPage(HelpCenterCustomerServiceUrl),
            ),
        ),
    )
}

/**
 * Unparseable input is rejected; otherwise it needs https, port 443 and a host that is the
 * helpdesk host or ends in ".app.example", so a.app.example passes while app.example and
 * notapp.example fail.
 */
private fun String.isTrustedHelpCenterUrl(): Boolean {
    val parsed = WebUrl.parse(trim()) ?: return false
    return parsed.origin.scheme == "https" &&
        parsed.origin.port == 443 &&
        (
            parsed.origin.host == "helpdesk.provider.example" ||
                parsed.origin.host == "help.app.example" ||
                parsed.origin.host.endsWith(".app.example")
            )
}

/**
 * Always uses the fixed feedback URL; only headers come from the remote config, and they are empty
 * when it is null.
 */
fun createHelpCenterFeedbackPresentedPageConfig(
    remote: HelpCenterWebViewConfig?,
    darkTheme: Boolean,
): PresentedWebPageConfig =
    PresentedWebPagePresets.annieXPage(
        AnnieXPageConfig(
            entryId = HelpCenterFeedbackEntryId,
            url = helpCenterFeedbackUrl(darkTheme),
            initialHeaders = remote?.headers.orEmpty(),
        ),
    )

// Replaces any existing "theme" query parameter and keeps the fragment at the end.
private fun String.withHelpCenterTheme(darkTheme: Boolean): String {
    // Holds the URL before the first '#', so query parsing never sees the fragment.
    val fragment = substringBefore('#')
    val queryParameters = fragment
        .substringAfter('?', "")
        .split('&')
        .filter(String::isNotEmpty)
        .filterNot { it.substringBefore('=').equals("theme", ignoreCase = true) }
        .let { if (darkTheme) it + "theme=dark" else it }
    return buildString {
        append(fragment.substringBefore('?'))
        if (queryParameters.isNotEmpty()) {
            append('?')
            append(queryParameters.joinToString("&"))
        }
        if (this@withHelpCenterTheme.contains('#')) {
            append('#')
            append(this@withHelpCenterTheme.substringAfter('#'))
        }
    }
}

/**
 * The fixed base already has a query, so the extras start with '&'; unlike the main page, the
 * theme is always explicit, with status_font_dark=0 for dark and 1 for light.
 */
private fun helpCenterFeedbackUrl(darkTheme: Boolean): String =
    HelpCenterFeedbackUrl +
        "&status_font_dark=${if (darkTheme) '0' else '1'}&from_helpcenter=1&theme=${if (darkTheme) "dark" else "light"}"
