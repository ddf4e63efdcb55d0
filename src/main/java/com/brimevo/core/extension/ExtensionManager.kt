package com.brimevo.core.extension

import android.content.Context

/** 扩展模块的存储与管理（单例） */
class ExtensionManager private constructor(private val context: Context) {

    /** 按当前语言重建内置模块；应用目前没有内置模块，因此无需重建 */
    fun reloadBuiltInModules() {
    }

    companion object {
        @Volatile
        private var instance: ExtensionManager? = null

        fun getInstance(context: Context): ExtensionManager =
            instance ?: synchronized(this) { instance ?: ExtensionManager(context.applicationContext).also { instance = it } }
    }
}
