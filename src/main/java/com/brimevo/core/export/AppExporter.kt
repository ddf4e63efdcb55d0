package com.brimevo.core.export

import android.content.Context
import com.brimevo.data.model.WebApp

/**
 * Stand-in: exporting an app as an APK needs the APK builder, which is not in this build yet.
 * Both exports answer with a failure that says so; the home screen shows it in a snackbar.
 */
class AppExporter(private val context: Context) {
    suspend fun exportApk(app: WebApp): Result<String?> = notBuilt(app)

    suspend fun exportHtmlAsApk(app: WebApp): Result<String?> = notBuilt(app)

    private fun notBuilt(app: WebApp): Result<String?> =
        Result.failure(UnsupportedOperationException("APK builder not available for ${app.name}"))
}
