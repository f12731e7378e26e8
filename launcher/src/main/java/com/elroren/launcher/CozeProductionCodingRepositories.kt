package com.elroren.launcher

import com.elroren.data.coding.CozeCodingChatRepository
import com.elroren.data.coding.CozeCodingCommitHistoryRepository
import com.elroren.data.coding.CozeCodingDeployRepository
import com.elroren.data.coding.CozeCodingImportProjectRepository
import com.elroren.data.coding.CozeCodingProjectRepository
import com.elroren.data.deployment.CozeDeploymentApplicationRepository

/**
 * Bundles the coding and deployment repositories as one value; being a data class, copy() swaps
 * one repository and equality checks all six.
 */
data class CozeProductionCodingRepositories(
    val project: CozeCodingProjectRepository,
    val importProject: CozeCodingImportProjectRepository,
    val chat: CozeCodingChatRepository,
    val commitHistory: CozeCodingCommitHistoryRepository,
    val deploy: CozeCodingDeployRepository,
    val applicationDeployment: CozeDeploymentApplicationRepository,
)
