/*
 * Collects a real name, mobile number and ID card number in a dialog and sends them to the
 * withdraw API, either as a new withdraw request or as an edit of an earlier application. The host
 * must set the status, amount and withdraw-log suppliers and the success callback before showing
 * the dialog, because onViewCreated reads them once while it builds the view. Each request runs in
 * a coroutine on the IO dispatcher and turns code 200 into a success call on the Main dispatcher.
 * Otherwise it passes the server message, or a fallback text when the message is empty. The same
 * class also renders the success layout, where both buttons only dismiss.
 */
package com.jallenia.weather.ui.earn.activity.dialog

import android.content.Intent
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.toColorInt
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.model.WithdrawAgreementBean
import com.jallenia.base.data.model.WithdrawLogBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi
import com.jallenia.base.util.MMKVUtil
import com.jallenia.lucky.R
import com.jallenia.weather.ui.web.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only the two-argument constructor supplies the activity and layout that onViewCreated needs.
 */
class CertificationDialog : QQClearDialog {
    private var activity: AppCompatActivity? = null
    /**
     * Selects which branch of onViewCreated runs; the default -1 matches neither layout, so
     * nothing is wired.
     */
    private var layoutId = -1
    /**
     * Empty means a fresh submission through withdrawOne. It is filled from the withdraw log's id
     * when a failed attempt is prefilled, and once non-empty the submit button goes through
     * withdrawEdit.
     */
    private var applyId = ""
    /**
     * Read at submit time and sent to the server as the uniqueCode field.
     */
    private var selectedAmountSupplier: (() -> String?)? = null
    /**
     * Only compared with "0.3" and "0.30" to choose between a toast and the success dialog after a
     * submit.
     */
    private var displayedAmountSupplier: (() -> String?)? = null
    private var withdrawLogSupplier: (() -> WithdrawLogBean?)? = null
    private var successCallback: (() -> Unit)? = null
    /**
     * A value of 4 shows the agreement row with the checkbox unselected; any other value, null
     * included, preselects the checkbox.
     */
    private var statusSupplier: (() -> Int?)? = null

    /**
     * These functions use no dialog state, so callers can use them without creating a dialog.
     */
    companion object WithdrawApi {
        /**
         * On code 200 the callback gets data.withdrawMethod. On any other code it gets false, the
         * message and a key of 3.
         */
        fun fetchWithdrawMethod(back: (success: Boolean, msg: String, withdrawKey: Int?) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                // Any thrown error becomes null, so connection failures and parsing failures both
                // reach the same no-response branch.
                val body = try {
                    getApi().getWithdrawMethod(
                        HashMap()
                    )
                } catch (e: Throwable) {
                    null
                }
                body?.let {
                    if (it.code == 200) {
                        // Returning from launch here keeps the error branch below from also
                        // running after a success.
                        return@launch withContext(Dispatchers.Main) { back(true, "", it.data.withdrawMethod) }
                    }
                    it.msg.let { msg ->
                        if (!TextUtils.isEmpty(msg)) {
                            withContext(Dispatchers.Main) { back(false, msg, 3) }
                        } else {
                            withContext(Dispatchers.Main) {
                                back(false, "请求错误，未知异常", 3)
                            }
                        }
                    }
                } ?: kotlin.run {
                    withContext(Dispatchers.Main) {
                        showToast("请求错误，请检查网络")
                    }
                }
            }
        }

        /**
         * Same flow as fetchWithdrawMethod, but a success passes the WithdrawLogBean and every
         * error call passes null.
         */
        fun fetchWithdrawQueryResult(back: (success: Boolean, msg: String, withdrawKey: WithdrawLogBean?) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                val body = try {
                    getApi().withdrawQueryResult(
                        HashMap()
                    )
                } catch (e: Throwable) {
                    null
                }
                body?.let {
                    if (it.code == 200) {
                        return@launch withContext(Dispatchers.Main) { back(true, "", it.data) }
                    }
                    it.msg.let { msg ->
                        if (!TextUtils.isEmpty(msg)) {
                            withContext(Dispatchers.Main) { back(false, msg, null) }
                        } else {
                            withContext(Dispatchers.Main) {
                                back(false, "请求错误，未知异常", null)
                            }
                        }
                    }
                } ?: kotlin.run {
                    withContext(Dispatchers.Main) {
                        showToast("请求错误，请检查网络")
                    }
                }
            }
        }
    }

    /**
     * On code 200 it passes data.url on the Main dispatcher. Both failure calls invoke the
     * callback directly inside the IO coroutine with an empty string, and the only caller acts on
     * success alone.
     */
    private fun getWithdrawAgreementUrl(l: (success: Boolean, msg: String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val response: BaseResponse<WithdrawAgreementBean>? = try {
                getApi().withdrawAgreement(HashMap())
            } catch (e: Throwable) {
                null
            }
            response?.let {
                if (it.code == 200) {
                    withContext(Dispatchers.Main) { l(true, it.data.url) }
                } else {
                    l(false, "")
                }
            } ?: kotlin.run {
                l(false, "")
            }
        }
    }

    /**
     * Leaves activity null, so onViewCreated returns at once and no listeners are set.
     */
    constructor() : super()
    constructor(mActivity: AppCompatActivity, layoutId: Int) : super(layoutId) {
        activity = mActivity
        this.layoutId = layoutId
    }

    fun setDisplayedAmountSupplier(supplier: () -> String?) {
        displayedAmountSupplier = supplier
    }

    fun setSelectedAmountSupplier(supplier: () -> String?) {
        selectedAmountSupplier = supplier
    }

    fun setWithdrawLogSupplier(supplier: () -> WithdrawLogBean?) {
        withdrawLogSupplier = supplier
    }

    fun setStatusSupplier(supplier: () -> Int?) {
        statusSupplier = supplier
    }

    fun setSuccessCallback(callback: () -> Unit) {
        successCallback = callback
    }

    override fun onViewCreated(viewLayout: View) {
        super.onViewCreated(viewLayout)
        // Later steps need activity to start the success dialog, so nothing is wired without it.
        if (activity == null) {
            return
        }
        if (layoutId == R.layout.dialog_certification_layout) {
            val tvCertificationTitle = viewLayout.findViewById<TextView>(R.id.tv_certification_title)
            val butCertificationClose = viewLayout.findViewById<View>(R.id.but_certification_close)
            val tvCertificationError = viewLayout.findViewById<TextView>(R.id.tv_certification_error)
            val edtCertificationName =
                viewLayout.findViewById<EditText>(R.id.edit_certification_name)
            val edtCertificationMobile =
                viewLayout.findViewById<EditText>(R.id.edit_certification_mobile)
            val edtCertificationCard =
                viewLayout.findViewById<EditText>(R.id.edit_certification_card)
            val butSubmitCertification = viewLayout.findViewById<View>(R.id.but_submit_certification)
            val tvTips = viewLayout.findViewById<TextView>(R.id.tv_tips)
            val llCheck = viewLayout.findViewById<View>(R.id.ll_check)
            val ivSelector = viewLayout.findViewById<ImageView>(R.id.iv_selector)

            val status = statusSupplier?.invoke()
            // Only this status makes the user tick the agreement by hand and shows the linked
            // agreement text.
            if (status == 4) {
                llCheck.isVisible = true
                tvTips.text = buildSpannedString {
                    color(
                        "#999999".toColorInt()
                    ) {
                        append("请先阅读并同意")
                    }

                    color("#6B88FF".toColorInt()) {
                        // The agreement URL is fetched again on each tap. The intent is built
                        // first and started only if the fetch succeeds.
                        inSpans(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val intent = Intent(getActivity(), WebViewActivity::class.java)
                                getWithdrawAgreementUrl { isSuccess: Boolean, msg: String ->
                                    if (isSuccess) {
                                        intent.putExtra("url", msg)
                                        getActivity()?.startActivity(intent)
                                    }
                                }
                            }
                        }) {
                            append("《灵活就业合作伙伴协议》")
                        }
                    }
                }
                // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
                tvTips.movementMethod = LinkMovementMethod.getInstance()
            } else {
                ivSelector.isSelected = true
            }

            // Prefills the form only when withdrawStatus and retryStatus are both 2 and a reason
            // exists. applyFailReason is used before failReason; for example, an empty
            // applyFailReason with failReason "x" shows "x".
            withdrawLogSupplier?.invoke().let {
                if (it?.withdrawStatus == 2 && it?.retryStatus == 2) {
                    val reason = when {
                        !TextUtils.isEmpty(it.applyFailReason) -> it.applyFailReason
                        !TextUtils.isEmpty(it.failReason) -> it.failReason
                        else -> ""
                    }
                    if (!TextUtils.isEmpty(reason)) {
                        tvCertificationTitle.text = "认证失败"
                        tvCertificationError.isVisible = true
                        tvCertificationError.text = reason
                        // The saved values are appended to each field's editable text, after any
                        // text it already holds.
                        if (!TextUtils.isEmpty(it?.realName)) edtCertificationName.editableText.append(
                            it?.realName
                        )
                        if (!TextUtils.isEmpty(it?.mobile)) edtCertificationMobile.editableText.append(
                            it?.mobile
                        )
                        if (!TextUtils.isEmpty(it?.idCardNo)) edtCertificationCard.editableText.append(
                            it?.idCardNo
                        )
                        // Any id of 0 or more sets applyId, which switches the submit button to
                        // the edit request.
                        if ((it?.id ?: -1L) > -1L) {
                            applyId = it?.id!!.toString()
                        }
                    }
                }
            }


            // This checkbox state is the one the submit check reads, whichever status set it
            // first.
            ivSelector.setOnClickListener {
                ivSelector.isSelected = !ivSelector.isSelected
            }
            butCertificationClose.setOnClickListener {
                this@CertificationDialog.dismiss()
            }
            // Checks run in a fixed order: mobile, name, ID card, then the agreement box, and only
            // the first failure is shown. Only emptiness is tested, so any non-empty text passes.
            butSubmitCertification.throttleClick {
                val mobile = edtCertificationMobile.editableText.toString()
                val name = edtCertificationName.editableText.toString()
                val idCardNo = edtCertificationCard.editableText.toString()
                val selectedAmounts = selectedAmountSupplier?.invoke()
                val displayedAmounts = displayedAmountSupplier?.invoke()

                when {
                    TextUtils.isEmpty(mobile) -> {
                        showToast("请正确输入手机号")
                    }

                    TextUtils.isEmpty(name) -> {
                        showToast("请输入姓名")
                    }

                    TextUtils.isEmpty(idCardNo) -> {
                        showToast("请正确输入身份证")
                    }
                    !ivSelector.isSelected -> {
                        showToast("请勾选《灵活就业合作伙伴协议》")
                    }

                    else -> {
                        // A prefilled failed application is edited under its id, not submitted
                        // again as a new request.
                        if (!TextUtils.isEmpty(applyId)) {
                            withdrawEdit(applyId, mobile, name, idCardNo) { success, msg ->
                                if (success) {
                                    dismiss()
                                    // On this path a displayed amount of "0.3" or "0.30" only
                                    // shows a fixed toast, without the success callback. Any other
                                    // amount opens the success dialog and then invokes the
                                    // callback.
                                    if(!TextUtils.isEmpty(displayedAmounts) && (displayedAmounts == "0.3" || displayedAmounts == "0.30")){
                                        showToast("提交成功，正在认证身份信息...")
                                    }else{
                                        // Starts a second instance with the success layout;
                                        // activity is non-null here because onViewCreated returned
                                        // early otherwise.
                                        CertificationDialog(
                                            activity!!,
                                            R.layout.dialog_certification_success_layout
                                        ).apply {
                                            show(activity!!.supportFragmentManager, "certification_success")
                                        }
                                        successCallback?.invoke()
                                    }
                                } else {
                                    // On failure the dialog stays open and shows the server
                                    // message or fallback text under the title.
                                    tvCertificationError.isVisible = true
                                    tvCertificationError.text = msg
                                }
                            }
                        } else {
                            // A new submission needs the selected amount, because it is sent as
                            // uniqueCode; when it is empty, nothing is sent.
                            if (TextUtils.isEmpty(selectedAmounts)) {
                                showToast("获取选中金额失败")
                                return@throttleClick
                            }

                            withdrawOne(
                                mobile,
                                name,
                                idCardNo,
                                selectedAmounts!!
                            ) { success, msg ->
                                if (success) {
                                    dismiss()

                                    // Here the "0.3" case invokes the success callback before the
                                    // toast. It shows the server's tips text when there is one, or
                                    // the fixed message when there is not.
                                    if(!TextUtils.isEmpty(displayedAmounts) && (displayedAmounts == "0.3" || displayedAmounts == "0.30")){
                                        successCallback?.invoke()
                                        if(!TextUtils.isEmpty(msg))
                                        {
                                            showToast(msg)
                                        }else{
                                            showToast("提交成功，正在认证身份信息...")
                                        }
                                    }else{
                                        CertificationDialog(
                                            activity!!,
                                            R.layout.dialog_certification_success_layout
                                        ).apply {
                                            show(activity!!.supportFragmentManager, "certification_success")
                                        }
                                        successCallback?.invoke()
                                    }


                                } else {
                                    tvCertificationError.isVisible = true
                                    tvCertificationError.text = msg
                                }
                            }
                        }
                    }
                }
            }
        } else if (layoutId == R.layout.dialog_certification_success_layout) {
            viewLayout.findViewById<View>(R.id.but_certification_close).setOnClickListener {
                this@CertificationDialog.dismiss()
            }
            viewLayout.findViewById<View>(R.id.but_submit_certification).setOnClickListener {
                this@CertificationDialog.dismiss()
            }
        }
    }

    /**
     * Sends the corrected identity fields together with the earlier application id as
     * withdrawApplyId; the callback's message is empty on success.
     */
    private fun withdrawEdit(
        applyId: String,
        mobile: String,
        realName: String,
        idCardNo: String,
        l: (success: Boolean, msg: String) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val resp = try {
                getApi().withdrawEdit(
                    HashMap<String, String>().apply {
                        put("mobile", mobile)
                        put("realName", realName)
                        put("idCardNo", idCardNo)
                        put("withdrawApplyId", applyId)
                        // The stored oaid is read with an empty-string default and cast to String
                        // before being added to the form.
                        put("oaid", MMKVUtil.get("appOaid", "") as String)
                    }
                )
            } catch (e: Throwable) {
                null
            }
            resp?.let {
                if (it.code == 200) {
                    return@launch withContext(Dispatchers.Main) { l(true, "") }
                }
                it.msg.let { msg ->
                    if (!TextUtils.isEmpty(msg)) {
                        withContext(Dispatchers.Main) { l(false, msg) }
                    } else {
                        withContext(Dispatchers.Main) {
                            l(false, "请求错误，未知异常")
                        }
                    }
                }
            } ?: kotlin.run {
                withContext(Dispatchers.Main) {
                    showToast("请求错误，请检查网络")
                }
            }
        }
    }

    /**
     * Sends a new withdraw request; on success the callback receives data.tips, which the caller
     * may show as a toast.
     */
    private fun withdrawOne(
        mobile: String,
        realName: String,
        idCardNo: String,
        amount: String,
        l: (success: Boolean, msg: String) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val resp: BaseResponse<ReceiveGoldData>? = try {
                getApi().withdrawSubmit(HashMap<String, String>().apply {
                    put("mobile", mobile)
                    put("realName", realName)
                    put("idCardNo", idCardNo)
                    put("uniqueCode", amount)
                    put("oaid", MMKVUtil.get("appOaid", "") as String)
                })
            } catch (e: Throwable) {
                null
            }
            resp?.let {
                if (it.code == 200) {
                    // The tips text travels through the success callback as its message argument.
                    return@launch withContext(Dispatchers.Main) { l(true, it.data.tips) }
                }
                it.msg.let { msg ->
                    if (!TextUtils.isEmpty(msg)) {
                        withContext(Dispatchers.Main) { l(false, msg) }
                    } else {
                        withContext(Dispatchers.Main) {
                            l(false, "请求错误，未知异常")
                        }
                    }
                }
            } ?: kotlin.run {
                withContext(Dispatchers.Main) {
                    showToast("请求错误，请检查网络")
                }
            }
        }
    }
}
