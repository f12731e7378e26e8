package com.elroren.web.host

/**
 * The method check ignores case, and only Absent counts as no body, so empty Bytes or Unavailable
 * blocks lossless replay.
 */
public data class WebNavigationRequest(
    val targetUrl: String,
    val method: String = "GET",
    val headers: Map<String, String> = emptyMap(),
    val body: WebNavigationBody = WebNavigationBody.Absent,
    val isRedirect: Boolean = false,
    val canResumeOriginalRequest: Boolean = false,
) {
    /**
     * True only for a GET request without a body that is not a redirect,
     * i.e. one that can be replayed from its URL alone.
     */
    public val canReplayLosslessly: Boolean
        get() = method.equals("GET", ignoreCase = true) &&
            body == WebNavigationBody.Absent &&
            !isRedirect
}
