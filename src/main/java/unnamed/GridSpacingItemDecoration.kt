/*
 * Sets each grid cell's offsets so the spacing is split evenly across columns and applied between
 * rows.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：spanCount 列之间留 spacing 像素，行与行之间也留 spacing（首行上方不留）
 */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // For 3 columns and 30 px: column 0 gets 0 and 20, column 1 gets 10 and 10, column 2 gets
        // 20 and 0. Neighbouring edges therefore always add up to 30 px.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) outRect.top = spacing
    }
}
