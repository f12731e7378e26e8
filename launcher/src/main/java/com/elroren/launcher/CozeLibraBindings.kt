package com.elroren.launcher

/**
 * 宿主注入的业务判断。
 * 每个字段都是"宿主在自己的业务层判定本次请求与否"的能力，由宿主提供，而不让调用方
 * 反向依赖宿主业务。
 */
data class CozeLibraBindings(
    /** 宿主判断当前 modelCode 是否允许用户选择模型。 */
    val modelSelectEnabled: (suspend (modelCode: String) -> Boolean)? = null,
    /** 宿主判断是否启用相关文章。 */
    val relatedArticleEnabled: (suspend (likeState: Boolean) -> Boolean)? = null,
    /** 宿主判断是否展示单月档。 */
    val displaySingleMonthPlan: (suspend () -> Boolean)? = null,
    /** 升级付费弹窗是否展示套餐选择，默认展示。 */
    val upgradePaymentDialogPlanSelector: suspend () -> Boolean = { true },
    /** 付费墙是否需要同意检查，默认不需要。 */
    val paywallAgreeCheck: suspend () -> Boolean = { false },
)
