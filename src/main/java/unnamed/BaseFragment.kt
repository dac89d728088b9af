/*
 * Base fragment that builds its view from createCustomView or, when that returns null, by
 * inflating getLayoutId, then passes it to initView; initData follows in onActivityCreated. A
 * coroutine scope for launchInScope lives as long as the view: onDestroyView cancels it and
 * onCreateView replaces it if it is inactive. Progress calls go to a DialogController made in each
 * onCreateView. setUserVisibleHint calls onVisibleToUser only after the view is created, passing
 * true the first time.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import kotlinx.coroutines.isActive

abstract class BaseFragment : Fragment()
{
	var attachedActivity: Activity? = null

	var viewCache: HashMap<*, *>? = null

	var isViewCreated = false

	/**
	 * Assigned in onCreateView, so the progress methods throw if called before it.
	 */
	lateinit var progressDialog: ProgressView

	init
	{
		Logger.setTag(this.javaClass.simpleName)
	}

	/**
	 * Cancelled in onDestroyView, so coroutines started through launchInScope stop with the view;
	 * onCreateView makes a new one for a view made again.
	 */
	var scope: CoroutineScope = CoroutineScopes.createScope()

	var isFirstVisible = true

	fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job
	{
		return launchDefault(scope, block = block)
	}

	fun showProgress(message: String?)
	{
		progressDialog.showProgress(message)
	}

	fun setProgressMessage(message: String?)
	{
		progressDialog.setProgressMessage(message)
	}

	val hostActivity: Activity?
		get() = attachedActivity

	suspend inline fun <T> withUiContext(noinline block: suspend CoroutineScope.() -> T): T
	{
		return withContextSuspend(DispatcherHolder.ui(), block)
	}

	open fun clearViewCache()
	{
		if (viewCache != null) viewCache!!.clear()
	}

	override fun onActivityCreated(bundle: Bundle?)
	{
		super.onActivityCreated(bundle)

		isViewCreated = true

		initData()
	}

	override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View
	{
		attachedActivity = activity
		if (!scope.isActive) scope = CoroutineScopes.createScope()

		// activity!! throws if the fragment is not attached to an activity.
		progressDialog = DialogController(activity!!)

		var view = createCustomView()

		if (view == null)
		{
			view = View.inflate(activity, getLayoutId(), null)
		}

		initView(view)

		return view
	}

	override fun onDestroyView()
	{
		super.onDestroyView()

		CoroutineScopes.cancelScope(scope)

		clearViewCache()
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean)
	{
		super.setUserVisibleHint(isVisibleToUser)

		if (isVisibleToUser && isViewCreated)
		{
			onVisibleToUser(isFirstVisible)

			// Cleared after the first call, so later calls pass false.
			isFirstVisible = false
		}
	}

	fun dismissProgress(message: String?)
	{
		progressDialog.dismissProgress()
	}

	abstract fun getLayoutId(): Int

	abstract fun initData()

	abstract fun initView(view: View)

	open fun onVisibleToUser(isFirstVisible: Boolean)
	{

	}

	open fun createCustomView(): View?
	{
		return null
	}
}
