package com.elroren.data.report

private const val ReportDetailMaxLength = 200

private const val ReportImageMaxCount = 5

private const val ReportMessageMaxCount = 20

private const val OtherReportReasonLabel = "其他"

private const val EmptyText = "未提供"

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
 * Keyed by Double, so a code matches only exact whole values such as 3.0. Code 11 is the spam-ad
 * label, unlike key report_content_11.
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
 * The trimmed key wins over the numeric code. If neither matches, the "other" label is used.
 */
internal fun String?.toReportReasonLabel(reasonCode: Double): String {
    return ReportReasonLabelsByStarlingKey[this?.trim().orEmpty()]
        ?: ReportReasonLabelsByCode[reasonCode]
        ?: OtherReportReasonLabel
}
