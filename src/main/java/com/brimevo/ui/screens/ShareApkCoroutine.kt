/*
 * A suspend callback that builds an APK for one app and opens the system share chooser for it,
 * reporting progress and failures in snackbars.
 */
package com.brimevo.ui.screens

import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.WebApp

internal class ShareApkCoroutine(private val snackbarHostState: androidx.compose.material3.SnackbarHostState, private val context: android.content.Context, private val app: WebApp) : suspend () -> Unit {
    /**
     * showSnackbar suspends until the first message is dismissed, so the build starts only
     * afterwards, and progress callbacks are ignored. The APK is shared through the app's
     * FileProvider authority with read permission granted. An exception there, or a build Error,
     * fills %s in shareApkFailed, and a null exception message becomes "Unknown error".
     */
    override suspend fun invoke() { snackbarHostState.showSnackbar(Strings.shareApkBuilding); val apkBuilder = com.brimevo.core.apkbuilder.ApkBuilder(context); val result = apkBuilder.buildApk(app) { _, _ -> }; when (result) { is com.brimevo.core.apkbuilder.BuildResult.Success -> { try { val uri = androidx.core.content.FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", result.apkFile); val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply { type = com.brimevo.core.apkbuilder.ApkBuilder.APK_MIME_TYPE; putExtra(android.content.Intent.EXTRA_STREAM, uri); putExtra(android.content.Intent.EXTRA_SUBJECT, Strings.shareApkTitle.replace("%s", app.name)); addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) }; context.startActivity(android.content.Intent.createChooser(shareIntent, Strings.shareApkTitle.replace("%s", app.name))) } catch (e: Exception) { snackbarHostState.showSnackbar(Strings.shareApkFailed.replace("%s", e.message ?: "Unknown error")) } }; is com.brimevo.core.apkbuilder.BuildResult.Error -> snackbarHostState.showSnackbar(Strings.shareApkFailed.replace("%s", result.message)) } }
}
