/*
 * An IllegalStateException subtype whose message is fixed and written in Chinese.
 */
package com.elroren.inputarea

class MultimodalModelOfflineException :
    IllegalStateException("模型已下线，请选择其他可用模型")
