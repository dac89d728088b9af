/*
 * Lists the user's loans in four tabs: All, repayment, unfinished and paid off. Each tab is a
 * LoanListFragment filtered by one LoanStatus and paged by a ViewPager that is linked to a
 * TabLayout. onCreate must set the layout before initTabs, which builds the fragments, the TabBean
 * list and the custom tab views. Then updateTab styles tab 0 as selected, and a tab listener
 * restyles tabs as they change. The flagVisible field persists across these calls and controls the
 * badge on the repayment tab.
 */
package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.idcastunai.yudcas.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.LoanListFragment
import unnamed.LoanStatus
import unnamed.TabBean
import unnamed.TabPagerAdapter
import unnamed.UiHelper

class LoanListAct : BaseActivity() {
    companion object {
        /**
         * Does nothing when activity is null, because each call uses a safe call. Otherwise it
         * opens this screen with two custom enter and exit animations.
         */
        fun start(activity: Activity?) {
            val intent = Intent(activity, LoanListAct::class.java)
            activity?.startActivity(intent)
            activity?.overridePendingTransition(R.anim.a_, R.anim.aa)
        }
    }

    private lateinit var allTab: LoanListFragment
    private lateinit var needRepayTab: LoanListFragment
    private lateinit var paidOffTab: LoanListFragment
    private lateinit var unfinishedTab: LoanListFragment
    private var tabs: List<TabBean>? = null
    private lateinit var pagerAdapter: TabPagerAdapter

    /**
     * Each read calls findViewById again, so these properties only work after setContentView in
     * onCreate.
     */
    private val viewPager: ViewPager
        get() = findViewById(com.alreria.ed.R.id.viewpager_main)

    private val tabLayout: TabLayout
        get() = findViewById(com.alreria.ed.R.id.tab_main)

    private val refreshLayout: SmartRefreshLayout
        get() = findViewById(com.alreria.ed.R.id.layout_refresh)

    private fun initTabs() {
        needRepayTab = LoanListFragment().apply {
            mListType = LoanStatus.NEED_REPAY
        }

        paidOffTab = LoanListFragment().apply {
            mListType = LoanStatus.PAID_OFF
        }

        unfinishedTab = LoanListFragment().apply {
            mListType = LoanStatus.UN_FINISHED
        }

        allTab = LoanListFragment().apply {
            mListType = LoanStatus.LOAN_ALL
        }

        val tabArray: List<TabBean> = listOf(
            TabBean(
                allTab,
                "TAB_ALL", R.string.jg,
                R.drawable.hw, R.drawable.hx
            ),
            TabBean(
                needRepayTab,
                "TAB_REPAYMENT", R.string.jj,
                R.drawable.i0, R.drawable.i1
            ),
            TabBean(
                unfinishedTab,
                "TAB_UN_FINISHED", R.string.jl,
                R.drawable.hy, R.drawable.hz
            ),
            TabBean(
                paidOffTab,
                "TAB_PAID_OFF", R.string.ob,
                R.drawable.i2, R.drawable.i3
            )
        )

        tabs = tabArray

        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabs!!)
        viewPager.adapter = this.pagerAdapter
        // With four pages, a limit of 4 keeps every page alive once it is created, so switching
        // tabs destroys none of them.
        viewPager.offscreenPageLimit = 4
        tabLayout.setupWithViewPager(viewPager)

        for (i in 0 until tabs!!.size) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
            // The custom view must exist before updateTab runs, because updateTab styles only
            // tab.customView and skips tabs without one. Every tab starts unselected.
            tab?.setCustomView(R.layout.cp)
            updateTab(tabs, tab, false)
        }
    }

    /**
     * Becomes false the first time tab 1, the repayment tab in list order, is selected. It is
     * cleared before the badge check, so that tab's flag hides at once and never returns in this
     * activity.
     */
    private var flagVisible = true

    /**
     * Selected tabs get the selected icon at 13sp and other tabs get the normal icon at 12sp.
     * Nothing happens if tabs or tab is null.
     */
    private fun updateTab(tabs: List<TabBean>?, tab: TabLayout.Tab?, selected: Boolean) {
        if (tabs != null && tab != null) {
            val position = tab.position
            val bean = tabs[position]
            if (selected && position == 1) {
                flagVisible = false
            }
            tab.customView?.let { view ->
                val img = view.findViewById<ImageView>(R.id.iv_tab_icon)
                val title = view.findViewById<TextView>(R.id.tv_tab_title)

                if (selected) {
                    img.setImageDrawable(resources.getDrawable(bean.iconSelected))
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                } else {
                    img.setImageDrawable(resources.getDrawable(bean.icon))
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)

                }

                title.setText(bean.title)
                title.isSelected = selected


                // The flag shows only on tab 1, and only while Main.loanCount is above zero and
                // flagVisible is still true. For example, with a count of 2 before that tab is
                // first selected, the flag shows.
                view.findViewById<ImageView>(R.id.flag)?.let {
                    if (position == 1) {
                        if (Main.loanCount > 0 && flagVisible) {
                            it.visibility = View.VISIBLE
                        } else {
                            it.visibility = View.GONE
                        }
                    }else{
                        it.visibility = View.GONE
                    }
                }

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ah)

        UiHelper.setBackButtonListener(this)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableAutoLoadMore(false)

        findViewById<TextView>(R.id.tv_actionbar_title)?.setText(R.string.ut)

        initTabs()

        // initTabs left every tab unselected and no listener is attached yet, so tab 0 is styled
        // by hand to match page 0.
        updateTab(tabs, tabLayout.getTabAt(0), true)
        viewPager.setCurrentItem(0, false)

        refreshLayout.setOnRefreshLoadMoreListener(RefreshListener())

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTab(tabs, tab, true)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTab(tabs, tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTab(tabs, tab, false)
            }
        })
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the activity. A
     * pull-to-refresh simply ends after a 50 ms delay and reloads no list.
     */
    class RefreshListener : OnRefreshLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            refreshLayout.finishRefresh(50)
        }
    }
}
