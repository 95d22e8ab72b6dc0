/*
 * Exercises the list and tab base classes through small subclasses hosted by Robolectric.
 * ListActivity and ListFragment both use Rows and append their item, child and refresh callbacks
 * to calls. checkList compares those records after simulated taps and a pull-to-refresh drag.
 * setUp switches on real draw traversals and tearDown switches them off again. The tab tests check
 * which child fragment is shown, and that a recreated host keeps the fragment the manager
 * restored.
 */
package com.valberia.strokecare.ui

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valberia.strokecare.R
import com.valberia.strokecare.TestSupport
import com.valberia.strokecare.mvp.contract.TestContract
import com.valberia.strokecare.mvp.presenter.TestPresenter
import com.valberia.strokecare.ui.activity.BaseListActivity
import com.valberia.strokecare.ui.fragment.BaseListFragment
import com.valberia.strokecare.ui.fragment.TabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowView

/**
 * BaseListActivity, BaseListFragment and TabFragment, each through a minimal subclass. The refresh
 * spinner calls onRefresh when its view animation ends, which needs real drawing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListAndTabBasesTest {
    /** Rows of layout_list_pop_item inside a frame, so the text is a child view of the row. */
    class Rows : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_list_pop_item, mutableListOf("a", "b")) {
        /**
         * Registers the text view for child clicks, so tapping it reports itemChildClick while
         * tapping elsewhere on the row reports itemClick.
         */
        init { addChildClickViewIds(R.id.pop_item_text) }

        /**
         * Inflating with attach set to true returns the FrameLayout, so that frame is what becomes
         * the holder's itemView.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) = createBaseViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_list_pop_item, FrameLayout(parent.context), true))

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.pop_item_text, item)
        }
    }

    /** Not in the manifest: Robolectric's buildActivity starts it all the same. */
    class ListActivity : BaseListActivity<TestContract.View, TestContract.Presenter, String, BaseViewHolder>(), TestContract.View {
        /**
         * Each callback appends a short record such as "item b 1", and checkList compares the list
         * in order.
         */
        val calls = mutableListOf<String>()
        override fun attachChildLayoutRes() = R.layout.layout_base_list
        override fun createPresenter() = TestPresenter()
        override fun initData() {
            // The adapter and the refresh switch are set in initData; checkList expects this same
            // adapter on the RecyclerView and a working pull-to-refresh.
            bqAdapter = Rows()
            swipeRefreshLayoutIsEnabled = true
        }
        override fun start() {}
        override fun itemClick(item: String, position: Int) { calls += "item $item $position" }
        override fun itemChildClick(item: String, view: View, position: Int) { calls += "child $item $position" }
        override fun onRefresh() { calls += "refresh" }
        override fun onloadMore() {}
    }

    class ListFragment : BaseListFragment<TestContract.View, TestContract.Presenter, String, BaseViewHolder>(), TestContract.View {
        val calls = mutableListOf<String>()
        /**
         * The fragment sets both in its initializer, before it has any view.
         */
        init {
            bqAdapter = Rows()
            swipeRefreshLayoutIsEnabled = true
        }
        override fun attachLayoutRes() = R.layout.layout_base_list
        override fun createPresenter() = TestPresenter()
        override fun lazyLoad() {}
        override fun itemClick(item: String, position: Int) { calls += "item $item $position" }
        override fun itemChildClick(item: String, view: View, position: Int) { calls += "child $item $position" }
        override fun itemLongClick(item: String, position: Int) {}
        override fun onRefresh() { calls += "refresh" }
        override fun onloadMore() {}
    }

    class Tabs : TabFragment()

    @Before
    fun setUp() {
        TestSupport.clearCaches()
        /**
         * Real draw traversals make Robolectric lay out and draw views, so the refresh spinner's
         * animation can end. The setting is static, which is why tearDown switches it off again.
         */
        ShadowView.setUseRealDrawTraversals(true)
    }

    @After
    fun tearDown() = ShadowView.setUseRealDrawTraversals(false)

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun <F : Fragment> show(fragment: F): F {
        // commitNow adds the fragment at once, and the idle then lets work posted to the main
        // looper, such as layout, complete.
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        TestSupport.idle()
        return fragment
    }

    /** Taps, a pull far enough to refresh, loadFinish, then an emptied list. */
    private fun checkList(root: View, adapter: BaseQuickAdapter<String, BaseViewHolder>?, calls: List<String>, loadFinish: () -> Unit) {
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        assertSame(adapter, list.adapter)
        // The holder at position 1 shows "b", so both taps must report that item with position 1.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        row.performClick()
        row.findViewById<View>(R.id.pop_item_text).performClick()
        assertEquals(listOf("item b 1", "child b 1"), calls)

        val swipe = root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // A drag at x 50 from y 10 down to 700: the first move starts the gesture and the long one
        // pulls far enough to refresh on release.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 700f,
            MotionEvent.ACTION_UP to 700f).forEach { (action, y) ->
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))
        }
        TestSupport.idle()
        // onRefresh has run and the layout stays refreshing until loadFinish clears it.
        assertEquals("refresh", calls.last())
        assertTrue(swipe.isRefreshing)
        loadFinish()
        assertFalse(swipe.isRefreshing)

        // setList(null) empties the adapter, after which the empty view with empty_text is found
        // inside the RecyclerView.
        adapter!!.setList(null)
        TestSupport.idle()
        assertNotNull(list.findViewById<TextView>(R.id.empty_text))
    }

    @Test
    fun listActivityBindsClicksRefreshAndEmptyView() {
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        TestSupport.idle()
        // The decor view is the root passed in, since the activity's layout sits beneath it;
        // loadFinish is bound to this activity.
        checkList(activity.window.decorView, activity.bqAdapter, activity.calls, activity::loadFinish)
    }

    @Test
    fun listFragmentBindsClicksRefreshAndEmptyView() {
        val fragment = show(ListFragment())
        checkList(fragment.requireView(), fragment.bqAdapter, fragment.calls, fragment::loadFinish)
    }

    @Test
    fun tabsShowOneChildFragmentAtATime() {
        val tabs = show(Tabs())
        val view = tabs.requireView()
        assertEquals("拆零区", view.findViewById<TextView>(R.id.tab_text_1).text)
        assertEquals("非拆零区", view.findViewById<TextView>(R.id.tab_text_2).text)
        // At first only the first child fragment is added and visible; the second is not added
        // until its tab is chosen.
        val (first, second) = tabs.fragments
        assertTrue(first.isVisible)
        assertFalse(second.isAdded)

        // Choosing the second tab shows it and hides the first instead of removing it.
        view.findViewById<View>(R.id.tab_2).performClick()
        TestSupport.idle()
        assertTrue(second.isVisible)
        assertTrue(first.isHidden)
    }

    @Test
    fun recreatedTabsTakeBackTheirRestoredFragments() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, Tabs(), "tabs").commitNow()
        // recreate destroys and rebuilds the activity, and the fragment manager restores Tabs
        // under its tag together with its child.
        controller.recreate()
        TestSupport.idle()
        val tabs = controller.get().supportFragmentManager.findFragmentByTag("tabs") as Tabs
        // fragments[0] must be the restored child itself, and no second copy may be added, so the
        // child manager holds exactly that one fragment.
        assertEquals(listOf(tabs.fragments[0]), tabs.childFragmentManager.fragments)
        assertTrue(tabs.fragments[0].isVisible)
    }
}
