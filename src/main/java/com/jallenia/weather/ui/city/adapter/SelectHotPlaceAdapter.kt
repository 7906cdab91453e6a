/*
 * Binds each Place to a city chip in a list row. The place name goes into tv_position, and the
 * item's isSelect flag picks between a blue and a gray rounded background, each with its own text
 * color.
 */
package com.jallenia.weather.ui.city.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.model.Place
import com.jallenia.lucky.R

/**
 * 地点选择Adapter
 */
class SelectHotPlaceAdapter(listData: MutableList<Place>) :
    BaseQuickAdapter<Place, BaseViewHolder>(R.layout.item_add_city, listData) {

    override fun convert(holder: BaseViewHolder, item: Place) {
        holder.setText(
            R.id.tv_position, item.name
        )

        // Both branches set the background and the color because a recycled holder would otherwise
        // keep the styling of the row it showed before.
        if(item.isSelect){
            holder.setBackgroundResource(R.id.rl_city,R.drawable.bg_blue_conner_lucky)
            holder.setTextColor(R.id.tv_position,context.resources.getColor(R.color.c4A80CE))
        }else{
            holder.setBackgroundResource(R.id.rl_city,R.drawable.bg_gray_conner_lucky)
            holder.setTextColor(R.id.tv_position,context.resources.getColor(R.color.color_text))
        }
    }
}
