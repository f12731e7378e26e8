package com.elroren.domain.commerce

/** 云盘空间 / 扩容对话框文案。 */
data class DriveCommerceText(
    val fullDialogTitle: String = "云盘空间已满",
    val fullRootDescription: String = "云盘空间已满，无法生成或上传文件，请清理不需要的文件",
    val fullMemberDescription: String = "云盘空间已满，无法生成或上传文件，请联系管理员购买扩容包或升级套餐",
    val capacityLimitDescription: String = "您的个人云盘容量已达上限，无法扩容，如需继续使用请前往清理云盘",
    val continueUpload: String = "继续上传",
    val continueCreate: String = "继续创建",
    val limitedUseSuffix: String = " (限时使用)",
    val purchaseDialogTitle: String = "购买云盘容量",
    val purchaseDialogClose: String = "关闭购买云盘容量弹窗",
    val purchaseYearly: String = "按年购买",
    val purchaseMonthly: String = "按月购买",
    val selectCapacity: String = "选择容量",
    val limitedDiscount: String = "限时折扣",
    val noPurchasableSku: String = "暂无可购买规格",
    val availableFromPlan: String = "\${planName}起可购买",
    val fallbackPlan: String = "指定版本",
    val payPrice: String = "支付 \${price}",
    val accountCannotPurchase: String = "当前账号不可购买",
    val productLoadFailed: String = "扩容商品加载失败",
    val noCapacityOptions: String = "当前暂无可选扩容规格",
    val paymentAgreementPrefix: String = "支付即代表同意",
    val paymentAgreement: String = "《扣子付费协议 (含自动续费条款) 》",
    val capacityExpiryNote: String =
        "*到期后容量会回收，文件仍保留。单次包支持叠加购买。视频和编程项目的存储用量限时免费，不计入云盘用量。",
    val recommended: String = "推荐",
    val capacityTotal: String = "总容量：\${total}（基础容量 \${basic}\${expanded})",
    val capacityExpanded: String = " + 扩容容量 \${expanded}",
    val capacityUsed: String = "已用容量：\${used} / \${total}",
    val expansionProcessing: String = "正在扩容中...",
)
