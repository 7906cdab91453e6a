// Stand-in for Pangle's (com.bytedance.sdk.openadsdk, ad SDK, not served) dislike menu: only
// the callback the app implements.
package com.bytedance.sdk.openadsdk

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onShow()
        fun onSelected(position: Int, value: String, enforce: Boolean)
        fun onCancel()
    }
}
