/*
 * Builds the tab's view model only after the view exists, so initData and initView can both read
 * it. onCreateView inflates the layout without attaching it, and onViewCreated then creates the
 * view model, runs initData and runs initView in that order.
 */
package com.obdanix.durian.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the home tabs: inflates layoutId(), then runs initData and initView. start() is left to
 * each tab. The toast, loading and dimming helpers go to the host BaseActivity.
 */
abstract class BaseViewModelFragment<VM : ViewModel> : Fragment() {

    /**
     * Null until onViewCreated, and it stays null when providerVMClass() returns null.
     */
    protected var viewModel: VM? = null

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()
    abstract fun providerVMClass(): Class<VM>?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the model to this fragment, so a view created again while
        // the fragment lives gets the same instance back.
        providerVMClass()?.let { viewModel = ViewModelProvider(this)[it] }
        initData()
        initView()
    }

    /**
     * Null when the fragment is detached or its activity is not a BaseActivity; each helper below
     * then does nothing and returns null.
     */
    private val host get() = activity as? BaseActivity

    fun showToastSuccess(ctx: Context?, msg: String?) = host?.showToastSuccess(ctx, msg)

    fun showToastFailure(ctx: Context?, msg: String?) = host?.showToastFailure(ctx, msg)

    fun showToastPrompt(ctx: Context?, msg: String?) = host?.showToastPrompt(ctx, msg)

    fun showLoading(ctx: Context?) = host?.showLoading(ctx)

    fun hideLoading() = host?.hideLoading()

    fun bgAlpha(f: Float) = host?.bgAlpha(f)
}
