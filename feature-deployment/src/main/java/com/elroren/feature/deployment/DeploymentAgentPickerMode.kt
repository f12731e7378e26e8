/*
 * Picker modes pairing create or continue with a deployment or a page.
 */
package com.elroren.feature.deployment

enum class DeploymentAgentPickerMode {
    CreateDeployment,
    CreatePage,
    ContinueDeployment,
    ContinuePage,
}
