/*
 * Shows the point balance and the withdraw tiers in a three-column grid, with the first tier
 * selected after each load. Withdrawing first fetches the withdraw method through
 * CertificationDialog. Method 1 withdraws at once, any other method first fetches the last query
 * result and opens the certification dialog. A successful certification reloads the balance and
 * the tiers.
 */
package com.jallenia.weather.ui.earn.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.data.bean.WithDrawItem
import com.jallenia.base.data.model.WithdrawLogBean
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.earn.activity.dialog.CertificationDialog
import com.jallenia.weather.ui.earn.adapter.WithDrawAdapter
import com.jallenia.weather.ui.earn.viewmodel.WithDrawViewModel
import unnamed.ActivityWithdrawBinding
import unnamed.DialogGuideWithdrawalTimeBinding

/**
 * 提现：金币与金额、可提现的档位（至多 6 个，已提现的不再出现）、提现。
 * 未实名时先实名认证（CertificationDialog），已实名直接提现
 */
class WithDrawActivity : AdBaseActivity<WithDrawViewModel, ActivityWithdrawBinding>() {
    private val adapter = WithDrawAdapter()

    override fun getLayoutId(): Int = R.layout.activity_withdraw

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "提现"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        mDataBinding.rvWithdraw.layoutManager = GridLayoutManager(this, 3)
        mDataBinding.rvWithdraw.adapter = adapter
        // The tap only stores the position in the adapter, which withdraw reads later.
        adapter.setOnItemClickListener { _, _, position -> adapter.selected = position }
        mDataBinding.tvWithdraw.setOnClickListener { withdraw() }
        mDataBinding.tvGuide.setOnClickListener { showGuideDialog() }
    }

    override fun initDataObserver() {
        mViewModel.getPointInfo().observe(this) {
            mDataBinding.tvPoint.text = it.point.toString()
            mDataBinding.tvMoney.text = "≈ ${it.money}元"
        }
        mViewModel.getWithDrawItems().observe(this) {
            adapter.setList(it)
            // Each reload selects the first tier again; with an empty list selectedItem later
            // returns null.
            adapter.selected = 0
        }
    }

    override fun loadData() {
        refresh()
    }

    /**
     * Reloads the balance and the tiers together.
     */
    private fun refresh() {
        mViewModel.loadPointInfo()
        mViewModel.loadWithDrawItems()
    }

    /**
     * getOrNull gives null when the stored position is outside the current list.
     */
    private fun selectedItem(): WithDrawItem? = adapter.data.getOrNull(adapter.selected)

    private fun withdraw() {
        // showShort returns Unit, so this shows the toast and leaves withdraw.
        val item = selectedItem() ?: return ToastUtil.showShort("请选择提现金额")
        // The callback gives the success flag, a message and the method code.
        CertificationDialog.fetchWithdrawMethod { success, msg, method ->
            when {
                !success -> ToastUtil.showShort(msg)
                // 已实名：直接提现（成功后 VM 重新加载档位）
                method == 1 -> mViewModel.withDraw(item.uniqueCode)
                else -> CertificationDialog.fetchWithdrawQueryResult { _, _, log -> showCertification(item, method, log) }
            }
        }
    }

    /** 实名认证弹窗；上次认证失败时，弹窗带出失败原因与原信息，改后重新提交 */
    private fun showCertification(item: WithDrawItem, method: Int?, log: WithdrawLogBean?) {
        // The dialog is opened from an async callback that may arrive after the screen has started
        // finishing.
        if (isFinishing) return
        CertificationDialog(this, R.layout.dialog_certification_layout).apply {
            setSelectedAmountSupplier { item.uniqueCode }
            setDisplayedAmountSupplier { item.money }
            setStatusSupplier { method }
            setWithdrawLogSupplier { log }
            // Reloads the balance and tiers once certification succeeds.
            setSuccessCallback { refresh() }
        }.show(supportFragmentManager, "certification")
    }

    /**
     * A plain Dialog; the binding is inflated without a parent and then set as its content.
     */
    private fun showGuideDialog() {
        val binding: DialogGuideWithdrawalTimeBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.dialog_guide_withdrawal_time, null, false)
        val dialog = Dialog(this, R.style.ADDialogStyle)
        binding.tvKnow.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(binding.root)
        dialog.show()
    }
}
