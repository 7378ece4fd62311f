// Hand-written stand-in for the retired kotlin-android-extensions synthetic import
// (kotlinx.android.synthetic.main.activity_my_fragment.*) that Home4Fragment uses.
package kotlinx.android.synthetic.main.activity_my_fragment

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obdanix.durian.R

val Fragment.rvMine: RecyclerView get() = requireView().findViewById(R.id.rvMine)
val Fragment.edition: TextView get() = requireView().findViewById(R.id.edition)
val Fragment.logout: TextView get() = requireView().findViewById(R.id.logout)
val Fragment.tvName_layout: LinearLayout get() = requireView().findViewById(R.id.tvName_layout)

// Nullable: network callbacks may arrive after the view is gone.
val Fragment.tvName: TextView? get() = view?.findViewById(R.id.tvName)
val Fragment.tvID: TextView? get() = view?.findViewById(R.id.tvID)
val Fragment.tvTime: TextView? get() = view?.findViewById(R.id.tvTime)
val Fragment.head_view: ImageView? get() = view?.findViewById(R.id.head_view)
