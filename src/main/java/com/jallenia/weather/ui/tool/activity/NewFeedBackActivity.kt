/*
 * Collects feedback: a category picked from a grid, free text that quick-description rows can
 * fill, one image and contact details. All of it is held in FeedBackViewModel until submit. The
 * image goes from the system picker straight to object storage, using the upload config loaded at
 * start. The resulting URL is stored in picUrl, which also drives the preview. Suggestions, quick
 * descriptions and submit results come back as LiveData, and a successful submit closes the page.
 */
package com.jallenia.weather.ui.tool.activity

import android.content.Intent
import android.net.Uri
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.OSSBean
import com.jallenia.base.data.bean.SuggestionBean
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.BaseActivity
import com.jallenia.weather.ui.tool.viewmodel.FeedBackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import unnamed.ActivityNewFeedbackBinding
import java.util.UUID

/**
 * 意见反馈：选分类（可点常见问题填进描述）、写描述、上传一张图片、留联系方式后提交
 */
class NewFeedBackActivity : BaseActivity<FeedBackViewModel, ActivityNewFeedbackBinding>() {

    /**
     * Category text is the bean's type, and the highlight follows its isSelect flag.
     */
    private val categoryAdapter = TagAdapter<SuggestionBean>({ it.type }, { it.isSelect })
    /**
     * Quick descriptions are plain strings and are never highlighted.
     */
    private val quickDescAdapter = TagAdapter<String>({ it }, { false })

    override fun getLayoutId(): Int = R.layout.activity_new_feedback

    override fun initView() {
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvCategory.layoutManager = GridLayoutManager(this, 3)
        mDataBinding.rvCategory.adapter = categoryAdapter
        // Stores the tapped index in the view model. Highlights come from each bean's isSelect, so
        // the grid shows the change only when its list is set again.
        categoryAdapter.setOnItemClickListener { _, _, position ->
            mViewModel.selectedIndex = position
            mViewModel.refreshSelection()
        }
        mDataBinding.rvQuickDesc.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvQuickDesc.adapter = quickDescAdapter
        // Replaces the whole description with the tapped text and moves the cursor to its end.
        quickDescAdapter.setOnItemClickListener { _, _, position ->
            mDataBinding.etContent.setText(quickDescAdapter.getItem(position))
            mDataBinding.etContent.setSelection(mDataBinding.etContent.length())
        }
        // Stores the trimmed text but counts the untrimmed length: "  abc " stores "abc" and shows
        // 6/200.
        mDataBinding.etContent.doAfterTextChanged {
            mViewModel.content = it.toString().trim()
            mDataBinding.tvCount.text = "${it?.length ?: 0}/200"
        }
        mDataBinding.etContact.doAfterTextChanged { mViewModel.contact = it.toString().trim() }
        mDataBinding.ivPic.setOnClickListener {
            // Any app that returns an image can answer; the result arrives in onActivityResult
            // under REQUEST_PICK_IMAGE.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
        mDataBinding.tvSubmit.setOnClickListener { mViewModel.submitInfo() }
    }

    override fun loadData() {
        mViewModel.loadSuggestions()
        // Fetched early so an upload can start without waiting; upload requests it again when it
        // is missing.
        mViewModel.getOssConfig()
    }

    override fun initDataObserver() {
        mViewModel.suggestions.observe(this) { categoryAdapter.setList(it) }
        mViewModel.quickDescs.observe(this) { quickDescAdapter.setList(it) }
        mViewModel.picUrl.observe(this) { Glide.with(this).load(it).into(mDataBinding.ivPic) }
        mViewModel.submitSuccess.observe(this) {
            if (it) {
                ToastUtil.showShort("提交成功，感谢您的反馈")
                finish()
            } else {
                ToastUtil.showShort("提交失败，请稍后再试")
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Picks for other requests, cancelled picks and picks without a data URI are ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && uri != null) upload(uri)
    }

    /** 读出选中的图片，传到对象存储，成功后记下图片地址 */
    private fun upload(uri: Uri) {
        // Without a config the upload is dropped and the config requested again, so the user must
        // pick the image again.
        val oss = mViewModel.ossConfig.value
        if (oss == null) {
            ToastUtil.showShort("上传配置获取失败，请稍后再试")
            mViewModel.getOssConfig()
            return
        }
        LoadingUtils.showLoadingDialog(this, "上传中...")
        // Reading and uploading run on the IO dispatcher; the dialog is closed and the result
        // applied back in the launching context.
        launch {
            val url = withContext(Dispatchers.IO) {
                // runCatching turns any failure into null, including a null stream, an I/O error
                // or a thrown network call.
                runCatching { putObject(oss, contentResolver.openInputStream(uri)!!.use { it.readBytes() }) }.getOrNull()
            }
            LoadingUtils.closeDialog()
            if (url == null) ToastUtil.showShort("图片上传失败，请重试") else mViewModel.picUrl.value = url
        }
    }

    /** 按上传参数把图片 PUT 到 host + dir 下，返回图片地址；被拒时为 null */
    private fun putObject(oss: OSSBean, bytes: ByteArray): String? {
        // The object name is a random UUID without dashes plus ".jpg" under host + dir, so it is
        // host + dir + 32 hex characters + ".jpg".
        val url = oss.host + oss.dir + UUID.randomUUID().toString().replace("-", "") + ".jpg"
        // Sends the config's access key id and signature as headers. The content type is always
        // image/jpeg, whatever the picked file's format.
        val request = Request.Builder().url(url)
            .header("x-oss-access-key-id", oss.accessKeyId)
            .header("x-oss-signature", oss.signature)
            .put(RequestBody.create(MediaType.parse("image/jpeg"), bytes))
            .build()
        // Uses a new client for each call. The response is closed by use, and only a 2xx status
        // returns the URL.
        return OkHttpClient().newCall(request).execute().use { if (it.isSuccessful) url else null }
    }

    /** 分类和常见问题的文字格子；选中的高亮 */
    class TagAdapter<T>(private val text: (T) -> String, private val selected: (T) -> Boolean) :
        BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_feedback_tag) {
        override fun convert(holder: BaseViewHolder, item: T) {
            holder.setText(R.id.tv_tag, text(item))
            // The background color is the only selection cue.
            holder.itemView.setBackgroundColor(if (selected(item)) 0xFFD6E4FA.toInt() else 0xFFF5F5F5.toInt())
        }
    }

    companion object {
        private const val REQUEST_PICK_IMAGE = 1
    }
}
