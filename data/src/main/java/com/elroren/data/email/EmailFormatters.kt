package com.elroren.data.email

/**
 * Formatting hooks for mail times and file sizes.
 */
public class EmailFormatters(
    public val mailTime: (String?) -> String,
    public val mailFullTime: (String?) -> String,
    public val fileSize: (String?) -> String,
    public val mailDetailTime: (String?) -> String = mailTime,
)
