package com.brimevo.data.model

/**
 * 公告模板类型
 */
enum class AnnouncementTemplateType {
    /**
     * Declaration order sets each ordinal, so reordering changes any ordinal-based value.
     */
    MINIMAL,        // 极简风格
    XIAOHONGSHU,    // 小红书风格
    GRADIENT,       // 渐变风格
    GLASSMORPHISM,  // 玻璃拟态
    NEON,           // 霓虹风格
    CUTE,           // 卡通可爱
    ELEGANT,        // 优雅风格
    FESTIVE,        // 节日风格
    DARK,           // 暗黑风格
    NATURE          // 自然风格
}
