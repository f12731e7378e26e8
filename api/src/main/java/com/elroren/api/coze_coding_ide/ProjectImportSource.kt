/*
 * Maps each import source to a numeric wire value, 1 or 2, and fromJson turns an incoming wire
 * value back into its constant.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectImportSource(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 本地文件
     */
    LocalFile(BamValue.NumberValue(1.0)),
    /**
     * GitHub 仓库
     */
    GithubRepo(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): ProjectImportSource? {
            // 遍历所有枚举值
            for (enumValue in ProjectImportSource.entries) {
                // 比较存储的 JSON 值
                if (getWireText(enumValue.wireValue) == value?.let { getWireText(it) }) {
                    return enumValue
                }
            }
            // 未匹配到返回 null
            return null
        }
    }
}
