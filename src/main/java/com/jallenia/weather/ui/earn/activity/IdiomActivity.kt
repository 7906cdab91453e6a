/*
 * Runs the idiom quiz screen. loadData requests a question and the extra-reward status, and the
 * four option views show the options from guessDetail. Tapping one submits its text and the
 * server's verdict arrives in submitResult. A correct answer writes point and money into
 * PointInfoHelper and opens the success dialog, whose double button plays a rewarded video before
 * asking the view model to double. The extra-reward button claims the highest reached tier of
 * extraStep correct answers if that tier has not been received.
 */
package com.jallenia.weather.ui.earn.activity

import android.view.View
import android.widget.TextView
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.SubmitAnswer
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.earn.viewmodel.IdiomViewModel
import com.jallenia.weather.util.DialogHelper
import unnamed.ActivityIdiomBinding

/**
 * 猜成语：出题、作答（服务端判对错）、答对的奖励与翻倍、额外奖励
 */
class IdiomActivity : AdBaseActivity<IdiomViewModel, ActivityIdiomBinding>() {
    /** 额外奖励每答对这么多题一档 */
    private val extraStep = 20

    override fun getLayoutId(): Int = R.layout.activity_idiom

    /**
     * Fixed order that matches the indexes of detail.options.
     */
    private fun options(): List<TextView> =
        listOf(mDataBinding.tvOption1, mDataBinding.tvOption2, mDataBinding.tvOption3, mDataBinding.tvOption4)

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "猜成语"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // Submits the option's current text, so the answer sent is whatever guessDetail last wrote
        // there.
        options().forEach { option -> option.setOnClickListener { mViewModel.submitAnswer(option.text.toString()) } }
        mDataBinding.tvExtraReward.setOnClickListener { receiveExtraReward() }
        // Runs before any status loads, so the first text shows 0 correct answers.
        showPoint()
        showChances()
    }

    override fun initDataObserver() {
        mViewModel.guessDetail.observe(this) { detail ->
            mDataBinding.tvQuestion.text = detail.question
            // With fewer than four options the remaining views are blanked.
            options().forEachIndexed { i, option -> option.text = detail.options.getOrNull(i) ?: "" }
        }
        mViewModel.submitResult.observe(this) { onAnswered(it) }
        mViewModel.submitFailed.observe(this) { if (it) ToastUtil.showShort("提交失败，请稍后再试") }
        mViewModel.goldReward.observe(this) { showGold(it, "答题奖励翻倍") }
        // Only the texts are refreshed; the tier is worked out again whenever the button is
        // tapped.
        mViewModel.extraReward.observe(this) { showChances() }
    }

    override fun loadData() {
        mViewModel.idiomGuessDetail()
        mViewModel.idiomExtraRewardStatus()
    }

    private fun onAnswered(answer: SubmitAnswer) {
        // Chances are refreshed for both right and wrong answers.
        showChances()
        if (answer.success != 1) {
            ToastUtil.showShort("答错了，再想想")
            return
        }
        // Only a correct answer changes the right count, so the status is reloaded only then.
        mViewModel.idiomExtraRewardStatus()
        // Repacks the answer as ReceiveGoldData so it shares the dialog and doubling path with
        // other rewards.
        showGold(
            ReceiveGoldData(
                point = answer.point, money = answer.money, receivePoint = answer.receivePoint,
                doublePointSecret = answer.doublePointSecret, accessDoublePoint = answer.accessDoublePoint,
            ), "答对了"
        )
    }

    private fun showGold(data: ReceiveGoldData, name: String) {
        // Writes the totals into the shared PointInfoHelper before redrawing the point label.
        PointInfoHelper.pointInfo.point = data.point
        PointInfoHelper.pointInfo.money = data.money
        showPoint()
        // Doubling is asked for only after the video reports a reward; the doubled result returns
        // through goldReward and opens this dialog again.
        DialogHelper.showSuccessDialog(this, data, name, { dialog ->
            startRewardVideoAD(onReward = {
                dialog.dismiss()
                mViewModel.doublePoint(data.doublePointSecret, data.receivePoint)
            })
        })
    }

    /** 额外奖励：服务端答对题数满一档且该档没领过时可领 */
    private fun nextExtraNumber(): Int? {
        // Null until the first status arrives, so nothing can be claimed before then.
        val status = mViewModel.extraReward.value ?: return null
        // Rounds down to a tier: with step 20, 47 correct gives 40 and 19 gives 0, which fails the
        // check below. Only the highest tier reached is considered, and it is dropped if it is
        // already in receivedList.
        val tier = status.rightNumber / extraStep * extraStep
        return tier.takeIf { it >= extraStep && it !in status.receivedList }
    }

    private fun receiveExtraReward() {
        val number = nextExtraNumber()
        if (number == null) {
            ToastUtil.showShort("再答${mViewModel.getRemainingChances()}题试试")
            return
        }
        mViewModel.receiveExtraRewardPoint(number, {
            // Reloads the status so the claimed tier appears in receivedList and the button text
            // changes.
            mViewModel.idiomExtraRewardStatus()
            showGold(it, "额外奖励")
        }, { ToastUtil.showShort("领取失败") })
    }

    private fun showPoint() {
        mDataBinding.tvMyPoint.text = "我的金币：${PointInfoHelper.pointInfo.point}"
    }

    private fun showChances() {
        mDataBinding.tvChances.text = "再答${mViewModel.getRemainingChances()}题有惊喜"
        val status = mViewModel.extraReward.value
        // The claim label shows only while a tier can be claimed; otherwise the current count and
        // the step are shown.
        mDataBinding.tvExtraReward.text = if (nextExtraNumber() != null) "领取额外奖励" else
            "已答对${status?.rightNumber ?: 0}题，每答对${extraStep}题领额外奖励"
    }
}
