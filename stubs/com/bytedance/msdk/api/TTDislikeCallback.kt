// Stand-in for GroMore's (com.bytedance.msdk, ad SDK, not served) dislike callback: the user's
// answers to a feed ad's "not interested" menu.
package com.bytedance.msdk.api

interface TTDislikeCallback {
    fun onSelected(position: Int, value: String?)
    fun onCancel()
    fun onRefuse()
    fun onShow()
}
