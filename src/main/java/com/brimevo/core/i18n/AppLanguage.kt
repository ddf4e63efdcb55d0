/*
 * Interface languages; each displayName is written in that language itself.
 */
package com.brimevo.core.i18n

/** 界面语言；displayName 用各自语言书写，供语言选择菜单显示 */
enum class AppLanguage(val displayName: String) {
    CHINESE("简体中文"),
    ENGLISH("English")
}
