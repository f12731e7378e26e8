/*
 * Six lifecycle values held in the status field of DeploymentApplication.
 */
package com.elroren.domain.deployment

/** 应用生命周期状态。 */
enum class DeploymentApplicationStatus {
    Pending,
    Active,
    Stopped,
    Archived,
    Deleted,
    Unknown,
}
