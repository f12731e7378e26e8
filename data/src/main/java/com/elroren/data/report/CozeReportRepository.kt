/*
 * Implements ReportRepository on top of the basic API, covering reason lookup, report detail,
 * single image upload and project report submission. Each public method wraps its work in
 * runCatching, so failed validations, thrown network errors and non-zero response codes caught by
 * ensureSuccess all come back as a failed Result. Reason labels come from the local tables, looked
 * up by starling key first and then by numeric code. Submission checks and cleans its input,
 * uploads every image through the ReportImageUploader, then sends the returned URIs in one submit
 * request.
 */
package com.elroren.data.report

import com.elroren.api.basic_api.BasicApiApi
import com.elroren.api.basic_api.ReportCommonReportEventStatus
import com.elroren.api.basic_api.ReportCommonReportObjectType
import com.elroren.api.basic_api.ReportPublicApiGetReportDetailData
import com.elroren.api.basic_api.ReportPublicApiGetReportDetailRequest
import com.elroren.api.basic_api.ReportPublicApiGetReportMetaRequest
import com.elroren.api.basic_api.ReportPublicApiReportDetail
import com.elroren.api.basic_api.ReportPublicApiReportSubmitRequest
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApi
import com.elroren.domain.report.ProjectReportImage
import com.elroren.domain.report.ProjectReportSubmission
import com.elroren.domain.report.ProjectReportType
import com.elroren.domain.report.ReportDetail
import com.elroren.domain.report.ReportDetailStatus
import com.elroren.domain.report.ReportReason
import com.elroren.domain.report.ReportRepository
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

private const val ReportDetailMaxLength = 200

private const val ReportImageMaxCount = 5

private const val ReportMessageMaxCount = 20

/**
 * Shared fallback label, used by both tables and by toReportReasonLabel when neither table
 * matches.
 */
private const val OtherReportReasonLabel = "其他"

private const val EmptyText = "未提供"

/**
 * First lookup table, keyed by trimmed starling key. It has two key families, and each has its own
 * "other" key mapped to the shared fallback label.
 */
private val ReportReasonLabelsByStarlingKey: Map<String, String> = mapOf(
    "project_report_content_1" to "发布色情内容",
    "project_report_content_2" to "引导私下交易",
    "project_report_content_3" to "散布政治谣言",
    "project_report_content_4" to "未成年人相关",
    "project_report_content_5" to "涉嫌欺诈",
    "project_report_content_6" to "侮谩或网暴",
    "project_report_content_7" to "危害人身安全",
    "project_report_content_8" to "组织非法活动",
    "project_report_content_9" to OtherReportReasonLabel,
    "report_content_1" to "违规营销",
    "report_content_2" to "违背公序良俗",
    "report_content_3" to "违法违规",
    "report_content_4" to "邪教宣传",
    "report_content_5" to "人身攻击",
    "report_content_6" to "涉黄信息",
    "report_content_7" to "涉政敏感",
    "report_content_8" to "诈骗信息",
    "report_content_9" to "侵犯个人权益",
    "report_content_10" to "企业侵权",
    "report_content_11" to OtherReportReasonLabel,
    "report_content_12" to "垃圾广告",
)

/**
 * Second lookup, used only when the starling key has no entry. Keys are compared as exact Doubles,
 * so 4.0 matches but 4.5 falls through to the fallback.
 */
private val ReportReasonLabelsByCode: Map<Double, String> = mapOf(
    0.0 to OtherReportReasonLabel,
    1.0 to "违规营销",
    2.0 to "违背公序良俗",
    3.0 to "违法违规",
    4.0 to "邪教宣传",
    5.0 to "人身攻击",
    6.0 to "涉黄信息",
    7.0 to "涉政敏感",
    8.0 to "诈骗信息",
    9.0 to "侵犯个人权益",
    10.0 to "企业侵权",
    11.0 to "垃圾广告",
)

/**
 * A null key becomes "", which has no entry, so the code decides. Example: " report_content_3 "
 * matches after trimming; null with code 4.0 takes the code-4 label; an unknown key with code 12.0
 * gets the fallback.
 */
internal fun String?.toReportReasonLabel(reasonCode: Double): String {
    return ReportReasonLabelsByStarlingKey[this?.trim().orEmpty()]
        ?: ReportReasonLabelsByCode[reasonCode]
        ?: OtherReportReasonLabel
}

class CozeReportRepository(
    private val basicApi: BasicApiApi,
    private val imageUploader: ReportImageUploader,
) : ReportRepository {
    /**
     * Passes the id and time providers straight to ImageXReportImageUploader. This class never
     * calls them itself.
     */
    constructor(
        basicApi: BasicApiApi,
        interactionApi: FlowMarketplaceInteractionApi,
        httpClient: CozeNetworkService,
        cozeWebBaseUrl: String,
        currentUserIdProvider: suspend () -> String,
        currentTimeMillisProvider: () -> Long,
    ) : this(
        basicApi = basicApi,
        imageUploader = ImageXReportImageUploader(
            interactionApi = interactionApi,
            httpClient = httpClient,
            cozeWebBaseUrl = cozeWebBaseUrl,
            currentUserIdProvider = currentUserIdProvider,
            currentTimeMillisProvider = currentTimeMillisProvider,
        ),
    )

    override suspend fun getReportReasons(): Result<List<ReportReason>> =
        runCatching {
            getReportReasonsOrThrow()
        }

    override suspend fun getReportDetail(reportId: String): Result<ReportDetail> =
        runCatching {
            // The id is trimmed before the check, so an all-space id fails here without a request,
            // and only the trimmed id is sent.
            val normalizedReportId = reportId.trim()
            check(normalizedReportId.isNotBlank()) { "举报记录不存在" }
            val response = basicApi.getReportDetail(
                ReportPublicApiGetReportDetailRequest(
                    reportId = normalizedReportId,
                ),
            ).getOrThrow()
            // A non-zero code fails here even if data is present. The null check on data follows,
            // so code 0 with no data also fails.
            ensureSuccess(response.code, response.message, "举报详情获取失败")
            // Fetched only after the detail succeeds. A failed reason request gives an empty map
            // instead of failing the detail, and the reason then shows the placeholder.
            val reasonMap = getReportReasonMap()
            val data = response.data ?: error("举报详情获取失败")
            data.toDomain(reasonMap)
        }

    suspend fun uploadImage(
        fileName: String,
        mimeType: String,
        content: ByteArray,
    ): Result<String> =
        runCatching {
            // Empty bytes are rejected before the uploader runs. A null URI from the uploader also
            // becomes a failure.
            require(content.isNotEmpty()) { "图片内容不能为空" }
            imageUploader.upload(
                ProjectReportImage(
                    fileName = fileName,
                    mimeType = mimeType,
                    content = content,
                ),
            ) ?: error("图片上传失败")
        }

    override suspend fun submitProjectReport(submission: ProjectReportSubmission): Result<Unit> =
        runCatching {
            val objectId = submission.target.projectId.trim()
            // Digits-only after trimming: "123 " passes as "123", while "12a" or "" fail.
            // Char.isDigit also accepts non-ASCII Unicode digits.
            require(objectId.isNotEmpty() && objectId.all(Char::isDigit)) { "项目 ID 不合法" }
            // Exactly one reason code is required, so zero or several codes both fail. The single
            // code is wrapped back into a list for the request.
            val reasonCodes = submission.reasonCodes
                .singleOrNull()
                ?.let(::listOf)
                ?: error("请选择举报原因")
            // Cleaning happens before the cap, so the 20 kept are distinct, in first-seen order.
            // Example: [" a", "a", "", "b"] gives [a, b].
            val messageIds = submission.messageIds
                .map(String::trim)
                .filter(String::isNotEmpty)
                .distinct()
                .take(20)
            require(messageIds.isNotEmpty()) { "请选择要举报的消息" }
            // Text over 200 characters is cut, not rejected, unlike images, where more than five
            // fails.
            val description = submission.description
                .trim()
                .take(200)
            require(submission.images.size <= 5) { "最多上传 5 张图片" }
            // Every image is checked before any upload starts, so an invalid batch uploads
            // nothing.
            require(submission.images.all { image -> image.content.isNotEmpty() }) { "图片内容不能为空" }
            // Runs on the trimmed, truncated description, so an all-space description fails when
            // loss is claimed.
            if (submission.involvesFinancialLoss) {
                require(description.isNotEmpty()) { "请填写详细信息" }
                require(submission.images.isNotEmpty()) { "请上传转账记录截图" }
            }

            // Uploads run concurrently. If one throws, coroutineScope cancels the rest and the
            // error reaches runCatching before any submit. awaitAll keeps the URIs in image order.
            val uploadedImageUris = coroutineScope {
                submission.images
                    .map { image ->
                        async {
                            imageUploader.upload(image) ?: error("图片上传失败")
                        }
                    }.awaitAll().filterNotNull()
            }
            val response = basicApi.reportSubmit(
                ReportPublicApiReportSubmitRequest(
                    objectType = when (submission.target.type) {
                        ProjectReportType.Space -> ReportCommonReportObjectType.CozeSpaceProject
                        ProjectReportType.Coding -> ReportCommonReportObjectType.CozeCodingProject
                    },
                    objectId = objectId,
                    detail = ReportPublicApiReportDetail(
                        description = description,
                        images = uploadedImageUris,
                        reasonCodes = reasonCodes,
                        involveMoneyLoss = submission.involvesFinancialLoss,
                        transferRecords = if (submission.involvesFinancialLoss) {
                            // The same URI list is sent as both images and transfer records when
                            // loss is claimed.
                            uploadedImageUris
                        } else {
                            emptyList()
                        },
                        messageIds = messageIds,
                    ),
                ),
            ).getOrThrow()
            // Success yields Unit. A non-zero code becomes the failure message.
            ensureSuccess(response.code, response.message, "举报提交失败")
        }

    /**
     * Swallows any failure into an empty map, so callers never fail because of reason lookup.
     */
    private suspend fun getReportReasonMap(): Map<Double, String> =
        runCatching {
            getReportReasonsOrThrow().associate { reason ->
                reason.code to reason.label
            }
        }.getOrDefault(emptyMap())

    /**
     * Always requests with isMultiUserProject = true. A null data or list gives an empty result,
     * and response order is kept.
     */
    private suspend fun getReportReasonsOrThrow(): List<ReportReason> {
        val response = basicApi.getReportMeta(
            ReportPublicApiGetReportMetaRequest(
                isMultiUserProject = true,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.message, "举报原因获取失败")
        return response.data
            ?.reportReasons
            .orEmpty()
            .mapNotNull { reason ->
                val reasonCode = reason.reasonCode ?: return@mapNotNull null
                ReportReason(
                    code = reasonCode,
                    label = reason.starlingKey.toReportReasonLabel(reasonCode),
                )
            }
    }

    private fun ReportPublicApiGetReportDetailData.toDomain(
        reasonMap: Map<Double, String>,
    ): ReportDetail {
        val detail = reportDetail
        return ReportDetail(
            id = reportId.orEmpty(),
            status = when (reportStatus) {
                // Only Processed maps to Completed. Every other status, including null, is
                // reported as Submitted.
                ReportCommonReportEventStatus.Processed -> ReportDetailStatus.Completed
                else -> ReportDetailStatus.Submitted
            },
            target = projectName.orEmpty().ifBlank { objectId.orEmpty() }.ifBlank { "未提供" },
            reason = detail?.reasonCodes
                .orEmpty()
                .mapNotNull(reasonMap::get)
                .joinToString("、")
                .ifBlank { "未提供" },
            propertyLoss = when (detail?.involveMoneyLoss) {
                true -> "是"
                false -> "否"
                null -> "未提供"
            },
            detail = detail?.description.orEmpty().ifBlank { "未提供" },
            images = detail?.images.orEmpty().let { images ->
                if (images.isEmpty()) {
                    "未提供"
                } else {
                    "${images.size} 张图片"
                }
            },
        )
    }

    private fun ensureSuccess(
        code: Double?,
        message: String?,
        fallback: String,
    ) {
        // Only an exact 0.0 passes, so a null code fails too. A blank message is replaced by the
        // caller's fallback text.
        if (code != 0.0) {
            error(message?.takeIf(String::isNotBlank) ?: fallback)
        }
    }
}
