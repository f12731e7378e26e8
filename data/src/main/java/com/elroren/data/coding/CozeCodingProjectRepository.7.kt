package com.elroren.data.coding

import com.elroren.api.build_agent_api.AgentGetModelListRequest
import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.integration_api.ApiGetProjectDefaultSkillRequest
import com.elroren.api.integration_api.IntegrationApiApi
import com.elroren.data.common.json.doubleValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.coding.CodingWelcomeAttachment
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpMultipartPart
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService

class CozeCodingProjectRepository(
    private val integrationApi: IntegrationApiApi,
    private val buildAgentApi: BuildAgentApiApi,
    private val httpClient: CozeNetworkService?,
    private val webBaseUrl: String,
    private val defaultHeaders: () -> Map<String, String>,
    private val logger: CozeLogger?,
) : CodingProjectRepository {

    // 上传欢迎页附件，返回文件路径和地址。
    override suspend fun uploadWelcomeAttachment(
        fileName: String,
        mimeType: String?,
        content: ByteArray,
    ): Result<CodingWelcomeAttachment> = runCatching {
        // Any missing setting or bad input ends in a failed Result, not an exception, because
        // these checks run inside runCatching.
        val client = checkNotNull(httpClient) { "欢迎页附件上传未配置" }
        // The trimmed name is what gets sent and returned. The failure log still shows the raw
        // fileName.
        val safeName = fileName.trim()
        require(safeName.isNotBlank()) { "附件名称不能为空" }
        require(content.isNotEmpty()) { "附件内容为空" }
        require(webBaseUrl.isNotBlank()) { "附件上传地址未配置" }
        // Trailing slashes are trimmed so "base/" and "base" both give the same endpoint.
        val endpoint = webBaseUrl.trimEnd('/') + "/api/ideserver_api/project/upload_file"
        // The default Content-Type header is dropped so that the multipart body sets its own type
        // and boundary. file_extension is the text after the last dot, or the whole name if there
        // is none: "a.tar.gz" gives "gz" and "README" gives "README".
        val response = client.execute(
            CozeHttpRequest(
                url = endpoint,
                method = CozeHttpMethod.POST,
                headers = defaultHeaders().filterKeys { !it.equals("Content-Type", ignoreCase = true) },
                body = CozeHttpBody.Multipart(
                    listOf(
                        CozeHttpMultipartPart(
                            name = "file_content",
                            content = content,
                            fileName = safeName,
                            contentType = mimeType ?: "application/octet-stream",
                        ),
                        CozeHttpMultipartPart(
                            name = "file_name",
                            content = safeName.encodeToByteArray(),
                        ),
                        CozeHttpMultipartPart(
                            name = "file_extension",
                            content = safeName.substringAfterLast('.', safeName).encodeToByteArray(),
                        ),
                        CozeHttpMultipartPart(
                            name = "biz_type",
                            content = "create_attachment".encodeToByteArray(),
                        ),
                    ),
                ),
            ),
        )
        // A non-2xx status fails before the body is parsed, so error pages are never read as JSON.
        check(response.statusCode in 200..299) { "附件上传失败：HTTP ${response.statusCode}" }
        val payload = parseDataJsonObjectOrNull(response.body.decodeToString())
            ?: error("附件上传响应解析失败")
        val resultCode = payload.doubleValue("code")
        // A missing code counts as success. Only a code other than 0 fails, and it uses the
        // server's msg if one is present.
        if (resultCode != null && resultCode != 0.0) {
            error(payload.stringValue("msg") ?: "附件上传失败")
        }
        val data = payload.objectValue("data") ?: error("附件上传成功但缺少文件信息")
        CodingWelcomeAttachment(
            name = safeName,
            uri = data.stringValue("file_uri") ?: error("附件上传成功但缺少文件路径"),
            url = data.stringValue("file_url") ?: error("附件上传成功但缺少文件地址"),
        )
    }.onFailure {
        logger?.log(
            CozeLogLevel.Error,
            TAG,
            "uploadWelcomeAttachment failed file=$fileName type=${it::class.simpleName} message=${it.message ?: ""}",
            it,
        )
    }

    override suspend fun getProjectModels(
        spaceId: String,
        type: CodingProjectType,
        projectId: String,
    ): Result<List<CodingProjectModel>> = runCatching {
        val response = buildAgentApi.getModelList(
            AgentGetModelListRequest(
                projectId,
                type.toApiType().wireNumber(),
                spaceId,
                true,
            ),
        ).getOrThrow()
        ensureStringSuccess(response.code, response.msg, "模型列表加载失败")
        response.modelList.orEmpty().mapNotNull { model -> model.toDomainModel() }
    }

    override suspend fun getDefaultSkills(
        spaceId: String,
        type: CodingProjectType,
    ): Result<List<CodingProjectSkill>> = runCatching {
        val response = integrationApi.getProjectDefaultSkill(
            ApiGetProjectDefaultSkillRequest(
                type = type.toIntegrationApiType(),
                spaceId = spaceId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "默认技能加载失败")
        // Missing data or skillList gives an empty list, and skills that fail to map are dropped.
        response.data?.skillList.orEmpty().mapNotNull { skill -> skill.toDomainSkill() }
    }

    private companion object {
        private const val TAG = "CozeCodingProjectRepository"
    }
}
