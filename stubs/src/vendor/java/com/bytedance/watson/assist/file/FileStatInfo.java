// Stand-in for the watson assist SDK's parsed stat file (com.bytedance.watson.assist.file.FileStatInfo): the base of
// what a stat file's refresh returns.
package com.bytedance.watson.assist.file;

public class FileStatInfo {
}
