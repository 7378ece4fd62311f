/*
 * Shows one row per entry of the list it is handed, folder or script, and keeps a selection that
 * row taps toggle while manage mode is off. selectedList hands that selection to the caller as id
 * and sfolder_id maps. folderList caches the folders it finds, and clearSelected and setManage
 * only change state, leaving a redraw to the caller.
 */
package com.obdanix.durian.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.R
import com.obdanix.durian.bean.DeskClipBean

/**
 * Home list of folders (sfolder_id 0) and scripts. In selection mode (isManage false) a row tap
 * toggles the row's selection.
 */
class HomeAdapter : RecyclerView.Adapter<HomeAdapter.Holder>() {

    interface OnMoreListener {
        fun onItemClick(position: Int, view: View, type: String)
    }

    interface OnBtnClickListener {
        fun onItemClick(position: Int, view: View, type: String)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holds the caller's own list by reference, so changes made to it show after the next notify.
     */
    private var list: MutableList<DeskClipBean.DataBean> = mutableListOf()
    /**
     * Cache behind folderList(), filled on demand; setList does not refresh it.
     */
    private val folders: MutableList<DeskClipBean.DataBean> = mutableListOf()
    /**
     * Holds row objects and matches them by equals, which DataBean does not override, so a row
     * counts as selected only while that same object stays in the list.
     */
    private val selected: MutableList<DeskClipBean.DataBean> = mutableListOf()
    /**
     * True hides the checkboxes and ignores row taps; false shows the checkboxes and lets taps
     * select rows.
     */
    private var isManage = true
    private var moreListener: OnMoreListener? = null
    private var btnListener: OnBtnClickListener? = null

    fun setMoreListener(listener: OnMoreListener) {
        moreListener = listener
    }

    fun setBtnClickListener(listener: OnBtnClickListener) {
        btnListener = listener
    }

    fun setList(list: MutableList<DeskClipBean.DataBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    /** The loaded list's folders (sfolder_id 0) in list order, collected again after clearFolders(). */
    fun folderList(): MutableList<DeskClipBean.DataBean> {
        // Filled only when it is empty, so after setList with new data the old folders come back
        // until clearFolders() is called; with no folders, the filter runs again on each call.
        if (folders.isEmpty()) folders.addAll(list.filter { it.sfolder_id == 0 })
        return folders
    }

    fun clearFolders() = folders.clear()

    /**
     * Does not notify, so the checkbox visibility changes only at the next rebind.
     */
    fun setManage(isManage: Boolean) {
        this.isManage = isManage
    }

    /**
     * Copies each selected row into a map, so a script with id 7 in folder 3 gives {id=7,
     * sfolder_id=3}; an empty selection gives an empty list, never null.
     */
    fun selectedList(): MutableList<MutableMap<String, Int>>? =
        selected.map { mutableMapOf("id" to it.id, "sfolder_id" to it.sfolder_id) }.toMutableList()

    /**
     * Does not notify, so row highlights stay until the next rebind.
     */
    fun clearSelected() = selected.clear()

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_home, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = list[position]
        val view = holder.itemView
        // Only sfolder_id 0 makes a folder; -1 and any folder id make a script.
        val type = if (row.sfolder_id == 0) "deskClip" else "script"
        view.findViewById<TextView>(R.id.item_home_title).text = row.title
        // Folders show an empty content line.
        view.findViewById<TextView>(R.id.item_home_content).text = if (type == "script") row.content else ""
        view.findViewById<CheckBox>(R.id.item_home_check).visibility = if (isManage) View.GONE else View.VISIBLE
        view.findViewById<CheckBox>(R.id.item_home_check).isChecked = row in selected
        view.setBackgroundColor(if (row in selected) 0xFFD6E8FF.toInt() else 0xFFFFFFFF.toInt())
        view.findViewById<TextView>(R.id.item_home_btn).visibility = if (type == "script") View.VISIBLE else View.GONE
        // Both listeners get the bound position and the row type, either deskClip or script.
        view.findViewById<TextView>(R.id.item_home_more).setOnClickListener { moreListener?.onItemClick(position, it, type) }
        view.findViewById<TextView>(R.id.item_home_btn).setOnClickListener { btnListener?.onItemClick(position, it, type) }
        view.setOnClickListener {
            if (!isManage) {
                // remove returns false when the row was not selected, so one tap adds the row and
                // the next tap removes it.
                if (!selected.remove(row)) selected.add(row)
                notifyItemChanged(position)
            }
        }
    }
}
