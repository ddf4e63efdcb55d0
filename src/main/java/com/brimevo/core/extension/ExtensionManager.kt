package com.brimevo.core.extension

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File

/** 扩展模块的存储与管理（单例），模块以 JSON 保存在应用的 files 目录 */
class ExtensionManager private constructor(private val context: Context) {
    private val gson = Gson()
    internal val modulesFile = File(context.filesDir, "extension_modules.json")

    private val _modules = MutableStateFlow(loadModules())
    val modules: StateFlow<List<ExtensionModule>> = _modules.asStateFlow()

    /** 读取已保存的模块；文件缺失或无法解析时为空列表 */
    private fun loadModules(): List<ExtensionModule> = try {
        gson.fromJson<List<ExtensionModule>>(modulesFile.readText(), object : TypeToken<List<ExtensionModule>>() {}.type) ?: emptyList()
    } catch (e: Exception) {
        emptyList()
    }

    /** 按当前语言重建内置模块；应用没有内置模块，因此只重新读取已保存的模块 */
    fun reloadBuiltInModules() {
        _modules.value = loadModules()
    }

    companion object {
        @Volatile
        private var instance: ExtensionManager? = null

        fun getInstance(context: Context): ExtensionManager =
            instance ?: synchronized(this) { instance ?: ExtensionManager(context.applicationContext).also { instance = it } }
    }
}
