package com.brimevo.data.model

/**
 * 公告触发模式
 */
enum class AnnouncementTriggerMode {
    /**
     * Renaming a constant changes its name() string, which valueOf() must match exactly.
     */
    ON_LAUNCH,      // 每次启动 APP 时
    ON_INTERVAL,    // 间隔指定时间后触发
    ON_NO_NETWORK   // 仅无网络时触发
}
