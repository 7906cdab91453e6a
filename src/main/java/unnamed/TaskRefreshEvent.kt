package unnamed

/** 任务需要刷新（其他页面完成了任务） */
class TaskRefreshEvent
