/*
 * Report reasons, each pairing a display label with a numeric code; Others is declared last but
 * carries code 0.0.
 */
package com.elroren.feature.settings

internal enum class ArticleReportReason(
    val label: String,
    val code: Double,
) {
    IllegalMarketing("违规营销", 1.0),
    Immorality("违背公序良俗", 2.0),
    Illegality("违法违规", 3.0),
    CultPropaganda("邪教宣传", 4.0),
    PersonalAttack("人身攻击", 5.0),
    PornographicInfo("涉黄信息", 6.0),
    PoliticallySensitiveContent("涉政敏感", 7.0),
    FraudulentInfo("诈骗信息", 8.0),
    PrivacyViolatingInfo("侵犯个人权益", 9.0),
    CorpRightsViolatingInfo("企业侵权", 10.0),
    SpamInfo("垃圾广告", 11.0),
    Others("其他", 0.0),
}
