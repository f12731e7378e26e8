/*
 * Turns project, secret and deploy service calls into the domain deploy model, and sends
 * collaborator deploy notices. Each public operation runs inside resultPreservingCancellation, so
 * failures come back as Result.failure and coroutine cancellation is rethrown. Before calling a
 * deploy endpoint, an operation reads the project through getVibeProject, via requireOwner or
 * loadDeployAccess, to check the caller's role. It then checks the numeric response code and maps
 * wire types into domain records. Creating and redeploying first load dev and prod secrets in
 * parallel, merge them with dev entries winning, and have the permission service seal them before
 * the create request goes out. Top-level helpers build create requests, clamp resource ranges,
 * read creation ids and render epoch values as UTC text.
 */
package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectRequest
import com.elroren.api.coze_coding_ide.ProjectProjectSymbol
import com.elroren.api.coze_coding_ide.ProjectSendNoticeRequest
import com.elroren.api.coze_coding_ide.ProjectVibeProjectMemberRole
import com.elroren.api.coze_coding_ide.ProjectVibeProjectType
import com.elroren.api.deploy_api.CommonDeployArtifactType
import com.elroren.api.deploy_api.CommonDeployConnectorAppStatus
import com.elroren.api.deploy_api.CommonDeployConnectorAuditStatus
import com.elroren.api.deploy_api.CommonDeployDeployConfigCard
import com.elroren.api.deploy_api.CommonDeployDeployStageLabel
import com.elroren.api.deploy_api.CommonDeployDeployStatus
import com.elroren.api.deploy_api.CommonDeployDomainVisitStatus
import com.elroren.api.deploy_api.CommonDeployProjectType
import com.elroren.api.deploy_api.CommonDeployServiceStatus
import com.elroren.api.deploy_api.DeployApiApi
import com.elroren.api.deploy_api.PublicDeployCancelDeployHistoryRequest
import com.elroren.api.deploy_api.PublicDeployCreateDeployHistoryRequest
import com.elroren.api.deploy_api.PublicDeployDeployDetail
import com.elroren.api.deploy_api.PublicDeployDeployStage
import com.elroren.api.deploy_api.PublicDeployDeployTarget
import com.elroren.api.deploy_api.PublicDeployDomainRelated
import com.elroren.api.deploy_api.PublicDeployGetAuthStatusRequest
import com.elroren.api.deploy_api.PublicDeployGetDeployConfigData
import com.elroren.api.deploy_api.PublicDeployGetDeployConfigRequest
import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryData
import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryRequest
import com.elroren.api.deploy_api.PublicDeployGetDeployUnitRequest
import com.elroren.api.deploy_api.PublicDeployGetMPICPStatusRequest
import com.elroren.api.deploy_api.PublicDeployListDeployHistoryRequest
import com.elroren.api.deploy_api.PublicDeployMPICPStatus
import com.elroren.api.deploy_api.PublicDeployPauseDeployUnitRequest
import com.elroren.api.deploy_api.PublicDeployResumeDeployUnitRequest
import com.elroren.api.deploy_api.PublicDeployRollbackDeployHistoryRequest
import com.elroren.api.deploy_api.PublicDeployStopDeployUnitRequest
import com.elroren.api.permission_api.EncryptProjectSecretRequest2
import com.elroren.api.permission_api.ListProjectSecretRequest2
import com.elroren.api.permission_api.OpenapiEncryptSecrets
import com.elroren.api.permission_api.OpenapiListProjectSecretResponseData
import com.elroren.api.permission_api.OpenapiProjectType
import com.elroren.api.permission_api.OpenapiSearchEnv
import com.elroren.api.permission_api.PermissionApiApi
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployArtifact
import com.elroren.domain.coding.CodingDeployArtifactType
import com.elroren.domain.coding.CodingDeployChannel
import com.elroren.domain.coding.CodingDeployCloudDevice
import com.elroren.domain.coding.CodingDeployConnector
import com.elroren.domain.coding.CodingDeployConnectorAppStatus
import com.elroren.domain.coding.CodingDeployConnectorAuditStatus
import com.elroren.domain.coding.CodingDeployCreationResult
import com.elroren.domain.coding.CodingDeployDomain
import com.elroren.domain.coding.CodingDeployDomainVisitStatus
import com.elroren.domain.coding.CodingDeployHistoryPage
import com.elroren.domain.coding.CodingDeployMethod
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployProjectType
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRecordChannel
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingDeployResourceOption
import com.elroren.domain.coding.CodingDeployStage
import com.elroren.domain.coding.CodingDeployStageLabel
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.domain.coding.CodingDeployTarget
import com.elroren.domain.coding.CodingDeployVersion
import com.elroren.domain.coding.CodingProductionServiceState
import com.elroren.domain.coding.CodingProjectType
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import com.elroren.api.deploy_api.CommonDeployConnectorConfig
import com.elroren.api.deploy_api.CommonDeployDeployConfig
import com.elroren.api.deploy_api.CommonDeployDeployConfigRange
import com.elroren.api.deploy_api.CommonDeployInt32Range
import com.elroren.api.deploy_api.PublicDeployCreateDeployHistoryData
import com.elroren.api.permission_api.OpenapiCredProvider
import com.elroren.api.permission_api.OpenapiEncryptSecret
import com.elroren.api.permission_api.OpenapiEncryptSecretKeyType
import com.elroren.api.permission_api.OpenapiSecret
import com.elroren.api.permission_api.OpenapiSecretKeyType
import com.elroren.domain.coding.CodingDeployIntRange
import com.elroren.domain.coding.CodingDeployResourceRange

/**
 * Holds no mutable state, so calls can overlap; every result depends only on the injected clients
 * and the optional hooks. The deployTimeFormatter default returns the raw string, or an empty
 * string for null, so timestamps stay unformatted unless a caller supplies a formatter. The
 * optional suspend hooks default to null. The logger is used only to warn about a failed
 * production secret load, and a null logger skips that warning.
 */
class CozeCodingDeployRepository(
    internal val deployApi: DeployApiApi,
    private val permissionApi: PermissionApiApi,
    private val ideApi: CozeCodingIdeApi,
    private val deployTimeFormatter: (String?) -> String = { value -> value.orEmpty() },
    internal val loadLatestCommitHash: (suspend (projectId: String) -> String?)? = null,
    internal val loadDeployVersions: (suspend (projectId: String) -> List<CodingDeployVersion>)? = null,
    internal val loadCloudDevices: (suspend () -> Result<List<CodingDeployCloudDevice>>)? = null,
    internal val loadMaxDeployCpuMilli: (suspend () -> Double?)? = null,
    private val logger: CozeLogger? = null,
) : CodingDeployRepository {
    // Reports whether the caller is the owner or a collaborator. Failures from the project lookup,
    // a bad code or a missing role become a failed Result instead of an exception.
    override suspend fun getDeployAccess(projectId: String): Result<CodingDeployAccess> {
        return resultPreservingCancellation {
            loadDeployAccess(projectId)
        }
    }

    // Works in two steps: it resolves access, then posts the notice with the fixed
    // CollaborationDeploy type. The ownership check comes first so that owners never reach
    // sendNotice.
    override suspend fun sendCollaborationDeployNotice(projectId: String): Result<Unit> {
        return resultPreservingCancellation {
            val access = loadDeployAccess(projectId)
            // An owner fails here with IllegalStateException, which the wrapper returns as a
            // failed Result. Only the Collaborator branch of CodingDeployAccess passes.
            check(access is CodingDeployAccess.Collaborator) {
                "仅项目协作者可发送部署提醒"
            }
            val response = ideApi.sendNotice(
                ProjectSendNoticeRequest(
                    projectId = projectId,
                    noticeType = CollaborationDeployNoticeType,
                ),
            ).getOrThrow()
            // Uses the project-style check, so a response with no code at all also counts as a
            // failure.
            response.code.ensureProjectSuccess(response.msg, "消息发送失败，请稍后再试")
        }
    }

    // Only owners get the page; requireOwner throws for collaborators before any deploy data is
    // loaded. The project type it returns, which may be null, is passed on unchanged.
    override suspend fun getDeployPage(projectId: String): Result<CodingDeployPage> {
        return resultPreservingCancellation {
            val projectType = requireOwner(projectId)
            // The page is built by loadDeployPage, in the form CodingDeployPage takes.
            loadDeployPage(projectId, projectType)
        }
    }

    // The pageToken is forwarded as given. The caller passes the nextPageToken from the previous
    // page to continue, and each page asks for at most DeployHistoryPageSize records.
    override suspend fun getDeployHistoryPage(
        projectId: String,
        pageToken: String,
    ): Result<CodingDeployHistoryPage> {
        return resultPreservingCancellation {
            requireOwner(projectId)
            val response = deployApi.publicListDeployHistory(
                PublicDeployListDeployHistoryRequest(
                    projectId = projectId,
                    pageToken = pageToken,
                    pageSize = DeployHistoryPageSize,
                ),
            ).getOrThrow()
            response.code.ensureSuccess(response.msg, "部署历史加载失败")
            val data = response.data
            // A missing data block yields an empty page. A blank nextPageToken becomes null, and
            // hasMore is true only when the server sends true explicitly, so a null flag stops
            // paging.
            CodingDeployHistoryPage(
                histories = data?.deployHistoryList.orEmpty().map { item -> item.toDomainRecord() },
                nextPageToken = data?.nextPageToken?.takeIf { it.isNotBlank() },
                hasMore = data?.hasMore == true,
            )
        }
    }

    // Two different failures are possible here: a non-success code fails with the server message
    // or a fallback, and a successful response without data fails with a separate not-found
    // message.
    override suspend fun getDeployDetail(projectId: String, deployId: String): Result<CodingDeployRecord> {
        return resultPreservingCancellation {
            requireOwner(projectId)
            val data = deployApi.publicGetDeployHistory(
                req = PublicDeployGetDeployHistoryRequest(
                    projectId = projectId,
                    deployHistoryId = deployId,
                ),
            )
                .getOrThrow()
                .also { response -> response.code.ensureSuccess(response.msg, "部署详情加载失败") }
                .data
                ?: error("部署详情不存在")
            data.toDomainRecord()
        }
    }

    // The order of steps matters: the role check, then secret sealing, then request building. A
    // collaborator is rejected before any secrets are fetched. buildCreateDeployRequest throws for
    // a blank commit or the Cloud method, and those errors arrive only after the secrets have been
    // sealed.
    override suspend fun createDeploy(
        projectId: String,
        commitHash: String?,
        deployConfig: CodingDeployResourceConfig,
        connectorIds: List<String>,
        deployMethod: CodingDeployMethod,
        computerId: String?,
    ): Result<CodingDeployCreationResult> {
        return resultPreservingCancellation {
            val projectType = requireOwner(projectId)
            // Secrets are loaded and sealed on every create call rather than cached, so the deploy
            // picks up the current values in both dev and prod.
            val encryptedSecrets = encryptProjectSecrets(projectId, projectType)
            val response = deployApi.publicCreateDeployHistory(
                buildCreateDeployRequest(
                    projectId = projectId,
                    commitHash = commitHash,
                    deployConfig = deployConfig,
                    connectorIds = connectorIds,
                    sealedSecrets = encryptedSecrets,
                    deployMethod = deployMethod,
                    computerId = computerId,
                ),
            ).getOrThrow()
            response.code.ensureSuccess(response.msg, "部署任务创建失败")
            // The server can answer with a new deploy id or with the id of one already in
            // progress. toCreationResult tells these apart and fails when neither id is usable.
            response.data.toCreationResult()
        }
    }

    override suspend fun cancelDeploy(projectId: String, deployId: String): Result<Unit> {
        return resultPreservingCancellation {
            requireOwner(projectId)
            val response = deployApi.publicCancelDeployHistory(
                PublicDeployCancelDeployHistoryRequest(
                    projectId = projectId,
                    deployHistoryId = deployId,
                ),
            ).getOrThrow()
            response.code.ensureSuccess(response.msg, "取消部署失败")
        }
    }

    // Reuses only the record's commit hash. The request carries no deployConfig and no connector
    // configs, so those fields are left at the request's defaults.
    override suspend fun redeploy(
        projectId: String,
        record: CodingDeployRecord,
    ): Result<CodingDeployCreationResult> {
        return resultPreservingCancellation {
            val projectType = requireOwner(projectId)
            // A blank commit fails here, before the secret services are called.
            val commitHash = record.commitHash.takeIf { it.isNotBlank() }
                ?: error("当前部署缺少 commit，无法重新部署")
            val encryptedSecrets = encryptProjectSecrets(projectId, projectType)
            val response = deployApi.publicCreateDeployHistory(
                PublicDeployCreateDeployHistoryRequest(
                    projectId = projectId,
                    encryptEnvVariable = encryptedSecrets,
                    commitHash = commitHash,
                ),
            ).getOrThrow()
            response.code.ensureSuccess(response.msg, "重新部署失败")
            response.data.toCreationResult()
        }
    }

    // Returns the id of the new deploy history entry that the rollback creates, not the target id
    // that was passed in. The database is never rolled back, because rollbackDatabase is fixed to
    // false.
    override suspend fun rollbackDeploy(projectId: String, deployId: String): Result<String> {
        return resultPreservingCancellation {
            requireOwner(projectId)
            val data = deployApi.publicRollbackDeployHistory(
                req = PublicDeployRollbackDeployHistoryRequest(
                    projectId = projectId,
                    targetDeployHistoryId = deployId,
                    rollbackDatabase = false,
                ),
            )
                .getOrThrow()
                .also { response -> response.code.ensureSuccess(response.msg, "回滚部署失败") }
                .data
                ?: error("回滚部署成功但缺少部署记录")
            // Both a null data block and a blank new id end in the same error message, so the
            // caller cannot tell these two cases apart.
            data.newDeployHistoryId?.takeIf { it.isNotBlank() }
                ?: error("回滚部署成功但缺少部署记录")
        }
    }

    override suspend fun pauseService(projectId: String, deployId: String): Result<Unit> {
        return resultPreservingCancellation {
            requireOwner(projectId)
            val response = deployApi.publicPauseDeployUnit(
                PublicDeployPauseDeployUnitRequest(
                    projectId = projectId,
                    deployHistoryId = deployId,
                ),
            ).getOrThrow()
            response.code.ensureSuccess(response.msg, "暂停服务失败")
        }
    }

    override suspend fun resumeService(projectId: String, deployId: String): Result<Unit> {
        return resultPreservingCancellation {
            requireOwner(projectId)
            val response = deployApi.publicResumeDeployUnit(
                PublicDeployResumeDeployUnitRequest(
                    projectId = projectId,
                    deployHistoryId = deployId,
                ),
            ).getOrThrow()
            response.code.ensureSuccess(response.msg, "恢复服务失败")
        }
    }

    override suspend fun stopService(projectId: String, deployId: String): Result<Unit> {
        return resultPreservingCancellation {
            requireOwner(projectId)
            val response = deployApi.publicStopDeployUnit(
                PublicDeployStopDeployUnitRequest(
                    projectId = projectId,
                    deployHistoryId = deployId,
                ),
            ).getOrThrow()
            response.code.ensureSuccess(response.msg, "停止服务失败")
        }
    }

    // Flattens one history entry into a CodingDeployRecord, turning every null string into an
    // empty one and every null list into an empty list. Enum fields go through name-based valueOf
    // mappers, so each wire enum must keep constant names that match its domain enum; an unmatched
    // name makes valueOf throw. In getDeployHistoryPage and getDeployDetail, that exception
    // surfaces as a failed Result.
    internal fun PublicDeployGetDeployHistoryData.toDomainRecord(): CodingDeployRecord {
        // The short hash prefers the server's value. Otherwise it takes the first 7 characters of
        // the full hash, so "abcdef1234" gives "abcdef1". With no hash at all it is an empty
        // string.
        val shortHash = commitHashShort?.takeIf { it.isNotBlank() }
            ?: commitHash?.take(7).orEmpty()
        val connectors = connectorDataList.orEmpty().map { connector ->
            CodingDeployConnector(
                connectorId = connector.connectorId.orEmpty(),
                connectorName = connector.connectorName.orEmpty(),
                shareLink = connector.shareLink.orEmpty(),
                auditStatus = connector.auditStatus.toDomainAuditStatus(),
                relatedId = connector.relatedId.orEmpty(),
                appStatus = connector.appStatus.toDomainAppStatus(),
                reason = connector.reason.orEmpty(),
            )
        }
        // createdAtText keeps the raw server value, while createdAt holds the text produced by the
        // injected formatter.
        val createdTime = formatTime(createdAt)
        return CodingDeployRecord(
            id = deployHistoryId.orEmpty(),
            projectId = projectId.orEmpty(),
            commitHash = commitHash.orEmpty(),
            commitHashShort = shortHash,
            status = status.toDomainStatus(),
            projectType = (projectType ?: generalProjectType).toDomainDeployProjectType(),
            createdAtText = createdAt.orEmpty(),
            createdAt = createdTime,
            version = version?.takeIf { it.isNotBlank() } ?: shortHash.ifBlank { "--" },
            canRollback = canRollback == true,
            domainList = domainList.orEmpty(),
            domains = domainInfoList.orEmpty().map { domain ->
                CodingDeployDomain(
                    domain = domain.domain.orEmpty(),
                    domainDisplay = domain.domainDisplay.orEmpty(),
                    createdAt = domain.createdAt.orEmpty(),
                    activeDefault = domain.isActiveDefaultDomain == true,
                    visitStatus = domain.visitStatus.toDomainVisitStatus(),
                )
            },
            mobileArtifacts = mobileArtifactList.orEmpty().map { artifact ->
                CodingDeployArtifact(
                    type = artifact.artifactType.toDomainArtifactType(),
                    artifactUrl = artifact.artifactUrl.orEmpty(),
                    size = artifact.size.orEmpty(),
                )
            },
            connectors = connectors,
            channels = deployDetail.orEmpty().map { channel -> channel.toDomainChannel(connectors) },
            stages = stageList.orEmpty().map { stage -> stage.toDomainStage() },
            deployLogUrl = deployLogUrl.orEmpty(),
        )
    }

    // Connectors are built before channels so that each channel can link to one of them. Only mini
    // program targets get a connector id, so a Default or null target leaves connector null
    // without searching. Example: a WechatMini target looks for id "10000127", or for the first
    // connector whose name contains its platform name.
    private fun PublicDeployDeployDetail.toDomainChannel(
        connectors: List<CodingDeployConnector>,
    ): CodingDeployRecordChannel {
        val connectorId = target.getConnectorId()
        // Matches by connector id, or by the platform name inside the connector name.
        val connector = connectorId?.let {
            connectors.firstOrNull { connector ->
                connector.connectorId == it || connector.connectorName.contains(target.getPlatformName().orEmpty())
            }
        }
        return CodingDeployRecordChannel(
            target = target.toDomainTarget(),
            status = status.toDomainStatus(),
            stages = stageList.orEmpty().map { stage -> stage.toDomainStage() },
            deployLogUrl = deployLogUrl.orEmpty(),
            deployLogKey = deployLogKey.orEmpty(),
            connector = connector,
        )
    }

    internal suspend fun loadDeployUnitStatus(projectId: String): CommonDeployServiceStatus? {
        return resultPreservingCancellation {
            val response = deployApi.publicGetDeployUnit(
                req = PublicDeployGetDeployUnitRequest(projectId = projectId),
            ).getOrThrow()
            response.code.ensureSuccess(response.msg, "生产环境状态加载失败")
            response.data?.deployUnit?.serviceStatus
        }
            .getOrNull()
    }

    // Queries the fixed channel list one channel at a time, not in parallel. Each channel has its
    // own try scope, so one channel failing does not hide the others.
    internal suspend fun loadMiniProgramChannels(projectId: String): List<CodingDeployChannel> {
        // The ICP record lookup runs only when the channel is authorized and has a bound related
        // id. An authorized response with a blank related id is treated as unauthorized and skips
        // the second call.
        return MiniProgramChannels.map { (connectorId, connectorName) ->
            resultPreservingCancellation {
                val authData = deployApi.publicGetAuthStatus(
                    req = PublicDeployGetAuthStatusRequest(
                        projectId = projectId,
                        connectorId = connectorId,
                    ),
                )
                    .getOrThrow()
                    .also { response ->
                        response.code.ensureSuccess(response.msg, "$connectorName 授权状态加载失败")
                    }
                    .data
                val relatedId = authData?.boundRelatedId.orEmpty()
                // Both conditions are required, because relatedId is passed as appId to the ICP
                // status request.
                val authed = authData?.isAuthorized == true && relatedId.isNotBlank()
                if (authed) {
                    val status = deployApi.publicGetMPICPStatus(
                        req = PublicDeployGetMPICPStatusRequest(
                            projectId = projectId,
                            appId = relatedId,
                            connectorId = connectorId,
                        ),
                    )
                        .getOrThrow()
                        .also { response ->
                            response.code.ensureSuccess(response.msg, "$connectorName 备案状态加载失败")
                        }
                        .data
                    CodingDeployChannel(
                        connectorId = connectorId,
                        label = connectorName,
                        authorized = true,
                        icpRecorded = status?.status == PublicDeployMPICPStatus.Recorded,
                        authorizationUrl = authData?.authUrl.orEmpty(),
                    )
                } else {
                    CodingDeployChannel(
                        connectorId = connectorId,
                        label = connectorName,
                        authorized = false,
                        icpRecorded = false,
                        authorizationUrl = authData?.authUrl.orEmpty(),
                    )
                }
            }.getOrElse { throwable ->
                CodingDeployChannel(
                    connectorId = connectorId,
                    label = connectorName,
                    authorized = false,
                    icpRecorded = false,
                    errorMessage = throwable.message ?: "$connectorName 配置加载失败",
                )
            }
        }
    }

    // A blank commit hash is sent as null, so the server falls back to its own choice of commit. A
    // successful response with no data becomes an empty config object, and callers then see the
    // local defaults through the mappers below.
    internal suspend fun loadDeployConfig(
        projectId: String,
        currentLatestCommitHash: String?,
    ): PublicDeployGetDeployConfigData {
        val response = deployApi.publicGetDeployConfig(
            req = PublicDeployGetDeployConfigRequest(
                projectId = projectId,
                commitHash = currentLatestCommitHash?.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        response.code.ensureSuccess(response.msg, "部署配置加载失败")
        return response.data ?: PublicDeployGetDeployConfigData()
    }

    // Only Skill projects send a project type to the encrypt call; any other type, or null, sends
    // null.
    private suspend fun encryptProjectSecrets(projectId: String, projectType: CodingProjectType?): String {
        val secrets = loadProjectSecretsForEncryption(projectId)
        val response = permissionApi.encryptProjectSecret(
            EncryptProjectSecretRequest2(projectId, toOpenapiProjectType(projectType), secrets),
        ).getOrThrow()
        response.code.ensureSuccess(response.msg, "部署环境变量加密失败")
        return response.data?.sealedSecrets.orEmpty()
    }

    // Dev and prod lists load concurrently inside coroutineScope. A dev failure is not caught:
    // await rethrows it, coroutineScope cancels the prod load, and the whole seal step fails. A
    // prod failure is turned into an empty response, so sealing continues with dev entries only.
    private suspend fun loadProjectSecretsForEncryption(projectId: String): OpenapiEncryptSecrets = coroutineScope {
        // The dev load has no Result wrapper, so any error it raises ends the encryption and,
        // through it, the create or redeploy.
        val devDeferred = async { loadProjectSecretData(projectId, OpenapiSearchEnv.Dev) }
        val prodDeferred = async {
            resultPreservingCancellation { loadProjectSecretData(projectId, OpenapiSearchEnv.Prod) }
        }
        val devData = devDeferred.await()
        // Production secrets are optional: a failure is logged and treated as empty.
        val prodData = prodDeferred.await().getOrElse { throwable ->
            logger?.log(
                CozeLogLevel.Warn,
                TAG,
                "loadProdProjectSecrets failed projectId=$projectId error=${throwable::class.simpleName}",
                throwable,
            )
            OpenapiListProjectSecretResponseData()
        }
        // The dev list comes first in both merges, so when an id or provider name appears in both
        // environments the dev entry wins. Example: dev ids {a,b} and prod ids {b,c} give a,b from
        // dev plus c from prod.
        val secrets = mergeProjectSecrets(
            devData.projectSecrets?.secrets.orEmpty(),
            prodData.projectSecrets?.secrets.orEmpty(),
        ).map { secret -> secret.toEncryptSecret() }
        val credProviders = mergeCredentialProviders(
            devData.projectCredProviders.orEmpty(),
            prodData.projectCredProviders.orEmpty(),
        )
        OpenapiEncryptSecrets(secrets, credProviders)
    }

    // Lists one environment's secrets and providers. A success response with no data becomes an
    // empty response object, and a non-zero code throws.
    internal suspend fun loadProjectSecretData(
        projectId: String,
        env: OpenapiSearchEnv,
    ): OpenapiListProjectSecretResponseData {
        val response = permissionApi.listProjectSecret(
            ListProjectSecretRequest2(env, projectId, true),
        ).getOrThrow()
        response.code.ensureSuccess(response.msg, "环境变量加载失败")
        return response.data ?: OpenapiListProjectSecretResponseData()
    }

    // Fills any field the server leaves null with the local defaults: 1 CPU, 2048 MB, 1 instance
    // and 100 concurrency. Instance and concurrency values arrive as Double and are truncated by
    // toInt, so 3.9 becomes 3.
    internal fun PublicDeployGetDeployConfigData.toDomainResourceConfig(): CodingDeployResourceConfig {
        return CodingDeployResourceConfig(
            cpu = cpu ?: DefaultDeployCpu,
            memoryMb = memoryMb ?: DefaultDeployMemoryMb,
            maxInstance = maxInstance?.toInt() ?: DefaultDeployMaxInstance,
            maxConcurrency = maxConcurrency?.toInt() ?: DefaultDeployMaxConcurrency,
        )
    }

    // Builds the selectable resource tiers. When the server sends no cards, a single card is built
    // from the current cpu and memory and marked as current, so the list is never empty at this
    // step.
    internal fun PublicDeployGetDeployConfigData.toResourceOptions(
        maxDeployCpuMilli: Double?,
    ): List<CodingDeployResourceOption> {
        // The ifEmpty branch runs both for a missing card list and for an empty one.
        val cards = configCardList.orEmpty()
            .ifEmpty {
                listOf(
                    CommonDeployDeployConfigCard(
                        description = "当前部署配置",
                        cpu = cpu,
                        memoryMb = memoryMb,
                        isCurrent = true,
                    ),
                )
            }
        val currentCpu = cpu ?: DefaultDeployCpu
        // The cap is given in milli-cores and converted to cores. It never drops below the current
        // CPU. Example: a cap of 2000 with a current CPU of 1.0 gives a cap of 2.0, and a cap of
        // 500 with a current CPU of 1.0 still gives 1.0.
        val maxCpu = maxDeployCpuMilli?.let { maxOf(it / 1000.0, currentCpu) }
        // Ids are list positions, so they change if the server reorders cards. Memory defaults to
        // 2048 MB per core, so a 0.5-core card without memory gets 1024. A card counts as current
        // when it is flagged, or when its cpu equals the config cpu, and that includes both being
        // null. Current cards always survive the filter, and no filtering happens without a cap.
        return cards.mapIndexed { index, card ->
            val cardCpu = card.cpu ?: DefaultDeployCpu
            CodingDeployResourceOption(
                id = index.toString(),
                cpu = cardCpu,
                memoryMb = card.memoryMb ?: (cardCpu * 2 * 1024),
                description = card.description.orEmpty(),
                current = card.isCurrent == true || card.cpu == cpu,
            )
        }.filter { option -> option.current || maxCpu == null || option.cpu <= maxCpu }
    }

    // Chooses in this order: the active default domain, then the system-assigned default, then the
    // first domain with non-blank display text. If nothing matches it returns an empty string. The
    // first two steps may return a blank name.
    internal fun PublicDeployGetDeployConfigData.activeDomain(): String {
        val domains = domainRelatedList.orEmpty()
        return domains.firstOrNull { domain -> domain.isActiveDefaultDomain == true }?.displayDomain()
            ?: domains.firstOrNull { domain -> domain.isSystemAssignedDefaultDomain == true }?.displayDomain()
            ?: domains.firstNotNullOfOrNull { domain -> domain.displayDomain().takeIf { it.isNotBlank() } }.orEmpty()
    }

    private fun PublicDeployDomainRelated.displayDomain(): String {
        return domainHostDisplay?.takeIf { it.isNotBlank() } ?: domainHost.orEmpty()
    }

    // The latest commit, when present, comes first with a 10-character label. History entries
    // follow in their given order, and entries without a commit are skipped.
    internal fun buildDeployVersions(
        latestCommitHash: String?,
        items: List<PublicDeployGetDeployHistoryData>,
    ): List<CodingDeployVersion> {
        return buildList {
            latestCommitHash?.takeIf { it.isNotBlank() }?.let { commit ->
                add(
                    CodingDeployVersion(
                        commitHash = commit,
                        label = commit.take(10),
                        description = "最新版本",
                    ),
                )
            }
            // A history label prefers the version, then the short hash, then 10 characters of the
            // full hash.
            items.forEach { history ->
                val commitHash = history.commitHash?.takeIf { it.isNotBlank() } ?: return@forEach
                add(
                    CodingDeployVersion(
                        commitHash = commitHash,
                        label = history.version?.takeIf { it.isNotBlank() }
                            ?: history.commitHashShort?.takeIf { it.isNotBlank() }
                            ?: commitHash.take(10),
                        description = formatTime(history.createdAt),
                    ),
                )
            }
        }.distinctBy { version -> version.commitHash }
    }

    // Maps the IDE project type. Any value not listed, and null, returns null, which later makes
    // toOpenapiProjectType send no type.
    internal fun ProjectVibeProjectType?.toDomainProjectType(): CodingProjectType? {
        return when (this) {
            ProjectVibeProjectType.GeneralWeb -> CodingProjectType.Web
            ProjectVibeProjectType.App -> CodingProjectType.Mobile
            ProjectVibeProjectType.WechatMiniProgram -> CodingProjectType.MiniApp
            ProjectVibeProjectType.Skill -> CodingProjectType.Skill
            else -> null
        }
    }

    // Maps the deploy service's project type. The list is exhaustive and has no else branch, so
    // adding a constant to the wire enum fails compilation until it is placed here. Agent,
    // Automation and General have no domain counterpart and give null.
    internal fun CommonDeployProjectType.toDomainProjectType(): CodingProjectType? {
        return when (this) {
            CommonDeployProjectType.WebApp,
            CommonDeployProjectType.GeneralWeb,
            CommonDeployProjectType.Games,
            -> CodingProjectType.Web
            CommonDeployProjectType.WechatMiniProgram -> CodingProjectType.MiniApp
            CommonDeployProjectType.App -> CodingProjectType.Mobile
            CommonDeployProjectType.Skill -> CodingProjectType.Skill
            CommonDeployProjectType.Agent,
            CommonDeployProjectType.Automation,
            CommonDeployProjectType.General,
            -> null
        }
    }

    // Infers the type from lowercase profile text joined with "_". Order decides ties: flavor
    // "wechat_mini" with kind "app" gives "wechat_mini_app", which matches "mini" before "app" and
    // so becomes MiniApp. Web is also chosen when no keyword matches but the config has an active
    // domain.
    internal fun PublicDeployGetDeployConfigData.toDomainProjectType(): CodingProjectType? {
        val raw = listOfNotNull(profileFlavor, profileKind)
            .joinToString("_")
            .lowercase()
        return when {
            "mini" in raw -> CodingProjectType.MiniApp
            "skill" in raw -> CodingProjectType.Skill
            "mobile" in raw || "app" in raw || "android" in raw || "ios" in raw -> CodingProjectType.Mobile
            "web" in raw || activeDomain().isNotBlank() -> CodingProjectType.Web
            else -> null
        }
    }

    // PreDeploy has no domain status, so it is reported as null, the same as a missing status.
    private fun CommonDeployDeployStatus?.toDomainStatus(): CodingDeployStatus? {
        return when (this) {
            CommonDeployDeployStatus.Pending -> CodingDeployStatus.Pending
            CommonDeployDeployStatus.Running -> CodingDeployStatus.Running
            CommonDeployDeployStatus.Succeeded -> CodingDeployStatus.Succeeded
            CommonDeployDeployStatus.Failed -> CodingDeployStatus.Failed
            CommonDeployDeployStatus.Canceled -> CodingDeployStatus.Canceled
            CommonDeployDeployStatus.Interrupted -> CodingDeployStatus.Interrupted
            CommonDeployDeployStatus.PreDeploy,
            null,
            -> null
        }
    }

    // Name-based mapping, so it only works while CodingDeployProjectType has a constant with the
    // same name as every wire constant that reaches it.
    private fun CommonDeployProjectType?.toDomainDeployProjectType(): CodingDeployProjectType? {
        return this?.let { CodingDeployProjectType.valueOf(name) }
    }

    private fun CommonDeployArtifactType?.toDomainArtifactType(): CodingDeployArtifactType? {
        return this?.let { CodingDeployArtifactType.valueOf(name) }
    }

    private fun CommonDeployConnectorAuditStatus?.toDomainAuditStatus(): CodingDeployConnectorAuditStatus? {
        return this?.let { CodingDeployConnectorAuditStatus.valueOf(name) }
    }

    private fun CommonDeployConnectorAppStatus?.toDomainAppStatus(): CodingDeployConnectorAppStatus? {
        return this?.let { CodingDeployConnectorAppStatus.valueOf(name) }
    }

    private fun CommonDeployDomainVisitStatus?.toDomainVisitStatus(): CodingDeployDomainVisitStatus? {
        return this?.let { CodingDeployDomainVisitStatus.valueOf(name) }
    }

    // Never returns null. Missing statuses, and states with no domain counterpart, all become
    // Unknown.
    internal fun CommonDeployServiceStatus?.toDomainServiceState(): CodingProductionServiceState {
        return when (this) {
            CommonDeployServiceStatus.Created -> CodingProductionServiceState.Created
            CommonDeployServiceStatus.Ready -> CodingProductionServiceState.Ready
            CommonDeployServiceStatus.Stopped -> CodingProductionServiceState.Stopped
            CommonDeployServiceStatus.Banned -> CodingProductionServiceState.Banned
            CommonDeployServiceStatus.Paused -> CodingProductionServiceState.Paused
            CommonDeployServiceStatus.OverdueShutdown,
            CommonDeployServiceStatus.ComputerDeleted,
            null,
            -> CodingProductionServiceState.Unknown
        }
    }

    private fun PublicDeployDeployTarget?.toDomainTarget(): CodingDeployTarget? {
        return this?.let { CodingDeployTarget.valueOf(name) }
    }

    private fun CommonDeployDeployStageLabel?.toDomainStageLabel(): CodingDeployStageLabel? {
        return this?.let { CodingDeployStageLabel.valueOf(name) }
    }

    private fun PublicDeployDeployStage.toDomainStage(): CodingDeployStage {
        return CodingDeployStage(
            label = stageLabel.toDomainStageLabel(),
            status = status.toDomainStatus(),
        )
    }

    // These ids match the two entries of MiniProgramChannels. If one list changes, the other must
    // change with it, or channels will stop linking to connectors.
    private fun PublicDeployDeployTarget?.getConnectorId(): String? {
        return when (this) {
            PublicDeployDeployTarget.WechatMini -> "10000127"
            PublicDeployDeployTarget.DouyinMini -> "10000126"
            PublicDeployDeployTarget.Default,
            null,
            -> null
        }
    }

    private fun PublicDeployDeployTarget?.getPlatformName(): String? {
        return when (this) {
            PublicDeployDeployTarget.WechatMini -> "微信"
            PublicDeployDeployTarget.DouyinMini -> "抖音"
            PublicDeployDeployTarget.Default,
            null,
            -> null
        }
    }

    // A missing code counts as success here; only a non-zero code fails.
    internal fun Double?.ensureSuccess(message: String?, fallback: String) {
        // Example: a code of 0.0 or null returns. A code of 1.0 with message "x" throws "x", and
        // with a blank message it throws the fallback.
        if (this == null || this == 0.0) return
        error(message?.takeIf { it.isNotBlank() } ?: fallback)
    }

    // Fetches the project, and fails unless the caller is its creator. The blank-id check comes
    // first, so no network call is made for an empty id. The mapped project type it returns may be
    // null, and callers pass it on to secret encryption.
    private suspend fun requireOwner(projectId: String): CodingProjectType? {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        val response = ideApi.getVibeProject(
            ProjectGetVibeProjectRequest(
                projectId = projectId,
                projectSymbol = ProjectProjectSymbol.ProjectSymbolVersion3,
            ),
        ).getOrThrow()
        response.code.ensureProjectSuccess(response.msg, "项目权限校验失败")
        // The when covers both roles with no else branch, so a new role constant forces this check
        // to be updated.
        when (response.data?.role ?: error("项目角色缺失")) {
            ProjectVibeProjectMemberRole.Creator -> Unit
            ProjectVibeProjectMemberRole.Collaborator -> error("项目协作者没有部署权限")
        }
        // The role was already checked, so only the project type is read here. Unmapped IDE types
        // give null.
        return response.data?.projectInfo?.projectType.toDomainProjectType()
    }

    // Performs the same request and checks as requireOwner, but returns the role as data instead
    // of rejecting collaborators. A missing creator nickname becomes an empty owner name.
    private suspend fun loadDeployAccess(projectId: String): CodingDeployAccess {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        val response = ideApi.getVibeProject(
            ProjectGetVibeProjectRequest(
                projectId = projectId,
                projectSymbol = ProjectProjectSymbol.ProjectSymbolVersion3,
            ),
        ).getOrThrow()
        response.code.ensureProjectSuccess(response.msg, "项目权限校验失败")
        val role = response.data?.role ?: error("项目角色缺失")
        return when (role) {
            ProjectVibeProjectMemberRole.Creator -> CodingDeployAccess.Owner
            ProjectVibeProjectMemberRole.Collaborator -> {
                CodingDeployAccess.Collaborator(
                    ownerName = response.data?.projectInfo?.creatorInfo?.nickname.orEmpty(),
                )
            }
        }
    }

    // Unlike ensureSuccess, a missing code is treated as a failure.
    private fun Double?.ensureProjectSuccess(message: String?, fallback: String) {
        if (this == 0.0) return
        error(message?.takeIf { it.isNotBlank() } ?: fallback)
    }

    // Unwraps a Result with a fallback, but rethrows a CancellationException held in it instead of
    // passing it to the fallback.
    private fun <T> Result<T>.getOrElsePreservingCancellation(block: (Throwable) -> T): T {
        val throwable = exceptionOrNull()
        if (throwable is CancellationException) throw throwable
        return getOrElse(block)
    }

    // Only Skill maps to an OpenAPI type; every other domain type, and null, sends null in the
    // encrypt request.
    private fun toOpenapiProjectType(type: CodingProjectType?): OpenapiProjectType? {
        return when (type) {
            CodingProjectType.Skill -> OpenapiProjectType.Skill
            else -> null
        }
    }

    // All time text in this class passes through the injected formatter, so changing the display
    // format means changing the constructor argument.
    private fun formatTime(value: String?): String {
        return deployTimeFormatter(value)
    }

    private companion object {
        const val TAG = "CozeCodingDeployRepository"
        const val CollaborationDeployNoticeType = "CollaborationDeploy"
        /**
         * Kept as a Double because it is passed straight to the request's pageSize.
         */
        const val DeployHistoryPageSize = 20.0
        const val DefaultDeployCpu = 1.0
        const val DefaultDeployMemoryMb = 2048.0
        const val DefaultDeployMaxInstance = 1
        const val DefaultDeployMaxConcurrency = 100
        /**
         * Pairs of a connector id and a display label, queried in this order by
         * loadMiniProgramChannels. The ids must match those returned by getConnectorId.
         */
        val MiniProgramChannels = listOf(
            "10000127" to "微信小程序",
            "10000126" to "抖音小程序",
        )
    }
}

private const val MilliCpuPerCore = 1000.0

/**
 * Constants used by the date arithmetic in formatUtcDeployTime.
 */
private const val MillisPerMinute = 60_000L

private const val MinutesPerHour = 60

private const val HoursPerDay = 24

private const val DaysInCommonYear = 365

private const val DaysInLeapYear = 366

private const val EpochYear = 1970

/**
 * These fallback bounds are used by mapDeployResourceRange when the server sends no usable range.
 */
private const val DefaultDeployInstanceMin = 1

private const val DefaultDeployInstanceMax = 100

private const val DefaultDeployConcurrencyMin = 1

private const val DefaultDeployConcurrencyMax = 1000

/**
 * Builds the create request from a chosen commit and resource config. Lite is the default method,
 * and Cloud is rejected before any request object is built. The resource config's integer fields
 * are converted to Double for the wire model.
 */
fun buildCreateDeployRequest(
    projectId: String,
    commitHash: String?,
    deployConfig: CodingDeployResourceConfig,
    connectorIds: List<String>,
    sealedSecrets: String,
    deployMethod: CodingDeployMethod = CodingDeployMethod.Lite,
    computerId: String? = null,
): PublicDeployCreateDeployHistoryRequest {
    // A null or blank commit fails here, so the server never receives a create request without a
    // version.
    val selectedCommitHash = commitHash?.takeIf { it.isNotBlank() }
        ?: error("请选择部署版本")
    // Throws IllegalStateException. Callers that wrap this in resultPreservingCancellation return
    // it as a failed Result.
    check(deployMethod != CodingDeployMethod.Cloud) {
        "当前部署接口暂不支持云电脑部署"
    }
    // Blank ids are dropped and duplicates removed, keeping the first occurrence. If nothing
    // remains, null is sent instead of an empty list. Example: ["a","","a","b"] gives configs for
    // a and b.
    val deployConnectorConfigs =
        connectorIds.filter(String::isNotBlank).distinct().map { connectorId ->
            CommonDeployConnectorConfig(connectorId = connectorId)
        }.ifEmpty { null }
    val publicDeployConfig = CommonDeployDeployConfig(
            cpu = deployConfig.cpu,
            memoryMb = deployConfig.memoryMb,
            maxInstance = deployConfig.maxInstance.toDouble(),
            maxConcurrency = deployConfig.maxConcurrency.toDouble(),
        )
    return PublicDeployCreateDeployHistoryRequest(
        projectId = projectId,
        commitHash = selectedCommitHash,
        connectorConfigs = deployConnectorConfigs,
        deployConfig = publicDeployConfig,
        encryptEnvVariable = sealedSecrets,
    )
}

/**
 * Keeps every dev provider and adds only the prod providers whose name is not already in dev.
 * Duplicates within one list are kept as they are.
 */
internal fun mergeCredentialProviders(
    devProviders: List<OpenapiCredProvider>,
    prodProviders: List<OpenapiCredProvider>,
): List<OpenapiCredProvider> {
    val devNames = devProviders.mapTo(mutableSetOf()) { it.name }
    return devProviders + prodProviders.filter { provider -> provider.name !in devNames }
}

/**
 * Same rule as the provider merge, keyed by secretId: on a clash the dev entry is kept and the
 * prod one is dropped.
 */
internal fun mergeProjectSecrets(
    devSecrets: List<OpenapiSecret>,
    prodSecrets: List<OpenapiSecret>,
): List<OpenapiSecret> {
    val devSecretIds = devSecrets.mapTo(mutableSetOf()) { it.secretId }
    return devSecrets + prodSecrets.filter { secret -> secret.secretId !in devSecretIds }
}

/**
 * Null fields become empty strings. Consumer secrets map to the Consumer3 encrypt type, and every
 * other type, including null, maps to UserCustom2.
 */
internal fun OpenapiSecret.toEncryptSecret(): OpenapiEncryptSecret =
    OpenapiEncryptSecret(
        secretId = secretId.orEmpty(),
        secretKey = secretKey.orEmpty(),
        secretVal = secretVal.orEmpty(),
        secretType = if (secretType == OpenapiSecretKeyType.Consumer) {
            OpenapiEncryptSecretKeyType.Consumer3
        } else {
            OpenapiEncryptSecretKeyType.UserCustom2
        },
    )

/**
 * Catches every Throwable except cancellation and turns it into a failure value. Cancellation is
 * rethrown so a cancelled coroutine stops instead of returning a normal Result.
 */
internal suspend fun <T> resultPreservingCancellation(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

/**
 * A null range, or null parts of it, fall back to 1..100 for instances and 1..1000 for
 * concurrency.
 */
fun mapDeployResourceRange(configRange: CommonDeployDeployConfigRange?): CodingDeployResourceRange =
    CodingDeployResourceRange(
        maxInstance = configRange?.maxInstance.toDomainRange(
            defaultMin = DefaultDeployInstanceMin,
            defaultMax = DefaultDeployInstanceMax,
        ),
        maxConcurrency = configRange?.maxConcurrency.toDomainRange(
            defaultMin = DefaultDeployConcurrencyMin,
            defaultMax = DefaultDeployConcurrencyMax,
        ),
    )

/**
 * A bound that is missing, zero or negative takes its default. If the result is inverted, both
 * bounds reset to the defaults. Example: min 0 and max 50 give 1..50, while min 5 and max 3 give
 * 1..100 for instances.
 */
private fun CommonDeployInt32Range?.toDomainRange(
    defaultMin: Int,
    defaultMax: Int,
): CodingDeployIntRange {
    val min = this?.min?.toInt()?.takeIf { it > 0 } ?: defaultMin
    val max = this?.max?.toInt()?.takeIf { it > 0 } ?: defaultMax
    return if (min <= max) CodingDeployIntRange(min, max) else CodingDeployIntRange(defaultMin, defaultMax)
}

/**
 * "0" is treated like a missing id. A new id means Created. With no new id, a previous id means
 * AlreadyRunning. With neither, it throws, and the caller's wrapper turns that into a failed
 * Result.
 */
fun PublicDeployCreateDeployHistoryData?.toCreationResult(): CodingDeployCreationResult {
    this?.deployHistoryId?.takeIf { id -> id.isNotBlank() && id != "0" }?.let { createdId ->
        return CodingDeployCreationResult.Created(createdId)
    }
    // Checked only after the new id fails, so a response that carries both ids is reported as
    // Created.
    this?.prevDeployHistoryId?.takeIf { id -> id.isNotBlank() && id != "0" }?.let { runningId ->
        return CodingDeployCreationResult.AlreadyRunning(runningId)
    }
    error("部署任务创建成功但缺少部署记录")
}

/**
 * Renders an epoch value as UTC in year/month/day hour:minute form, applying no time zone offset.
 * Null or non-numeric input gives "--". Example: "86400" has 5 digits, so it is read as seconds:
 * 1440 minutes gives minute 0 and hour 0, and day offset 1 gives "1970/01/02 00:00".
 */
internal fun formatUtcDeployTime(value: String?): String {
    val rawTime = value?.toLongOrNull() ?: return "--"
    // Values of up to 10 digits are taken as seconds, longer ones as milliseconds.
    val millis = if (rawTime.toString().length <= 10) rawTime * 1000 else rawTime
    // Works downward from whole minutes, so seconds and milliseconds are dropped rather than
    // rounded.
    var minuteCursor = millis / MillisPerMinute
    val minute = (minuteCursor % MinutesPerHour).toInt()
    minuteCursor /= MinutesPerHour
    val hour = (minuteCursor % HoursPerDay).toInt()
    var dayCursor = minuteCursor / HoursPerDay
    var year = EpochYear
    // Subtracts whole years, counting 365 or 366 days each, until the remaining day offset falls
    // inside the current year.
    while (true) {
        val daysInYear = if (year.isLeapYear()) DaysInLeapYear.toLong() else DaysInCommonYear.toLong()
        if (dayCursor < daysInYear) break
        dayCursor -= daysInYear
        year++
    }
    var month = 1
    // dayCursor is now an offset within the year, so this walk stops by December and never passes
    // month 12 to daysInMonth.
    while (true) {
        val daysInMonth = daysInMonth(year, month).toLong()
        if (dayCursor < daysInMonth) break
        dayCursor -= daysInMonth
        month++
    }
    // The cursor counts from zero, so it is shifted to give a day of the month starting at 1.
    val day = dayCursor + 1
    return "$year/${month.pad2()}/${day.pad2()} ${hour.pad2()}:${minute.pad2()}"
}

/**
 * Gregorian rule: 1900 is not a leap year, while 2000 is.
 */
private fun Int.isLeapYear(): Boolean =
    this % 4 == 0 && (this % 100 != 0 || this % 400 == 0)

/**
 * Month numbers run from 1 to 12, and any other value throws.
 */
private fun daysInMonth(year: Int, month: Int): Int =
    when (month) {
        1, 3, 5, 7, 8, 10, 12 -> 31
        4, 6, 9, 11 -> 30
        2 -> if (year.isLeapYear()) 29 else 28
        else -> error("Invalid month: $month")
    }

/**
 * Pads to two digits, so 7 becomes "07" and 12 stays "12".
 */
private fun Long.pad2(): String = if (this < 10) "0$this" else "$this"

private fun Int.pad2(): String = if (this < 10) "0$this" else "$this"
