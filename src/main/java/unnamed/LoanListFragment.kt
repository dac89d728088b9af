/*
 * Shows a paged list of loans in a RecyclerView inside a pull-to-refresh layout, filtered by
 * mListType. initView wires the adapter, click handling, refresh, load-more and retry, then
 * requests page 1. loadPageFrom posts device info with status and page parameters, decrypts and
 * parses the reply, and hands the items to showLoans. showLoans replaces or extends loanItems,
 * stops the refresh indicators and toggles an empty footer. mListType is lateinit and read by
 * loadPageFrom, so it must be assigned before initView runs.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.idcastunai.yudcas.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.ui.BaseActivity
import com.alreria.bizkt.ui.LoanDetailAct
import com.alreria.bizkt.ui.Main
import com.alreria.bizkt.ui.PresentationList
import com.alreria.bizkt.ui.RepaymentDetail
import com.alreria.ed.R as EdR
import com.alreria.ed.transobjs.LoanItemList
import com.alreria.ed.views.LoadState

/**
 * 借款列表，按 [mListType] 过滤状态。
 */
class LoanListFragment() : BaseFragment() {

    lateinit var mListType: LoanStatus

    /**
     * Cleared when the view is destroyed; while it is null the clear does nothing.
     */
    var cache: HashMap<*, *>? = null

    override fun getLayoutId(): Int {
        return R.layout.c6
    }

    override fun initData() {}

    override fun initView(view: View) {
        // Kept so that showLoans and loadPageFrom can reach the refresh layout after initView
        // returns.
        contentView = view

        val listRv = view.findViewById<RecyclerView>(EdR.id.rv_loan_list)
        val layoutManager = LinearLayoutManager(activity)
        listRv.layoutManager = layoutManager
        // activity!! throws if the fragment is not attached when initView runs.
        mAdapter = LoanItemAdapter2(activity!!, R.layout.cq)
        // The adapter is given the same loanItems list that showLoans later fills.
        mAdapter.setItems(loanItems)
        listRv.adapter = mAdapter

        mAdapter.setItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                report("user_loan_list_item_click")
                // loanItems is passed only for the empty check; the clicked item itself comes from
                // the adapter.
                openLoanDetail(loanItems, mAdapter, position, this@LoanListFragment.activity!!)
            }
        })

        val layout = view.findViewById<SmartRefreshLayout>(EdR.id.layout_refresh)
        layout.setEnableLoadMore(true)
        layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more requests the page after the last one shown; showLoans moves page on
                // when it arrives. Refresh sets it back to 1.
                loadPageFrom(page + 1)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPageFrom(1)
                // page is reset at once, before the response; showLoans sets it again when page 1
                // arrives.
                page = 1
                // Ends the pull-down animation after a 50 ms delay without waiting for the
                // response; showLoans calls finishRefresh again on success.
                refreshLayout.finishRefresh(50)
            }
        })

        val root = view.findViewById<LoadState>(EdR.id.layout_all_loan_list_container)
        // The LoadState retry reloads page 1.
        root.setRefreshCallback(object : LoadState.RefreshCallback {
            override fun onRefresh() {
                loadPageFrom(1)
            }
        })

        loadPageFrom(1)
    }

    /**
     * 按借款状态打开对应的详情页面。
     */
    private fun openLoanDetail(list: List<LoanItemList?>?, adapter: LoanItemAdapter2, position: Int, activity: Activity) {
        // Returns without opening anything when the list is empty or the adapter has no item at
        // position.
        if (list == null || list.isEmpty()) return
        val item = adapter.getItem(position) ?: return

        val repayStatuses = listOf("CURRENT", "OVERDUE")
        val unfinishedStatuses = listOf("CONTACT", "EMPLOYMENT", "PERSONINFO", "BANKCARD", "TAKING_PICTURES", "VIVISECTION", "PROTOCOL", "CLOSED")
        val paidStatuses = listOf("PAID_OFF", "ROLLVER")

        // Statuses are matched as exact strings: OVERDUE opens RepaymentDetail with the item as
        // the LoanListBeanDC extra, BANKCARD opens LoanDetailAct for the product, and any status
        // in none of the lists opens PresentationList by item id.
        val status = item.status
        if (repayStatuses.contains(status)) {
            val intent = Intent(context, RepaymentDetail::class.java)
            intent.putExtra("LoanListBeanDC", item)
            startActivity(intent)
        } else if (unfinishedStatuses.contains(status)) {
            LoanDetailAct.launch(activity, item.productId, false, true)
        } else if (paidStatuses.contains(status)) {
            val intent = Intent(context, RepaymentDetail::class.java)
            intent.putExtra("LoanListBeanDC", item)
            startActivity(intent)
        } else if ("REJECTED" == status) {
            PresentationList.launch(activity, item.id, false)
        } else {
            PresentationList.launch(activity, item.id, false)
        }
    }

    private fun createEmptyView(): ViewGroup {
        // Inflated without a parent, so layout params are set here to fill the width and height.
        val view = layoutInflater.inflate(R.layout.ey, null, false) as ViewGroup
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    private var page = 1

    /**
     * Backing list shared with the adapter; each page that arrives is appended here.
     */
    private val loanItems = ArrayList<LoanItemList>()

    private fun showLoans(list: List<LoanItemList>?, pageIndex: Int) {

        // Page 1 replaces the list; a later page is added to it.
        if (pageIndex == 1) loanItems.clear()
        // With pages 1 and 2 loaded (60 items at a limit of 30), a refresh clears the list and
        // sets page to 1, so the next load-more asks for page 2 again.
        page = pageIndex
        if (list != null) {
            loanItems.addAll(list)
            mAdapter.setItems(loanItems)
        }

        // These run after every response, so both the header and the footer stop; a page that comes
        // back empty marks load-more as having no more data.
        if (list.isNullOrEmpty()) contentView.findViewById<SmartRefreshLayout>(EdR.id.layout_refresh).finishLoadMoreWithNoMoreData()
        contentView.findViewById<SmartRefreshLayout>(EdR.id.layout_refresh).finishLoadMore()
        contentView.findViewById<SmartRefreshLayout>(EdR.id.layout_refresh).finishRefresh()

        // 列表为空时显示空视图
        if (mAdapter.size() == 0) {
            mAdapter.footerView = createEmptyView()
        } else {
            mAdapter.footerView = null
        }

        // Only the NEED_REPAY list publishes its count, which covers every page loaded so far.
        if (LoanStatus.NEED_REPAY == mListType) {
            Main.loanCount = mAdapter.size()
        }
    }

    private fun loadPageFrom(pageIndex: Int) {

        // 除全部列表外都按状态过滤
        val statusFilter = mapOf("status" to mListType.name)
        // For example, a NEED_REPAY list on page 2 sends status NEED_REPAY, page 2 and limit 30,
        // while LOAN_ALL sends only page and limit.
        val pageParams = mapOf("page" to pageIndex, "limit" to 30)
        val request = when (mListType) {
            LoanStatus.LOAN_ALL -> pageParams
            else -> (statusFilter + pageParams).toMap()
        }

        val baseActivity = activity as BaseActivity
        // Dismissed once the response has been built, before the outcome is handled.
        baseActivity.showDialog(null)

        baseActivity.launchInScope {
            Logger.tag("TEST").debug(List::class.java.name)
            // Map plus lets the right side win, so any key in request overrides the same key from
            // device info.
            val body = DeviceParams.getDeviceInfo() + request
            val response = baseActivity.withMainContext {
                val httpRequest = ApiClient.post(
                        path = "v2/loan/list",
                        params = body
                )
                val triple = ResponseBodyReader.awaitResult(httpRequest, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(triple)
                // Only third is rebuilt; first and second pass into the new Triple unchanged.
                val (first, second, third) = triple
                val result = when (third) {
                    is ApiResult.Success -> {
                        val text = third.value
                        // A failure in decryption or JSON parsing becomes an ApiResult error
                        // instead of being thrown.
                        try {
                            Logger.tag("ResponseBody").debug("服务器数据：response_body_len=" + text.length)
                            // 服务器返回的是加密数据，先解密再解析
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                            Logger.tag("ResponseBody").debug("解密的服务器数据：" + decrypted.length)
                            val mapper = ApiClient.objectMapper()
                            // Read as an Envelope wrapping a list of LoanItemList, the type
                            // showLoans takes.
                            ApiResult.success(mapper.readValue(decrypted, object : TypeReference<Envelope<List<LoanItemList>>>() {}))
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> {
                        ApiResult.error(third.error)
                    }
                }
                Triple(first, second, result)
            }
            baseActivity.dismissDialog(null)

            Logger.tag("TEST").debug(response.second.toString())
            when (val outcome = response.third) {
                is ApiResult.Success -> {
                    // A parsed reply can still report failure; then only load-more is stopped and
                    // the server message is shown, leaving the list and page unchanged.
                    if (outcome.value.isOK()) {
                        showLoans(outcome.value.data, pageIndex)
                    } else {
                        contentView.findViewById<SmartRefreshLayout>(EdR.id.layout_refresh).finishLoadMore()
                        baseActivity.showToast(ErrorMessage.from(outcome.value.message))
                    }
                }
                is ApiResult.Failure -> {
                    val error = outcome.error
                    Logger.error("query", error)
                    contentView.findViewById<SmartRefreshLayout>(EdR.id.layout_refresh).finishLoadMore()

                    // Sent to LoanActions only when the cause of the cause is an AuthException;
                    // any other error shows its message in a toast.
                    if (error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(baseActivity, error)
                    } else {
                        ToastHelper.show(error.message)
                    }
                }
            }
        }
    }

    private lateinit var contentView: View
    lateinit var mAdapter: LoanItemAdapter2


    override fun clearViewCache() {
        cache?.clear()
    }

    /**
     * The view cache is cleared each time the view is destroyed, after the base class handles it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
