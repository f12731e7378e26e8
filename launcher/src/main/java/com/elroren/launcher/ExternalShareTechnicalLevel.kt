/*
 * Severity that decides between a Slardar info call and an error call.
 */
package com.elroren.launcher

/** 外部分享技术诊断级别。 */
enum class ExternalShareTechnicalLevel {
    Info,
    Error
}
