/*
 * Binds each PublicBean's content into a single text row; the list given to setList is read on
 * every count and bind.
 */
package com.obdanix.durian.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.R
import com.obdanix.durian.bean.PublicBean

/**
 * The VIP page's remark lines.
 */
class RemarkAdapter : RecyclerView.Adapter<RemarkAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var data: MutableList<PublicBean> = mutableListOf()

    fun setList(list: MutableList<PublicBean>) {
        /**
         * Holds the caller's list, not a copy.
         */
        data = list
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_remark, parent, false))

    /**
     * The layout's root must be a TextView, or this cast throws on bind.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = data[position].content
    }
}
