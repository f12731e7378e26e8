/*
 * Six application kinds held in DeploymentApplication.type, including an Unknown member.
 */
package com.elroren.domain.deployment

/**
 * 应用类型。
 */
enum class DeploymentApplicationType {
    Web,
    App,
    MiniProgram,
    Agent,
    Workflow,
    Unknown,
}
