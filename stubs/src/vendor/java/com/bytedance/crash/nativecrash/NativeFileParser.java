// Stand-in for the crash SDK's native file parser (com.bytedance.crash.nativecrash.NativeFileParser, not in the
// tree): no native crash file is written here, so parsing finds nothing.
package com.bytedance.crash.nativecrash;

import org.json.JSONObject;

public final class NativeFileParser {
    private NativeFileParser() {
    }

    public static ParsedInfo parseAll(String startUuid, String nativeCrashDirPath) {
        return new ParsedInfo();
    }

    public static final class ParsedInfo {
        public int mLeakThreadCount;

        public void filterCrashBody(JSONObject body) {
        }
    }
}
