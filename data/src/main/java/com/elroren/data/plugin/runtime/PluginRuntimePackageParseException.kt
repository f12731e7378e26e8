package com.elroren.data.plugin.runtime

/*========================================================
 * 描述: Plugin Runtime 插件包解析异常
========================================================*/

class PluginRuntimePackageParseException(
    val reason: PluginRuntimePackageParseFailureReason,
    cause: Throwable? = null,
) : IllegalArgumentException("Invalid Plugin Runtime package: ${reason.name}", cause)
