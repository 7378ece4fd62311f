/*
 * Binds each PublicBean as one icon row, using its id as a drawable resource and its content as
 * the label. A tap hands the adapter, the row view and the row's position to one lambda.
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
 * Home4Fragment's menu rows: an icon and a label.
 */
class MineAdapter : RecyclerView.Adapter<MineAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var list: MutableList<PublicBean> = mutableListOf()
    private var listener: ((MineAdapter, View, Int) -> Unit)? = null

    fun setData(list: MutableList<PublicBean>) {
        // Keeps the caller's list itself rather than a copy.
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (MineAdapter, View, Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Here id is taken as a drawable resource id.
        holder.itemView.findViewById<ImageView>(R.id.item_mine_icon).setImageResource(list[position].id)
        holder.itemView.findViewById<TextView>(R.id.item_mine_content).text = list[position].content
        // The position is the one bound; setData rebinds every row, so it stays correct.
        holder.itemView.setOnClickListener { listener?.invoke(this, it, position) }
    }
}
