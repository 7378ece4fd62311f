/*
 * Shows one folder title per row and reports taps by position to a single listener. setList
 * appends to the list it holds rather than replacing it, so a caller calls reset first to show a
 * fresh list.
 */
package com.obdanix.durian.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.R
import com.obdanix.durian.bean.DeskClipBean

/**
 * Folder picker rows.
 */
class FolderAdapter : RecyclerView.Adapter<FolderAdapter.Holder>() {

    interface OnBtnClickListener {
        fun onItemClick(position: Int, v: View)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    // A copy, so reset() never clears the caller's list.
    private val list: MutableList<DeskClipBean.DataBean> = mutableListOf()
    /**
     * Null until it is set; taps made before then do nothing.
     */
    private var listener: OnBtnClickListener? = null

    fun setBtnClickListener(listener: OnBtnClickListener) {
        this.listener = listener
    }

    fun reset() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends: two calls without reset in between show both lists, so 2 folders and then 3 folders
     * give 5 rows.
     */
    fun setList(list: MutableList<DeskClipBean.DataBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_folder, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = list[position].title
        // The position is captured at bind time; every change here calls notifyDataSetChanged and
        // rebinds all rows, so it stays current.
        holder.itemView.setOnClickListener { listener?.onItemClick(position, it) }
    }
}
