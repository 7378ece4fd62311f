/*
 * Inflates one icon-and-text cell per PublicBean and fills it from the list last passed to
 * setList; the class is open so RightsNewAdapter reuses it unchanged.
 */
package com.obdanix.durian.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.R
import com.obdanix.durian.bean.PublicBean

/**
 * Member rights grid: each cell shows the drawable named by the item's id and its text.
 */
open class RightsAdapter : RecyclerView.Adapter<RightsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var data: MutableList<PublicBean> = mutableListOf()

    fun setList(list: MutableList<PublicBean>) {
        data = list
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_rights, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // id is passed straight in as a resource id, so beans for this grid must carry a
        // drawable's R id rather than a data key.
        holder.itemView.findViewById<ImageView>(R.id.item_vip_icon).setImageResource(data[position].id)
        holder.itemView.findViewById<TextView>(R.id.item_vip_text).text = data[position].content
    }
}
