/*
 * Names the three kinds a deployment chat draft can take.
 */
package com.elroren.feature.deployment

enum class DeploymentChatDraftKind {
    StartDeployment,
    CreatePage,
    ContinueManage,
}
