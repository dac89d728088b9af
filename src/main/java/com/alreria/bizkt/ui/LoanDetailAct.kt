/*
 * Shows a single loan product's terms and the applicant's progress through six application steps,
 * then sends the user on to apply, continue an application or view an existing loan. Each onStart
 * reloads the data: a logged-in user who did not open the screen in view-only mode first gets
 * their unfinished order or status, which sets the step tips and orderId; the product detail is
 * fetched after that and bound to the amount fields and buttons. Clicks on the buttons and on the
 * current step tip use the stored product, orderId and firstLoad to choose between creating a loan
 * and opening the loan's detail.
 */
package com.alreria.bizkt.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.idcastunai.yudcas.R
import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.ProgStateDato
import com.alreria.ed.transobjs.ItemLoanDetail
import com.alreria.ed.transobjs.LoanItemList
import com.alreria.ed.transobjs.PrdDetailItem
import com.alreria.ed.transobjs.PrdStatusIt
import com.alreria.ed.transobjs.UnfiedStatus
import com.alreria.ed.views.LoanProgressTip

import unnamed.LoginState
import unnamed.ClickAction
import unnamed.ColorCompat
import unnamed.ContactLayoutMode
import unnamed.LoanActions
import unnamed.StatusRouter
import unnamed.TextFormatter
import unnamed.UiHelper
import unnamed.Utils

class LoanDetailAct : BaseActivity() {

    /**
     * When true, the screen is view-only: both action buttons are disabled and every apply or
     * borrow path returns at once.
     */
    private var justShowDetail = false
    /**
     * Set from the intent in onCreate and sent as productId in every request; -1 when the extra is
     * missing.
     */
    private var productId: Long = -1L
    /**
     * Chooses the "/expand" variant of the product-detail and loan-create endpoints.
     */
    private var expand = false
    /**
     * Set by bindProductDetail; until then it is null, so the isBorrow checks in the click
     * handlers fail.
     */
    private var product: PrdDetailItem? = null
    private var fromLoanList = false
    /**
     * Filled in onCreate before initStatusTips runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusViewMap: Map<String, LoanProgressTip>
    /**
     * Cleared by updateProgress, so a click on the face step goes to checkIdentityAndApply only
     * before any progress has been applied.
     */
    var firstLoad = true
    /**
     * Set by the unfinished-status and unfinished-order loaders; stays -1 until one of them
     * returns a non-null result.
     */
    var orderId = -1L

    var panelState = ContactLayoutMode.FOLD

    companion object LoanDetailLauncher {
        @JvmStatic
        fun launch(
            context: Context,
            productId: Long,
            justShowDetail: Boolean,
            isFromLoanList: Boolean,
            isExpand: Boolean = false
        ) {
            // These extra keys must match the ones onCreate reads, or the screen falls back to its
            // defaults.
            val intent = Intent(context, LoanDetailAct::class.java).apply {
                putExtra("JUST_SHOW_DETAIL", justShowDetail)
                putExtra("productId", productId)
                putExtra("IS_FROM_LOAN_LIST", isFromLoanList)
                putExtra("IS_EXPAND", isExpand)
            }
            context.startActivity(intent)
        }
    }

    fun handleBorrowClick() {
        // A null product or an isBorrow of null also returns here, because only an explicit true
        // gets past this check.
        if (justShowDetail || product?.isBorrow != true)
            return
        if (LoginState.isLoggedIn()) {
            showDialog(null)
            // The callback runs handleLoanItem, which dismisses the dialog shown just above.
            LoanActions.loadLoanDetail(this, orderId) { item ->
                handleLoanItem(item)
            }
        } else {
            Login.start(activity, 0, null)
            finish()
            return
        }
    }

    /**
     * Runs on every onStart, so returning to the screen refreshes both progress and product data.
     */
    private fun refreshStatus() {
        if (LoginState.isLoggedIn() && !justShowDetail) {
            if (fromLoanList) {
                loadUnfinishedOrderDetail()
            } else {
                loadUnfinishedStatus()
            }
        } else {
            loadProductDetail()
        }
    }

    fun loadUnfinishedStatus() {
        // The product detail is requested only inside this callback, after the progress and
        // orderId are set.
        requestUnfinishedStatus(productId) { status ->
            status?.let {
                updateProgress(it.status, it.progress.toList())
                orderId = it.id
            }
            // No unfinished application means the user can only start a new one, so the continue
            // button gives way to the store button.
            if (status == null) {
                UiHelper.hideView(findViewById<TextView>(R.id.tv_continue_to_apply))
                UiHelper.showView(findViewById<TextView>(R.id.tv_go_store))
            } else {
                UiHelper.showView(findViewById<TextView>(R.id.tv_continue_to_apply))
                UiHelper.hideView(findViewById<TextView>(R.id.tv_go_store))
            }
            loadProductDetail()
        }
    }

    private fun initStatusTips() {
        // mapOf keeps insertion order, so the position of each title in this list lines up with
        // the PERSONINFO…PROTOCOL order in onCreate; reordering either one mismatches the titles.
        statusViewMap.values.forEachIndexed { index, it ->
            it.setTitle(getString(
                listOf(
                    R.string.js,
                    R.string.v1,
                    R.string.u4,
                    R.string.bt,
                    R.string.fk,
                    R.string.qs
                )[index]
            ))
        }
        statusViewMap.values.forEach {
            it.setOnClickListener(object : ClickAction() {
                override fun handleClick(v: View) {
                    val view = v as LoanProgressTip
                    // Only the step currently in progress reacts to clicks
                    if (view.mode == 1) {
                        // The face step opens the identity check only while no progress has been
                        // applied; after that it behaves like every other current step.
                        if (view == findViewById<LoanProgressTip>(R.id.user_face) && firstLoad) {
                            checkIdentityAndApply()
                        } else {
                            handleBorrowClick()
                        }
                    }
                }
            })
        }
    }

    /**
     * The result is the formatted template with item.name coloured.
     */
    fun buildLoanMessage(item: PrdDetailItem): SpannableStringBuilder {
        val template = App.app.getString(
            R.string.ig
        )
        val message =
            String.format(template, App.app.getString(R.string.bi), item.name)
        val result = SpannableStringBuilder(message)
        // This assumes the name is the last thing the template inserts. With a 30-character
        // message and an 8-character name, characters 22 to 30 are coloured.
        val start = message.length - item.name.length
        val end = message.length
        result.setSpan(
            ForegroundColorSpan(ColorCompat.getColor(App.app, R.color.ks)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return result
    }

    private fun requestUnfinishedOrder(productId: Long, callback: (UnfiedStatus?) -> Unit) {
        val params = mapOf("productId" to productId)
        showDialog(null)
        launchInScope {
            UnfiedStatusRequest(
                params,
                this@LoanDetailAct,
                "v2/loan/unfinished-order",
                callback
            )
        }
    }

    fun bindProductDetail(product: PrdDetailItem) {
        this.product = product
        // A null amount shows "--"; the other amounts are formatted without a null check.
        findViewById<TextView>(R.id.tvLoanAmount).text =
            product.amount?.let { TextFormatter.formatAmountWithUnit(it) } ?: "--"
        findViewById<TextView>(R.id.tv_days).text = TextFormatter.formatInt(product.period)
        findViewById<AppCompatTextView>(R.id.tv_total_value).text =
            TextFormatter.formatAmountWithUnit(product.arrivalAmount)
        findViewById<AppCompatTextView>(R.id.tv_service_fee).text =
            TextFormatter.formatAmountWithUnit(product.totalFee)
        findViewById<AppCompatTextView>(R.id.tv_due_amount).text =
            TextFormatter.formatAmountWithUnit(product.totalAmount)
        findViewById<TextView>(R.id.tv_loan_name).text = product.name
        product.isSelected = true
        // Only an explicit false disables both buttons; null falls into the else branch, where the
        // buttons stay enabled unless the screen is view-only.
        if (product.isBorrow == false) {
            findViewById<TextView>(R.id.tv_go_store).apply {
                isEnabled = false
                setText(R.string.cf)
            }
            findViewById<TextView>(R.id.tv_continue_to_apply).apply {
                isEnabled = false
                setText(R.string.cf)
            }

        } else {
            findViewById<TextView>(R.id.tv_go_store).apply {
                isEnabled = !justShowDetail
                setText(if (!justShowDetail) R.string.g2 else R.string.cf)
            }
            findViewById<TextView>(R.id.tv_continue_to_apply).apply {
                isEnabled = !justShowDetail
                setText(if (!justShowDetail) R.string.em else R.string.cf)
            }
        }
    }

    private fun checkIdentityAndApply() {
        if (justShowDetail) return
        // A logged-out user is sent to login and this screen closes, so onStart runs again only on
        // a new instance.
        if (!LoginState.isLoggedIn()) {
            Login.start(activity, 0, null)
            finish()
            return
        }
        // If customer info or its four-element status is missing, the method returns without any
        // dialog or feedback.
        val customerInfo = InfoUser.customerInfo ?: return
        customerInfo.fourElementsStatus ?: return
        val allIdentityComplete = InfoUser.customerInfo?.fourElementsStatus
            ?.allCompleted() == true
        // Incomplete identity data takes priority; a product that cannot be borrowed gets the
        // confirm dialog instead, and so does a product that is still null.
        if (!allIdentityComplete) {
            UiHelper.showInfoUserConfirm(this)
        } else if (product?.isBorrow == true) {
            showDialog(null)
            product?.id?.let { requestCreateLoan(it, IdSelectLambda(this)) }
        } else {
            UiHelper.showConfirmDialog(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aa)
        // The keys and defaults mirror LoanDetailLauncher.launch.
        productId = intent.getLongExtra("productId", -1L)
        justShowDetail = intent.getBooleanExtra("JUST_SHOW_DETAIL", false)
        fromLoanList = intent.getBooleanExtra("IS_FROM_LOAN_LIST", false)
        expand = intent.getBooleanExtra("IS_EXPAND", false)
        applyStatusBarStyle()
        UiHelper.hideView(findViewById(R.id.rv_cashloan_tags))
        UiHelper.hideView(findViewById<ImageView>(R.id.iv_loan_icon))
        // Disables the buttons before any network result arrives; bindProductDetail applies the
        // same state again once the product is loaded.
        if (justShowDetail) {
            findViewById<TextView>(R.id.tv_go_store).apply {
                isEnabled = false
                setText(R.string.cf)
            }
            findViewById<TextView>(R.id.tv_continue_to_apply).apply {
                isEnabled = false
                setText(R.string.cf)
            }
        }
        // The keys are the status strings that updateProgress looks up from the server's progress
        // items and product status.
        statusViewMap = mapOf(
            "PERSONINFO" to findViewById<LoanProgressTip>(R.id.user_base_info),
            "EMPLOYMENT" to findViewById<LoanProgressTip>(R.id.user_job_info),
            "CONTACT" to findViewById<LoanProgressTip>(R.id.user_contact_info),
            "BANKCARD" to findViewById<LoanProgressTip>(R.id.user_bank_card),
            "VIVISECTION" to findViewById<LoanProgressTip>(R.id.user_face),
            "PROTOCOL" to findViewById<LoanProgressTip>(R.id.user_protocol),
        )
        initStatusTips()
        UiHelper.setOnClick(findViewById<TextView>(R.id.tv_go_store)) {
            checkIdentityAndApply()
        }
        UiHelper.setOnClick(findViewById<TextView>(R.id.tv_continue_to_apply)) {
            handleBorrowClick()
        }
    }

    override fun onStart() {
        super.onStart()
        refreshStatus()
    }

    private fun loadProductDetail() {
        // The callback receives a list of products; ProductListLambda decides how it reaches
        // bindProductDetail.
        requestProductDetail(productId, ProductListLambda(this))
    }

    fun loadUnfinishedOrderDetail() {
        // Unlike loadUnfinishedStatus, this path leaves the two action buttons' visibility
        // unchanged.
        requestUnfinishedOrder(productId) { item ->
            item?.let {
                updateProgress(it.status, it.progress.toList())
                orderId = it.id
            }
            loadProductDetail()
        }
    }

    fun requestUnfinishedStatus(productId: Long, callback: (PrdStatusIt?) -> Unit) {
        val params = mapOf("productId" to productId)
        showDialog(null)
        launchInScope {
            PrdStatusRequest(
                params,
                this@LoanDetailAct,
                "v2/loan/unfinished",
                callback
            )
        }
    }

    private fun requestProductDetail(productId: Long, callback: (List<PrdDetailItem>?) -> Unit) {
        val endpoint =
            if (expand) "v2/product/detail/expand" else "v2/product/detail"
        val params = mapOf("productId" to productId)
        showDialog(null)
        launchInScope { ListApiCallLambda(params, this@LoanDetailAct, endpoint, callback)() }
    }

    /**
     * Called with the loaded loan detail; null shows an error toast after the loading dialog is
     * dismissed.
     */
    fun handleLoanItem(item: ItemLoanDetail?) {
        dismissDialog(null)
        if (item == null) {
            showToast(getString(R.string.fe))
            return
        }
        // A true result from StatusRouter.route ends the method, so the repayment and list
        // branches below run only for statuses it does not take.
        if (StatusRouter.route(
                this@LoanDetailAct,
                item.status,
                item.id,
                item.productId,
                false
            )
        ) return
        // Loans in these two statuses open the repayment screen with a LoanItemList copied from
        // the detail; every other status opens the presentation list for this screen's orderId,
        // not item.id.
        if (item.status == "OVERDUE" || item.status == "CURRENT") {
            val intent = Intent(this@LoanDetailAct, RepaymentDetail::class.java)
            val bean = LoanItemList()
            LoanActions.copyLoanDetail(bean, item)
            startActivity(intent.putExtra("LoanListBeanDC", bean))
        } else {
            PresentationList.launch(
                this@LoanDetailAct,
                orderId
            )
        }
    }

    private fun requestCreateLoan(productId: Long, callback: (Long?) -> Unit) {
        val endpoint =
            if (expand) "v2/loan/create/expand" else "v2/loan/create"
        val params = mapOf("productId" to productId)
        showDialog(null)
        launchInScope { ApiCallLambda(params, this@LoanDetailAct, endpoint, callback)() }
    }

    /**
     * Steps missing from statusItems keep their previous mode, and statuses with no matching tip
     * are ignored.
     */
    fun updateProgress(
        productStatus: String,
        statusItems: List<ProgStateDato>
    ) {
        // Tip modes: 0 = step complete, 2 = step not complete, 1 = current step
        statusItems.forEach { item ->
            statusViewMap.get(item.status)?.apply {
                mode = if (item.complete) {
                    0
                } else {
                    2
                }
            }
        }
        // The product status is applied after the loop, so it overrides that step's complete flag.
        // For example, PERSONINFO complete plus EMPLOYMENT incomplete with product status
        // EMPLOYMENT gives base info mode 0 and job info mode 1.
        statusViewMap.get(productStatus)?.apply {
            mode = 1
        }
        firstLoad = false
    }

    /**
     * Only the panel's visibility and the control icon change here; the panelState field is not
     * updated.
     */
    fun applyPanelState(mode: ContactLayoutMode) {
        when (mode) {
            ContactLayoutMode.FOLD -> {
                UiHelper.hideView(findViewById(R.id.discount_data_panel))
                findViewById<ImageView>(R.id.discount_panel_control).setImageResource(R.drawable.gn)
            }
            ContactLayoutMode.EXPAND -> {
                UiHelper.showView(findViewById(R.id.discount_data_panel))
                findViewById<ImageView>(R.id.discount_panel_control).setImageResource(R.drawable.ic)
            }
        }
    }
}
