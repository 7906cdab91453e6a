package com.jallenia.base.data.bean

/**
 * 反馈图片的上传参数（getOSSParam）：上传地址、目录、访问 id、签名、签名到期时间（秒）
 */
data class OSSBean(
    var host: String = "",
    var dir: String = "",
    var accessKeyId: String = "",
    var signature: String = "",
    var expire: Long = 0,
)
