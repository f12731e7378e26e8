/*
 * Thrown when an enterprise list response fails validation; reason goes into diagnostics.
 */
package com.elroren.data.enterprise

class EnterpriseListProtocolException(
    val reason: String,
) : IllegalStateException("企业信息加载失败")
