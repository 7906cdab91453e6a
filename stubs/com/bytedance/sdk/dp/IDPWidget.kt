// Stand-in for the Pangle content SDK's (com.bytedance.sdk.dp, not served) widget: a screen of
// content the app adds as a fragment.
package com.bytedance.sdk.dp

import androidx.fragment.app.Fragment

interface IDPWidget {
    val fragment: Fragment
}
