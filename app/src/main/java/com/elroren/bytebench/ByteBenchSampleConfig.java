/*
 * Constants that ByteBenchInitializer reads: the SDK base URL and the workspace subdirectory name.
 */
package com.elroren.bytebench;

/** ByteBench 配置常量：baseUrl、workspace 子目录。 */
public final class ByteBenchSampleConfig {

    public static final String BASE_URL = "https://space.example";
    public static final String WORKSPACE_SUB_DIR = "bytebench_workspace";
}
