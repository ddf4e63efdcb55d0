/*
 * Suspend block that replaces the available track list with the result of BgmStorage.scanAllBgm.
 * The list changes only after the scan returns.
 */
package com.brimevo.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmItem
import com.brimevo.util.BgmStorage
import kotlinx.coroutines.CoroutineScope

internal class BgmScanAction(
    private val context: Context,
    private val availableBgm: MutableState<List<BgmItem>>
) : (suspend (CoroutineScope) -> Unit) {
    override suspend fun invoke(scope: CoroutineScope) {
        availableBgm.value = BgmStorage.scanAllBgm(context)
    }
}
