package com.elroren.web.android

import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.allowsNavigation
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebUrl

/**
 * Both checks must pass: the URL has exactly the source origin, and the plan allows navigating to
 * it.
 */
internal fun allowsAndroidLocationObservation(
    policy: WebExecutionPlan.TrustedDocument,
    sourceOrigin: WebOrigin,
    url: WebUrl,
): Boolean = sourceOrigin == url.origin && policy.allowsNavigation(url)

private fun WebOrigin.asRootWebUrl(): WebUrl = checkNotNull(WebUrl.parse("$this/")) {
    "WebOrigin must form a valid root URL"
}
