/*
 * Checks FilteredAppsFilter: a category of -1 keeps only apps with no category, and the text query
 * is matched against the URL ignoring case, within the chosen category.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.data.model.WebApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FilteredAppsFilterTest {
    private val mail = WebApp(name = "Mail", url = "https://mail.example")
    /**
     * Only this app has a category, 5; mail has none.
     */
    private val maps = WebApp(name = "Atlas", url = "https://maps.example", categoryId = 5)

    @Test
    fun minusOneKeepsUncategorisedAndTextMatchesUrlIgnoringCase() = runBlocking {
        val filter = FilteredAppsFilter()
        assertEquals(listOf(mail), filter.filter(listOf(mail, maps), "", -1L))
        assertEquals(listOf(maps), filter.filter(listOf(mail, maps), "MAPS", 5L))
        // Mail's URL matches the text, but mail is not in category 5, so nothing is returned.
        assertEquals(emptyList<WebApp>(), filter.filter(listOf(mail, maps), "mail", 5L))
    }
}
