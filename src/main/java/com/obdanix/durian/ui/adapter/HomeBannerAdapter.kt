/*
 * Makes one full-size, centre-cropped ImageView per banner page and lets Glide load whatever each
 * item is. This lets drawable ids and image addresses share a single list.
 */
package com.obdanix.durian.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

/**
 * Banner images: an Int item is a drawable id, a String an image address (Glide loads both).
 */
class HomeBannerAdapter(list: MutableList<Any>) : BannerAdapter<Any, HomeBannerAdapter.Holder>(list) {

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val imageView = ImageView(parent.context)
        /**
         * MATCH_PARENT in both directions makes the image fill the page, and CENTER_CROP trims the
         * overflow rather than leaving bars.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(imageView)
    }

    override fun onBindView(holder: Holder, data: Any, position: Int, size: Int) {
        // Glide.with on the view's context ties the load to that context's lifecycle.
        Glide.with(holder.imageView.context).load(data).into(holder.imageView)
    }
}
