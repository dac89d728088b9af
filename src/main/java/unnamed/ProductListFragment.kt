/*
 * Shows a paged product list in a RecyclerView, with a header row that shows a maximum amount
 * taken from the customer's info. Each resume and each pull-to-refresh load the first page, and
 * each load-more asks for the next page and appends it. The loading flag is shared by loadData and
 * the load-more listener, so only one list request runs at a time; it is cleared once the response
 * returns. fetchCustomerInfo fills the header through the host activity's showAmount, and passes
 * amountPending so that the first successful call can be told apart from later ones.
 */
package unnamed

import com.alreria.bizkt.proguard.Envelope
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.idcastunai.yudcas.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.InfoCustomerInfoDataTransO
import com.alreria.bizkt.ui.BaseActivity
import com.alreria.bizkt.ui.InfoUser
import com.alreria.bizkt.ui.Login
import com.alreria.ed.transobjs.ItemProdt
import com.alreria.ed.views.LoadState
import java.math.BigDecimal

class ProductListFragment : BaseFragment() {

    /**
     * Set to ERROR when there is no network or a list request fails without an auth cause, and set
     * to CONTENT after every successful list.
     */
    private var loadStateView: LoadState? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var maxAmountView: TextView? = null
    private var progressBar: ProgressBar? = null

    private val adapter = LoanItemAdapter(this)
    /**
     * Last page requested: reset to 1 on refresh and raised by one before each load-more request.
     */
    private var page = 1
    /**
     * True from the start of loadData until its response returns; while true, further loadData
     * calls return at once.
     */
    private var loading = false
    /**
     * Stays true until the first customer info that carries data, and is passed to showAmount on
     * that call.
     */
    private var amountPending = true

    override fun getLayoutId(): Int {
        return R.layout.c5
    }

    override fun initView(root: View) {
        loadStateView = root.findViewById(R.id.layout_cashloan_main_container)

        root.findViewById<RecyclerView>(com.alreria.ed.R.id.rv_cashloan_main)?.let {
            it.layoutManager = LinearLayoutManager(hostActivity)
            // The header is inflated against the RecyclerView without attaching it, so its layout
            // params resolve for that parent; there is no footer row.
            adapter.headerView = createHeaderView(it)
            adapter.footerView = null
            AdapterBinder.bind(adapter, activity)
            it.adapter = adapter
        }

        refreshLayout = root.findViewById<SmartRefreshLayout>(com.alreria.ed.R.id.layout_refresh)?.apply {
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)

            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Pre-incremented, so the first load-more after a refresh asks for page 2. While
                    // a load runs, the pull only ends and the page stays.
                    if (loading) refreshLayout.finishLoadMore() else loadData(FetchMode.MORE, ++page)
                }

                // The refresh indicator is closed right after the request starts, not when it
                // finishes; if a load is already running, loadData returns but page is still
                // reset.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    loadData(FetchMode.NEW)
                    finishRefresh()
                }
            })
        }
    }

    /**
     * Keeps maxAmountView and progressBar in fields so that fetchCustomerInfo can update them
     * later; a tap on the amount area opens login when logged out and user info otherwise.
     */
    private fun createHeaderView(parent: RecyclerView) : View {
        val view = LayoutInflater.from(context).inflate(R.layout.et, parent, false)

        view.findViewById<View?>(R.id.ll_max_amount)?.setOnClickListener {
            if (!LoginState.isLoggedIn()) {
                Login.startForResult(activity, this, 0, "")
            } else {
                InfoUser.launch(hostActivity)
            }
        }
        maxAmountView = view.findViewById(R.id.tv_max_amount)
        progressBar = view.findViewById(R.id.main_header_progress_bar)

        // Outside debug mode the header shows the fixed 9000000 and a progress of 75 until
        // customer info arrives.
        if (!Utils.isDebugMode()) {
            maxAmountView?.text = TextFormatter.formatAmountWithUnit(BigDecimal(9000000L))
            progressBar?.progress = 75
        }

        return view
    }

    /**
     * Example: MORE with page 3 sends {"page": 3}, while NEW sends {"page": 1, "limit": 30}
     * whatever page is passed. The map is merged over the device info, so a key of the same name
     * there is replaced.
     */
    private fun loadData(loadType: FetchMode, page: Int = 1) {
        if (loading) {
            return
        }
        loading = true

        if (loadType == FetchMode.MORE) {
            setProgressMessage(null)
        }

        launchInScope {
            val params = if (loadType == FetchMode.MORE) {
                buildMap {
                    put("page", page)
                }
            } else {
                buildMap {
                    put("page", 1)
                    put("limit", 30)
                }
            }

            val api = if (App.isExpandEndpointEnable()) "v2/product/list/expand" else "v2/product/list"
            val (_, _, result) = ApiClient.post<Envelope<List<ItemProdt>>, Map<String, Any?>>(api, DeviceParams.getDeviceInfo().plus(params))

            // Clearing the flag and the progress before either branch means success and failure
            // both release the guard.
            loading = false
            dismissProgress(null)

            result.apiSuccess { data ->
                when {
                    !data.isOK() -> {
                        showProgress(data.message)
                    }
                    else -> {
                        showList(loadType, data.data!!)
                    }
                }
            }.apiFailure { apiError ->
                when (val activity = activity as? BaseActivity) {
                    null -> {
                        ToastHelper.show(apiError.message)
                    }
                    else -> {
                        if (apiError.cause?.cause is AuthException) {
                            activity.handleHttpError(apiError)
                        } else {
                            loadStateView?.setMode(LoadState.Mode.ERROR)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when logged out; on success it stores the info on InfoUser.customerInfo before
     * updating the header.
     */
    private fun fetchCustomerInfo() {
        if (!LoginState.isLoggedIn()) {
            return
        }

        launchInScope {
            val (_, _, result) = ApiClient.post<Envelope<InfoCustomerInfoDataTransO>, Map<String, String>>("v2/customer/", DeviceParams.getDeviceInfo())

            result.apiSuccess { data ->
                when {
                    data.isOK().not() -> {
                        showProgress(data.message)
                    }
                    else -> {
                        // 设置用户信息
                        InfoUser.customerInfo = data.data
                        data.data?.let { customerInfo ->
                            val amount = customerInfo.amountLimit

                            // 如果金额限制不为null且大于0.00，显示金额
                            if (amount != null && amount.compareTo(BigDecimal("0.00")) >= 1) {
                                (activity as BaseActivity).showAmount(maxAmountView, progressBar, amount, amountPending)
                            } else {
                                (activity as BaseActivity).showAmount(maxAmountView, progressBar, BigDecimal.valueOf(9000000), amountPending)
                            }

                            amountPending = false
                        }
                    }
                }
            }.apiFailure { apiError ->
                when (val activity = activity as? BaseActivity) {
                    null -> {
                        ToastHelper.show(apiError.message)
                    }
                    else -> {
                        if(apiError.cause?.cause is AuthException) {
                            activity.handleHttpError(apiError)
                        } else {
                            // Unlike a list failure, a non-auth error here only shows a toast and
                            // leaves the view's mode unchanged.
                            activity.showToast(apiError.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * NEW replaces all rows and clears the no-more-data state so load-more works again. For MORE,
     * an empty page marks the end and a non-empty page is appended. Example: if page 2 comes back
     * empty, no more loads are offered until the next refresh.
     */
    private fun showList(loadType: FetchMode, productList: List<ItemProdt>) {
        if (loadType == FetchMode.NEW) {
            adapter.setItems(productList)
            refreshLayout?.finishLoadMore()
            refreshLayout?.setNoMoreData(false)
        } else if (productList.isEmpty()) {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            adapter.addItems(productList)
            refreshLayout?.finishLoadMore()
        }

        loadStateView?.setMode(LoadState.Mode.CONTENT)
    }

    /**
     * Only handles the offline case here; the list itself is loaded from onResume.
     */
    override fun initData() {
        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            loadStateView?.setMode(LoadState.Mode.ERROR)
            dismissProgress(null)
        }
    }

    /**
     * Each resume replaces the list with a fresh first page and refreshes the customer amount.
     */
    override fun onResume() {
        super.onResume()

        loadData(FetchMode.NEW)
        fetchCustomerInfo()
    }
}
