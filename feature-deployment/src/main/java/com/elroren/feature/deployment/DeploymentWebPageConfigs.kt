/*
 * Turns a deployment artifact URL into a presented web page config. It uses the isolated browser
 * preset under one fixed entry id shared by every artifact page.
 */
package com.elroren.feature.deployment

import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId

private val DeploymentArtifactEntryId = WebEntryId("deployment_artifact")

fun deploymentArtifactPresentedPageConfig(
    url: String,
): PresentedWebPageConfig =
    PresentedWebPagePresets.isolatedBrowserPage(
        entryId = DeploymentArtifactEntryId,
        url = url,
    )
