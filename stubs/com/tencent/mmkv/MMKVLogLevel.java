// Stand-in for com.tencent.mmkv.MMKVLogLevel (MMKV's AAR holds only Android .so files): the log
// levels MMKV.initialize takes; this replacement writes no log.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
