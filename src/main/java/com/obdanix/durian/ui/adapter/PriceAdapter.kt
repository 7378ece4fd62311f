/*
 * Lists member tiers with their price and day count and reports taps to one listener by adapter
 * position. data is public, so a caller can read the chosen tier at the reported position.
 */
package com.obdanix.durian.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.R
import com.obdanix.durian.bean.VipListResponse
import com.obdanix.durian.utils.StringUtil

/**
 * Member tier rows: price and days; a tap reports the row.
 */
class PriceAdapter : RecyclerView.Adapter<PriceAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Public and replaced whole by setList; it is the caller's list, not a copy.
     */
    var data: MutableList<VipListResponse.DataBean> = mutableListOf()
    private var listener: OnItemClickListener? = null

    /**
     * Does not notify, so rows appear only after the caller notifies or the list is set before the
     * adapter is attached.
     */
    fun setList(list: MutableList<VipListResponse.DataBean>) {
        data = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_price, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.item_vip_money).text = "￥" + StringUtil.ifMoney(item.money)
        holder.itemView.findViewById<TextView>(R.id.item_vip_day).text = "${item.day_time}天"
        // bindingAdapterPosition is read at tap time, not bind time; it is NO_POSITION, which is
        // -1, while the row is being removed.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition, it) }
    }
}
