/*
 * Binds saved city entries to editable rows that show the city name, a min~max temperature range
 * and a weather icon chosen from skycon. One edit-mode flag, set through setEditMode, swaps the
 * temperature block for the delete icon and the notice control. The flag is read only when a row
 * binds, so rows already on screen change only after they are bound again. Selection shading and
 * push state are applied next, and an entry with areaId 0 is turned into a locate-now row last, so
 * its settings override the earlier ones. The adapter also takes part in drag support through
 * DraggableModule.
 */
package com.jallenia.weather.ui.city.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.lucky.R
import com.chad.library.adapter.base.module.DraggableModule
import unnamed.WeatherTextHelper as WeatherIconUtil

/**
 * 城市天气编辑Adapter
 */
class SelectWeatherAdapter(listData: MutableList<MyAddressBean.ItemAddressBean>) :
    BaseQuickAdapter<MyAddressBean.ItemAddressBean, BaseViewHolder>(R.layout.item_edit_weather, listData),
    DraggableModule {

    /**
     * This flag is held once for the adapter, not per item, and every row reads it in convert.
     */
    private var isEditMode: Boolean = false



    fun setEditMode(mode: Boolean) {
        isEditMode = mode
    }

    override fun convert(holder: BaseViewHolder, item: MyAddressBean.ItemAddressBean) {
        if (isEditMode) {
            holder.setVisible(R.id.iv_del_city,true)
            holder.setVisible(R.id.ll_temperature,false)
            holder.setVisible(R.id.tv_notice,true)
        } else {
            // setGone removes the delete icon from the layout, whereas the setVisible(false) calls
            // keep the space the view takes up.
            holder.setGone(R.id.iv_del_city,true)
            holder.setVisible(R.id.ll_temperature,true)
            holder.setVisible(R.id.tv_notice, false)
        }

        holder.setText(
            R.id.tv_city, item.areaName
        )
        // The range is built as min°~max°; for example, minTemp 3 and maxTemp 12 give "3°~12°".
        holder.setText(
            R.id.tv_temperature, item.minTemp.toString() + "°" + "~" + item.maxTemp.toString() + "°"
        )
        holder.setVisible(R.id.tv_temperature, true)
        holder.setVisible(R.id.iv_status, true)

        val ivStatus = holder.getView<ImageView>(R.id.iv_status)
        WeatherIconUtil.setSkyconIcon(ivStatus, item.skycon)

        //天气预警通知
        val tvNotice = holder.getView<TextView>(R.id.tv_notice)

        val tvPush = holder.getView<TextView>(R.id.tv_push)
        // Any nonzero defaultPush counts as on. The same rule drives tvPush visibility below.
        if(item.defaultPush != 0){
            tvNotice.isSelected = true
        }else tvNotice.isSelected = false

        if(item.defaultPush == 0){
            tvPush.visibility = View.GONE
        }else{
            tvPush.visibility = View.VISIBLE
        }

        if (item.isSelect) {
            holder.setBackgroundResource(R.id.cl_edit_bg, R.color.cEDF3FB)
        } else {
            holder.setBackgroundResource(R.id.cl_edit_bg, R.color.color_white)
        }

        // This check runs after everything above so that it wins. Even in edit mode, this row
        // hides the delete icon and the notice, and "立即定位" replaces the area name set earlier.
        if (item.areaId == 0) {
            holder.setText(R.id.tv_city, "立即定位")
            holder.setVisible(R.id.ll_temperature, false)
            holder.setVisible(R.id.tv_notice, false)
            holder.setVisible(R.id.iv_current_position, true)
            holder.setVisible(R.id.iv_del_city, false)
        } else {
            holder.setGone(R.id.iv_current_position, true)
        }
    }

}
