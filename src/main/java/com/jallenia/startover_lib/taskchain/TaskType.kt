package com.jallenia.startover_lib.taskchain

/** The tasks TaskChainManager runs. */
enum class TaskType {
    /** An interstitial on the current screen. */
    INTERSTITIAL_1
}
