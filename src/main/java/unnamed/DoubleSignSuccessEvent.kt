package unnamed

/** 今日签到已翻倍（在别处翻倍） */
class DoubleSignSuccessEvent
