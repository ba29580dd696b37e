/*
 * Tests HistoryActivity's two lists, history and collection, which are seeded as Gson JSON through
 * PrefUtil before launch. Each RecyclerView is found in its one fragment and laid out by hand so
 * that its rows exist as children. Rows are compared by their first two shown texts. The tests
 * check row order, opening a row in MainActivity, deleting a row from screen and store, empty
 * lists, and reloading the collection on resume when the shared flag is set.
 */
package com.albevo.llq.browser

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.albevo.llq.browser.core.model.CollectionItem
import com.albevo.llq.browser.core.model.HistoryItem
import com.albevo.llq.browser.extra.activity.HistoryActivity
import com.albevo.llq.browser.extra.fragment.CollectionFragment
import com.albevo.llq.browser.extra.fragment.HistoryFragment
import com.albevo.llq.browser.extra.util.PrefUtil
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private val app get() = BrowserApp.instance()

    /**
     * single() throws unless exactly one fragment of the class is present.
     */
    private fun HistoryActivity.list(page: Class<*>): RecyclerView {
        val fragment = supportFragmentManager.fragments.single { page.isInstance(it) }
        return fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).also {
            // A spec of 0 means UNSPECIFIED with size 0. The 1000 by 1000 layout then creates
            // children only for the rows that fit.
            it.measure(0, 0)
            it.layout(0, 0, 1000, 1000)
        }
    }

    /**
     * Keeps the first two visible texts of each row, which the asserts treat as title and URL.
     */
    private fun RecyclerView.texts() = (0 until childCount).map { shownTexts(getChildAt(it)).take(2) }

    @Test
    fun showsBothListsOpensARowAndRemovesOne() {
        // History is stored with B before A.
        PrefUtil.put(app, "history", Gson().toJson(listOf(HistoryItem("B", "https://b.com/"), HistoryItem("A", "https://a.com/"))))
        PrefUtil.put(app, "collection", Gson().toJson(listOf(CollectionItem("C", "https://c.com/"), CollectionItem("D", "https://d.com/"))))
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val history = activity.list(HistoryFragment::class.java)
        // The rows must keep the stored order, with no sorting.
        assertEquals(listOf(listOf("B", "https://b.com/"), listOf("A", "https://a.com/")), history.texts())
        assertEquals(listOf(listOf("C", "https://c.com/"), listOf("D", "https://d.com/")), activity.list(CollectionFragment::class.java).texts())

        history.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("https://a.com/", opened.dataString)

        // After deleting row 0 (B), the list is fetched and laid out again so the check sees the
        // new rows. The stored JSON must also lose b.com.
        history.getChildAt(0).findViewById<View>(R.id.delete).performClick()
        assertEquals(listOf(listOf("A", "https://a.com/")), activity.list(HistoryFragment::class.java).texts())
        assertFalse((PrefUtil.get(app, "history", "") as String).contains("b.com"))
    }

    @Test
    fun emptyListShowsNoRowsAndCollectedPageReloadsOnReturn() {
        // History is not written here, so its empty list relies on the store having no entry.
        PrefUtil.put(app, "collection", "[]")
        val controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        assertEquals(0, controller.get().list(HistoryFragment::class.java).childCount)
        assertEquals(0, controller.get().list(CollectionFragment::class.java).childCount)

        // While the activity is paused, the stored collection changes and the flag is raised. On
        // resume the new row must show and the flag must read false again.
        controller.pause()
        PrefUtil.put(app, "collection", Gson().toJson(listOf(CollectionItem("C", "https://c.com/"))))
        app.getBrowserState().setCollectionChanged(true)
        controller.resume()
        assertEquals(1, controller.get().list(CollectionFragment::class.java).childCount)
        assertFalse(app.getBrowserState().isCollectionChanged())
    }
}
