/*
 * Holds the parameters of a grep-style search and moves them to and from a BamValue object. toJson
 * writes each property under a fixed key, and fromJson reads the same keys back, so a value
 * written by one can be read by the other. Two groups of settings sit side by side. One is
 * grep_path, grep_content and the before/after line counts. The other is path, pattern and glob,
 * plus flag-style keys such as -C and -n. Neither method checks how the two groups relate.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * grep 文件参数
 */
data class ServerGrepFile(
    /** 搜索路径（grep_path） */
    val grepPath: String? = null,
    /** 内容模式（grep_content_mode） */
    val grepContentMode: Double? = null,
    /** 搜索内容（grep_content） */
    val grepContent: String? = null,
    /** 之前的行数（before_line_count） */
    val beforeLineCount: Double? = null,
    /** 之后的行数（after_line_count） */
    val afterLineCount: Double? = null,
    /** 搜索目录（path） */
    val path: String? = null,
    /** 正则表达式（pattern） */
    val pattern: String? = null,
    /** 文件过滤模式（glob） */
    val glob: String? = null,
    /** 输出模式（output_mode） */
    val outputMode: String? = null,
    /** 上下文行数（-C） */
    val c: Double? = null,
    /** 匹配行之前显示的行数（-B） */
    val b: Double? = null,
    /** 匹配行之后显示的行数（-A） */
    val a: Double? = null,
    /** 是否显示行号（-n） */
    val n: Boolean? = null,
    /** 是否忽略大小写（-i） */
    val i: Boolean? = null,
    /** 文件类型（type） */
    val type: String? = null,
    /** 限制输出行数/条目数（head_limit） */
    val headLimit: Double? = null,
    /** 跳过前 N 行/条目（offset） */
    val offset: Double? = null,
    /** 多行模式（multiline） */
    val multiline: Boolean? = null
) : BamJsonSerializable {
    /**
     * Builds the object with all eighteen keys, passing each property through bamValueOrNull
     * whether it is set or not. Nothing is validated or converted here, so counts and limits go in
     * as the Double they hold.
     */
    override fun toJson(): BamValue.ObjectValue {
        // Each key string here must match its counterpart in fromJson exactly; renaming only one
        // side breaks the round trip for that field.
        return bamObject(
            "grep_path" to bamValueOrNull(grepPath),
            "grep_content_mode" to bamValueOrNull(grepContentMode),
            "grep_content" to bamValueOrNull(grepContent),
            "before_line_count" to bamValueOrNull(beforeLineCount),
            "after_line_count" to bamValueOrNull(afterLineCount),
            "path" to bamValueOrNull(path),
            "pattern" to bamValueOrNull(pattern),
            "glob" to bamValueOrNull(glob),
            "output_mode" to bamValueOrNull(outputMode),
            "-C" to bamValueOrNull(c),
            "-B" to bamValueOrNull(b),
            "-A" to bamValueOrNull(a),
            "-n" to bamValueOrNull(n),
            "-i" to bamValueOrNull(i),
            "type" to bamValueOrNull(type),
            "head_limit" to bamValueOrNull(headLimit),
            "offset" to bamValueOrNull(offset),
            "multiline" to bamValueOrNull(multiline)
        )
    }

    companion object {
        /**
         * Rebuilds the parameters key by key, using the reader that matches each property's type:
         * readString for text, readDouble for counts and limits, and readBoolean for -n, -i and
         * multiline.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerGrepFile? {
            // A null object yields null rather than an empty parameter set, so callers can tell a
            // missing block from one with no fields set.
            if (json == null) return null
            // Each key is looked up on its own, so keys this class does not name are never read.
            return ServerGrepFile(
                grepPath = json.fields["grep_path"].readString(),
                grepContentMode = json.fields["grep_content_mode"].readDouble(),
                grepContent = json.fields["grep_content"].readString(),
                beforeLineCount = json.fields["before_line_count"].readDouble(),
                afterLineCount = json.fields["after_line_count"].readDouble(),
                path = json.fields["path"].readString(),
                pattern = json.fields["pattern"].readString(),
                glob = json.fields["glob"].readString(),
                outputMode = json.fields["output_mode"].readString(),
                c = json.fields["-C"].readDouble(),
                b = json.fields["-B"].readDouble(),
                a = json.fields["-A"].readDouble(),
                n = json.fields["-n"].readBoolean(),
                i = json.fields["-i"].readBoolean(),
                type = json.fields["type"].readString(),
                headLimit = json.fields["head_limit"].readDouble(),
                offset = json.fields["offset"].readDouble(),
                multiline = json.fields["multiline"].readBoolean()
            )
        }
    }
}
