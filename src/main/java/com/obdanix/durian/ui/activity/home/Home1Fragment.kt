/*
 * Shows the home list of scripts and script folders from the server, with a banner row,
 * capture-setting pickers, and a manage mode for batch deletion or moving scripts into a folder.
 * The adapter's "more" and button callbacks store the tapped index in num and open one of three
 * bottom popups built once in setPopWindow; their actions read list[num] and start camera,
 * floating-window or editor screens, or send delete, rename and move requests. Every request posts
 * a JSON body with the saved token, logs it through withoutToken, and on success usually calls
 * start() to reload the whole list. delMove() returns the screen to normal mode after nearly every
 * action, reply and resume.
 */
package com.obdanix.durian.ui.activity.home

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.obdanix.durian.R
import com.obdanix.durian.base.BaseActivity
import com.obdanix.durian.base.BaseViewModelFragment
import com.obdanix.durian.bean.BannerBean
import com.obdanix.durian.bean.DeskClipBean
import com.obdanix.durian.bean.UserEdit
import com.obdanix.durian.config.Api
import com.obdanix.durian.mvvm.view_model.TestViewModel
import com.obdanix.durian.ui.activity.CameraActivity
import com.obdanix.durian.ui.activity.CustomerServiceActivity
import com.obdanix.durian.ui.activity.GuidanceActivity
import com.obdanix.durian.ui.activity.InformationActivity
import com.obdanix.durian.ui.activity.InvitationActivity
import com.obdanix.durian.ui.activity.SetSuspensionActivity
import com.obdanix.durian.ui.activity.TaiBenActivity
import com.obdanix.durian.ui.activity.VipActivity
import com.obdanix.durian.ui.adapter.FolderAdapter
import com.obdanix.durian.ui.adapter.HomeAdapter
import com.obdanix.durian.ui.adapter.HomeBannerAdapter
import com.obdanix.durian.ui.dialog.BottomListDialog
import com.obdanix.durian.ui.dialog.EditDialog
import com.obdanix.durian.utils.Logger
import com.obdanix.durian.utils.OkHttpUtils
import com.obdanix.durian.utils.SaveUtil
import com.obdanix.durian.utils.WindowPermissionCheck
import com.obdanix.durian.utils.click
import com.obdanix.durian.utils.jurisdictionUtil
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import org.json.JSONObject

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {
    companion object {
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    /**
     * Stays true until the first list request from start() ends, whether it succeeds, fails or
     * returns no data; onResume reloads only after that, so the first showing does not send a
     * second request beside initData's.
     */
    private var isfirst = true

    private var popWidth = 0

    private var popHeight = 0
    private lateinit var addTo: ImageView

    private lateinit var bottomView: View
    private lateinit var bottomPopup: PopupWindow

    private lateinit var folderView: View
    private lateinit var folderPopup: PopupWindow
    /**
     * The adapter holds the displayed rows, the manage-mode flag, the current multi-selection and
     * the folder list that the move popups offer; this fragment only drives it through setManage,
     * setList, clearSelected and clearFolders.
     */
    private var mAdapter = HomeAdapter()

    /**
     * Replaced by the server's data on every successful load, and indexed by num in all popup
     * actions, so an index is only meaningful against the load that produced it.
     */
    private var list: MutableList<DeskClipBean.DataBean> = mutableListOf()

    /**
     * Index of the row whose popup was last opened. The recording, floating-window, edit, delete
     * and single-move actions all read list[num] when they run, not when the popup opened.
     */
    private var num = 0
    private val folderAdapter = FolderAdapter()

    private lateinit var taiBenView: View
    private lateinit var taiBenPopup: PopupWindow

    /**
     * True is normal mode: the header reads "管理" (Manage) and the batch bar is hidden. False is
     * manage mode, where rows can be multi-selected. The folder picker also uses it to choose
     * between moving the single row at num and moving the whole selection.
     */
    private var isManage = true

    override fun initView() {
        val recyList = requireView().findViewById<RecyclerView>(R.id.recyList)
        recyList.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyList).adapter = mAdapter

        requireView().findViewById<LinearLayout>(R.id.home_customer).click {
            delMove()
            startActivity(Intent(activity, CustomerServiceActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.home_set).click {
            delMove()
            val intent = Intent(activity, InformationActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.home_vip).click {
            delMove()
            startActivity(Intent(activity, VipActivity::class.java))
        }
        addTo = requireActivity().findViewById(R.id.addTo)
        initBanner()

        setPopWindow()

        initClick()
        // Pull-to-refresh and load-more both call start(), which fetches the full list again and
        // replaces it; no page offset is sent.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            start()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            start()
        }
    }

    private fun initClick() {
        mAdapter.setMoreListener(object : HomeAdapter.OnMoreListener {
            override fun onItemClick(position: Int, view: View, type: String) {
                // A "deskClip" row is treated as a folder. Its menu keeps only edit and delete, so
                // the move_in visibility set here also tells tvEdit and taiBenDel later whether a
                // script or a folder was tapped.
                if (type == "deskClip") {
                    bottomView.findViewById<LinearLayout>(R.id.move_in).visibility = View.GONE
                    bottomView.findViewById<LinearLayout>(R.id.recording).visibility = View.GONE
                    bottomView.findViewById<LinearLayout>(R.id.suspension).visibility = View.GONE
                } else {
                    bottomView.findViewById<LinearLayout>(R.id.move_in).visibility = View.VISIBLE
                    bottomView.findViewById<LinearLayout>(R.id.recording).visibility = View.VISIBLE
                    bottomView.findViewById<LinearLayout>(R.id.suspension).visibility = View.VISIBLE
                }

                // Store the row before showing the popup, because its click handlers read
                // list[num]. delMove() runs afterwards, so opening a row menu also leaves manage
                // mode.
                num = position
                bottomPopup.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0)
                bgAlpha(0.5f)
                delMove()
            }
        })

        mAdapter.setBtnClickListener(object : HomeAdapter.OnBtnClickListener {
            override fun onItemClick(position: Int, view: View, type: String) {
                num = position
                taiBenPopup.showAtLocation(taiBenView, Gravity.BOTTOM, 0, 0)
                bgAlpha(0.5f)
                delMove()
            }
        })

        // The picked index 0–3 (auto, low, standard, high quality) is saved as SaveUtil.video;
        // getSelectedWithHeight maps it to a resolution.
        requireView().findViewById<CardView>(R.id.lv_distinguish).click {
            val builder = BottomListDialog(activity as BaseActivity)
            builder.setData(arrayListOf("自动", "低画质", "标准画质", "高清画质"))
            builder.setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
                override fun onItemClick(position: Int, item: String) {
                    SaveUtil.video = position
                }

            })
            builder.show()
        }

        // Positions map to delays of 0, 3, 5 and 9 seconds. For example, choosing "5秒" at position
        // 2 stores delayTime = 5.
        requireView().findViewById<CardView>(R.id.lvCountdown).click {
            val builder = BottomListDialog(activity as BaseActivity)
            builder.setData(arrayListOf("关闭", "3秒", "5秒", "9秒"))
            builder.setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
                override fun onItemClick(position: Int, item: String) {
                    when (position) {
                        0 -> {
                            SaveUtil.delayTime = 0
                        }
                        1 -> {
                            SaveUtil.delayTime = 3
                        }
                        2 -> {
                            SaveUtil.delayTime = 5
                        }
                        3 -> {
                            SaveUtil.delayTime = 9
                        }
                    }
                    // An empty-string "anim" event is posted on LiveEventBus after any pick,
                    // including "关闭" (off).
                    LiveEventBus.get<String>("anim").post("")
                }

            })
            builder.show()
        }

        // Each tap flips the mode. Selections and the adapter's folder list are cleared both ways,
        // so nothing chosen in one session carries into the next.
        requireView().findViewById<TextView>(R.id.home_manage).click {
            isManage = !isManage
            if (isManage) {
                requireView().findViewById<TextView>(R.id.home_manage).text = "管理"
                requireView().findViewById<LinearLayout>(R.id.home_batch_deletion_layout).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.home_manage).text = "取消"
                requireView().findViewById<LinearLayout>(R.id.home_batch_deletion_layout).visibility =
                    View.VISIBLE
            }

            mAdapter.clearSelected()
            mAdapter.clearFolders()
            mAdapter.setManage(isManage)
            mAdapter.notifyDataSetChanged()
        }

        // The request only goes out with at least one selected entry; batchDeletion sends the
        // whole selection in one call.
        requireView().findViewById<LinearLayout>(R.id.home_batch_deletion).click {
            if (!mAdapter.selectedList().isNullOrEmpty()) {
                showLoading(activity)
                batchDeletion()
            } else {
                showToastFailure(activity,"请选择选项")
            }
        }

        // Moving is refused if any selected entry is a folder, and is offered only when the
        // adapter knows at least one folder. The chosen folder is handled in folderAdapter's
        // listener, which calls taiBenMove because isManage is false here.
        requireView().findViewById<LinearLayout>(R.id.home_move_folder).click {
            if (mAdapter.selectedList()!!.isNotEmpty()) {
                val selectedList = mAdapter.selectedList()!!
                for (i in selectedList.indices) {
                    // Selected entries are maps read by key. An sfolder_id of 0 marks the entry as
                    // a folder, so one folder anywhere in the selection aborts the move with a
                    // toast.
                    if (selectedList[i]["sfolder_id"] == 0) {
                        showToastFailure(activity,"请勿选择文件夹")
                        return@click
                    }
                }
                if (mAdapter.folderList().isNotEmpty()) {
                    folderAdapter.reset()
                    folderAdapter.setList(mAdapter.folderList())
                    folderPopup.showAtLocation(folderView, Gravity.BOTTOM, 0, 0)
                    bgAlpha(0.5f)
                } else {
                    showToastFailure(activity,"暂无台本夹")
                }

            } else {
                showToastFailure(activity,"请选择选项")
            }
        }
    }

    /**
     * Fills bannerList, then attaches the banner adapter once the reply arrives; success with
     * data, success without data, and failure each attach it.
     */
    private fun initBanner() {
        // The guide image always goes first, so position 0 is always the guide in every click
        // handler below.
        bannerList.add(R.drawable.ic_banner_guide)
        val map = JSONObject()
        map.put("token", SaveUtil.getToken())
        Logger.d("test", "initBanner json:${withoutToken(map)}")

        OkHttpUtils.getInstance().postJson(Api.bannerUrl,
            map.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(result: JSONObject) {
                    Logger.d("test", "initBanner data:$result")
                    val web = Gson().fromJson(
                        result.toString(),
                        BannerBean::class.java
                    )
                    if ((web != null) && (web.data != null)) {
                        // When the server sets banner_invite to 1, the invite image becomes
                        // position 1. The server's content entries follow in their given order.
                        if (web.data.banner_invite == 1) {
                            bannerList.add(R.drawable.ic_banner_invite)
                        }
                        if ((web.data.data != null) && (web.data.data.size > 0)) {
                            for (i in 0 until web.data.data.size) {
                                bannerList.add(web.data.data[i].content)
                            }
                        }

                        getView()?.findViewById<Banner<Any, HomeBannerAdapter>>(R.id.banner)
                            ?.addBannerLifecycleObserver(activity)
                            ?.setAdapter(
                                HomeBannerAdapter(bannerList)
                            )
                            ?.setIndicator(CircleIndicator(activity))
                        // Worked case: banner_invite = 1 with two server entries gives [guide,
                        // invite, c0, c1]. Position 0 opens the guide, 1 opens the invitation, and
                        // 2 or 3 only run delMove(). Without the invite flag, position 1 is a
                        // server entry and opens nothing.
                        getView()?.findViewById<Banner<Any, HomeBannerAdapter>>(
                            R.id.banner
                        )?.setOnBannerListener { data, position ->
                            delMove()
                            if (position == 0) {
                                startActivity(Intent(activity, GuidanceActivity::class.java))
                            }
                            if ((web.data.banner_invite == 1) && (position == 1)) {
                                startActivity(Intent(activity, InvitationActivity::class.java))
                            }
                        }


                    } else {
                        // The data section is missing, so only the guide image is shown, and only
                        // position 0 opens a screen.
                        getView()?.findViewById<Banner<Any, HomeBannerAdapter>>(R.id.banner)
                            ?.addBannerLifecycleObserver(activity)
                            ?.setAdapter(
                                HomeBannerAdapter(bannerList)
                            )
                            ?.setIndicator(CircleIndicator(activity))
                        getView()?.findViewById<Banner<Any, HomeBannerAdapter>>(
                            R.id.banner
                        )?.setOnBannerListener { data, position ->
                            delMove()
                            if (position == 0) {
                                startActivity(Intent(activity, GuidanceActivity::class.java))
                            }
                        }
                    }
                }

                // A failed request still attaches the banner with just the guide image, so the
                // banner area is never left without an adapter.
                override fun onError(message: String?) {
                    getView()?.findViewById<Banner<Any, HomeBannerAdapter>>(R.id.banner)
                        ?.addBannerLifecycleObserver(activity)
                        ?.setAdapter(
                            HomeBannerAdapter(bannerList)
                        )
                        ?.setIndicator(CircleIndicator(activity))
                    getView()?.findViewById<Banner<Any, HomeBannerAdapter>>(
                        R.id.banner
                    )?.setOnBannerListener { data, position ->
                        delMove()
                        if (position == 0) {
                            startActivity(Intent(activity, GuidanceActivity::class.java))
                        }
                    }
                    Logger.d("test", "initBanner meg:$message")
                }

            })

    }

    /**
     * Entries are either drawable resource ids or server content values, hence Any. initBanner
     * only appends to this list and never clears it.
     */
    private val bannerList: MutableList<Any> = mutableListOf()


    /**
     * Reacts only to ACTION_SCREEN_OFF, calling SaveUtil.getLockContinue(); other broadcasts are
     * ignored.
     */
    private val mLockScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                SaveUtil.getLockContinue()
            }
        }
    }


    @SuppressLint("WrongConstant")
    private fun setPopWindow() {

        // Row menu for the "more" button. Which of its entries are visible is set per tap in
        // initClick, and that visibility is read back by tvEdit and taiBenDel.
        bottomView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_bottm, null)
        bottomView.findViewById<LinearLayout>(R.id.recording)
            .click {
                delMove()
                // The target screen starts only if both checks return true; otherwise nothing
                // opens, but the popup is still dismissed below.
                if (jurisdictionUtil.getAll(activity)) {
                    if (WindowPermissionCheck.checkPermission(activity)) {
                        val intent = Intent(activity, CameraActivity::class.java)
                        intent.putExtra("content", list[num].content)
                        startActivity(intent)
                    }
                }
                bottomPopup.dismiss()
            }
        bottomView.findViewById<LinearLayout>(R.id.suspension)
            .click {
                delMove()
                if (jurisdictionUtil.getAll(activity)) {
                    if (WindowPermissionCheck.checkPermission(activity)) {
                        val intent = Intent(activity, SetSuspensionActivity::class.java)
                        intent.putExtra("title", list[num].title)
                        intent.putExtra("content", list[num].content)
                        intent.putExtra("id", list[num].id.toString())
                        intent.putExtra("folderId", list[num].sfolder_id.toString())
                        startActivity(intent)
                    }
                }
                bottomPopup.dismiss()
            }

        bottomView.findViewById<TextView>(R.id.tvEdit)
            .click {
                delMove()
                bottomPopup.dismiss()
                // The popup was just dismissed, but move_in keeps the visibility set when it
                // opened: VISIBLE means a script row, which opens the editor; GONE means a folder,
                // which gets a rename dialog.
                if (bottomView.findViewById<LinearLayout>(R.id.move_in).visibility == View.VISIBLE) {
                    val intent = Intent(activity, TaiBenActivity::class.java)
                    intent.putExtra("title", list[num].title)
                    intent.putExtra("content", list[num].content)
                    intent.putExtra("id", list[num].id.toString())
                    startActivity(intent)
                } else {
                    // Rename dialog prefilled with the folder's current title. A blank or
                    // whitespace-only entry only shows a toast; otherwise the trimmed name goes to
                    // folderEdit with list[num].
                    EditDialog(requireContext()).apply {
                        setTitle("请输入题词台本夹的名称")
                        setContent(list[num].title)
                        setConfirmText("确定")
                        setCancelText("取消")
                        setOnConfirmListener(object : EditDialog.OnConfirmListener {
                            override fun onClick(etContent: EditText) {
                                val content = etContent.text.toString()
                                if (content.trim().isNotEmpty()) {
                                    showLoading(activity)
                                    folderEdit(content.trim())
                                } else {
                                    showToastFailure(activity,"请输入名称")
                                }
                            }
                        })
                    }.show()
                }
            }
        bottomView.findViewById<TextView>(R.id.tvDelete)
            .click {
                // taiBenDel reads move_in's visibility synchronously to choose its URL, so it runs
                // before the popup is dismissed and before anything else could change that view.
                showLoading(activity)
                taiBenDel()
                delMove()
                bottomPopup.dismiss()
            }
        // Single-row move: the folder list is copied from the adapter into folderAdapter. Because
        // delMove() has just set isManage back to true, the picker then calls scriptEdit for
        // list[num].
        bottomView.findViewById<LinearLayout>(R.id.move_in)
            .click {
                bottomPopup.dismiss()
                delMove()
                if (mAdapter.folderList().isNotEmpty()) {
                    folderAdapter.reset()
                    folderAdapter.setList(mAdapter.folderList())
                    folderPopup.showAtLocation(folderView, Gravity.BOTTOM, 0, 0)
                    bgAlpha(0.5f)
                } else {
                    showToastFailure(activity,"暂无台本夹")
                }
            }
        bottomView.findViewById<CardView>(R.id.btnCancel)
            .click { bottomPopup.dismiss() }

        // The width is replaced by the full display width just below.
        bottomPopup = PopupWindow(bottomView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        bottomPopup.isFocusable = true
        // Replaces the WRAP_CONTENT width passed to the constructor with the display width, so the
        // sheet spans the screen.
        bottomPopup.width = requireActivity().windowManager.defaultDisplay.width
        bottomPopup.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        bottomPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        bottomPopup.isTouchable = true
        bottomPopup.isOutsideTouchable = true
        // 设置动画
        bottomPopup.animationStyle = R.style.PopAnimation
        // 添加popWindow关闭事件

        @SuppressLint("ClickableViewAccessibility")
        bottomPopup.setOnDismissListener {
            // Every show path calls bgAlpha(0.5f) and this dismiss, whether from a button or an
            // outside touch, calls bgAlpha(1f). This popup also resets manage mode on close.
            bgAlpha(1f)
            delMove()
        }

        if (bottomPopup.isShowing) {
            bottomPopup.dismiss()
        }

        // Folder picker shared by the single-row and batch move flows. reset() and setList() are
        // called on folderAdapter just before each showing.
        folderView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_bottm_recy, null)
        folderView.findViewById<RecyclerView>(R.id.recyFolder).layoutManager =
            LinearLayoutManager(context)
        folderView.findViewById<RecyclerView>(R.id.recyFolder).adapter = folderAdapter
        folderAdapter.setBtnClickListener(object : FolderAdapter.OnBtnClickListener {
            override fun onItemClick(position: Int, v: View) {
                folderPopup.dismiss()
                // isManage true means normal mode, which is reached from the row menu, so only
                // list[num] moves via scriptEdit. False means manage mode, where the whole
                // selection moves via taiBenMove.
                if (isManage) {
                    scriptEdit(mAdapter.folderList()[position].id)
                    delMove()
                } else {
                    taiBenMove(mAdapter.folderList()[position].id)
                    delMove()
                }
                // Loading is shown after the request is queued; each of the two request callbacks
                // calls hideLoading.
                showLoading(activity)
            }
        })

        // 实例化
        folderPopup = PopupWindow(folderView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        folderPopup.isFocusable = true
        folderPopup.width = requireActivity().windowManager.defaultDisplay.width
        folderPopup.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        folderPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        folderPopup.isTouchable = true
        folderPopup.isOutsideTouchable = true
        // 设置动画
        folderPopup.animationStyle = R.style.PopAnimation
        // 添加popWindow关闭事件

        @SuppressLint("ClickableViewAccessibility")
        folderPopup.setOnDismissListener { bgAlpha(1f) }

        if (folderPopup.isShowing) {
            folderPopup.dismiss()
        }


        // Menu for a row's action button, offering only recording and floating window. It uses the
        // same permission checks and list[num] as the matching entries in bottomView.
        taiBenView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_taiben, null)
        taiBenView.findViewById<TextView>(R.id.taiben_recording)
            .click {
                delMove()
                if (jurisdictionUtil.getAll(activity)) {
                    if (WindowPermissionCheck.checkPermission(activity)) {
                        val intent = Intent(activity, CameraActivity::class.java)
                        intent.putExtra("content", list[num].content)
                        startActivity(intent)
                    }
                }
                taiBenPopup.dismiss()
            }
        taiBenView.findViewById<TextView>(R.id.taiben_suspension).click {
            delMove()
            if (jurisdictionUtil.getAll(activity)) {
                if (WindowPermissionCheck.checkPermission(activity)) {
                    val intent = Intent(activity, SetSuspensionActivity::class.java)
                    intent.putExtra("title", list[num].title)
                    intent.putExtra("content", list[num].content)
                    intent.putExtra("id", list[num].id.toString())
                    intent.putExtra("folderId", list[num].sfolder_id.toString())
                    startActivity(intent)
                }
            }
            taiBenPopup.dismiss()
        }
        taiBenView.findViewById<CardView>(R.id.taiben_btnCancel).click {
            delMove()
            taiBenPopup.dismiss()
        }

        // 实例化
        taiBenPopup = PopupWindow(taiBenView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        taiBenPopup.isFocusable = true
        taiBenPopup.width = requireActivity().windowManager.defaultDisplay.width
        taiBenPopup.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        taiBenPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        taiBenPopup.isTouchable = true
        taiBenPopup.isOutsideTouchable = true
        // 设置动画
        taiBenPopup.animationStyle = R.style.PopAnimation
        // 添加popWindow关闭事件

        @SuppressLint("ClickableViewAccessibility")
        taiBenPopup.setOnDismissListener { bgAlpha(1f) }

        if (taiBenPopup.isShowing) {
            taiBenPopup.dismiss()
        }
    }


    /**
     * 获取分辨率
     */
    private fun getSelectedWithHeight(): IntArray {
        // Maps SaveUtil.video to width and height: 1 gives 480×360, 2 gives 1280×720, 3 gives
        // 1920×1080. Any other value, including 0 for "自动" (auto), falls back to 1280×720.
        when (SaveUtil.video) {
            1 -> {
                return intArrayOf(480, 360)
            }
            2 -> {
                return intArrayOf(1280, 720)
            }
            3 -> {
                return intArrayOf(1920, 1080)
            }
        }
        return intArrayOf(1280, 720)
    }

    override fun providerVMClass(): Class<TestViewModel>? {
        return TestViewModel::class.java
    }

    override fun layoutId() = R.layout.fragment_home1

    /**
     * The first list load comes from here; later loads come from onResume once isfirst is false,
     * from refresh gestures, or from successful edits.
     */
    override fun initData() {
        start()
    }

    /**
     * Loads the whole script and folder list. On success it replaces list, updates
     * SaveUtil.taiBen, resets the adapter's folders and rows, and leaves manage mode. Every
     * outcome stops both refresh indicators and marks isfirst false.
     */
    override fun start() {
        showLoading(activity)
        val map = JSONObject()
        map.put("token", SaveUtil.getToken())
        Logger.d("test", "台本夹列表 json:${withoutToken(map)}")
        OkHttpUtils.getInstance().postJson(Api.deskClipListUrl,
            map.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(result: JSONObject) {
                    Logger.d("test", "台本夹列表 data:$result")
                    val baseBean =
                        Gson().fromJson(result.toString(), DeskClipBean::class.java)
                    hideLoading()
                    // A reply without data keeps the previous list and adapter contents but still
                    // ends loading and the refresh animations.
                    if (baseBean.data == null) {
                        isfirst = false
                        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        return
                    }
                    isfirst = false
                    // The old list object is emptied, then the field points at the new server
                    // list, which the adapter also receives below.
                    list.clear()
                    list = baseBean.data
                    // Counts entries whose sfolder_id is non-zero, the same field the move check
                    // uses to spot folders. For sfolder_id values [0, 3, 3, 0, 5] the stored count
                    // is 3.
                    SaveUtil.taiBen = list.count { it.sfolder_id != 0 }
                    // Folders are cleared before setList, so the adapter's folder list reflects
                    // only the rows of this load.
                    mAdapter.clearFolders()
                    mAdapter.setList(baseBean.data)
                    delMove()
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }

                override fun onError(message: String?) {
                    isfirst = false
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    hideLoading()
                    delMove()
                    Logger.d("test", "台本夹列表 meg:$message")
                }
            })
    }

    /**
     * 日志输出用的副本，去掉 token
     */
    private fun withoutToken(json: JSONObject): JSONObject {
        // Round-trips through the JSON text so that removing "token" changes only the copy used
        // for logging, never the body that is sent.
        val copy = JSONObject(json.toString())
        copy.remove("token")
        return copy
    }

    /**
     * 删除
     */
    private fun taiBenDel() {
        // Deletes list[num]. The server call and its id are the same for scripts and folders; only
        // the URL differs.
        val map = JSONObject()
        map.put("token", SaveUtil.getToken())
        map.put("id", list[num].id)
        Logger.d("test", "删除台本++++ json:${withoutToken(map)}")

        // move_in is VISIBLE for script rows and GONE for folder rows (set in the more-listener),
        // so the delete goes to the script or the folder endpoint accordingly.
        val url: String = if (bottomView.findViewById<LinearLayout>(R.id.move_in).visibility == View.VISIBLE
        ) {
            Api.scriptDeleteUrl
        } else {
            Api.folderDeleteUrl
        }
        Logger.d("test", "删除视频 json:${withoutToken(map)}")
        Logger.d("test", "删除视频 url:$url")
        OkHttpUtils.getInstance().postJson(url,
            map.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onError(message: String?) {
                    hideLoading()
                    Logger.d("test", "删除台本+++ meg:$message")
                }

                override fun onSuccess(result: JSONObject) {
                    Logger.d("test", "删除台本+++ data:$result")
                    val web = Gson().fromJson(result.toString(), UserEdit::class.java)
                    hideLoading()
                    delMove()
                    // Only status 1 shows a toast and reloads; any other status just ends loading
                    // after manage mode has been reset.
                    if (web.status == 1) {
                        showToastSuccess(activity,"删除成功")
                        start()
                    }
                }
            })
    }

    /**
     * 移到其他文件夹
     */
    private fun taiBenMove(id: Int) {
        // Moves every selected entry into folder id. The selection is sent as a JSON string inside
        // the body, not as a nested array.
        val map = JSONObject()
        map.put("token", SaveUtil.getToken())
        // selectedList() is read when the request is built; delMove() clears the selection only
        // after the folder pick.
        map.put("list", Gson().toJson(mAdapter.selectedList()))
        map.put("folder_id", id)
        Logger.d("test", "sdsds json:${withoutToken(map)}")
        OkHttpUtils.getInstance().postJson(Api.batchMoveUrl,
            map.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onError(message: String?) {
                    Logger.d("test", "sdsds meg:$message")
                    hideLoading()
                }

                override fun onSuccess(result: JSONObject) {
                    Logger.d("test", "sdsds data:$result")
                    val web = Gson().fromJson(result.toString(), UserEdit::class.java)
                    hideLoading()

                    if (web.status == 1) {
                        showToastSuccess(activity,"移动成功")
                        start()
                    } else {
                        showToastFailure(activity,web.result)
                        delMove()
                    }
                }
            })
    }

    /**
     * 批量删除
     */
    private fun batchDeletion() {
        // Deletes all selected entries in one request. On a non-1 status the server's result text
        // is shown and manage mode is left; on success the list reloads.
        val map = JSONObject()
        map.put("token", SaveUtil.getToken())
        map.put("list", Gson().toJson(mAdapter.selectedList()))
        Logger.d("test", "sdsds json:${withoutToken(map)}")
        OkHttpUtils.getInstance().postJson(Api.batchDeleteUrl,
            map.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onError(message: String?) {
                    Logger.d("test", "sdsds meg:$message")
                    hideLoading()
                }

                override fun onSuccess(result: JSONObject) {
                    Logger.d("test", "sdsds data:$result")
                    val web = Gson().fromJson(result.toString(), UserEdit::class.java)
                    hideLoading()
                    if (web.status == 1) {
                        showToastSuccess(activity,"删除成功")
                        start()
                    } else {
                        showToastFailure(activity,web.result)
                        delMove()
                    }
                }
            })
    }

    /**
     * 移入台本夹
     */
    private fun scriptEdit(id: Int) {
        // Moves the single row at num into folder id. folderAdapter's listener calls this when
        // isManage is true, which is the path from the row menu.
        val map = JSONObject()
        map.put("token", SaveUtil.getToken())
        map.put("id", list[num].id)
        map.put("folder_id", id)
        Logger.d("test", "移入台本 json:${withoutToken(map)}")
        OkHttpUtils.getInstance().postJson(Api.scriptMoveInUrl,
            map.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onError(message: String?) {
                    hideLoading()
                    Logger.d("test", "移入台本 meg:$message")
                }

                override fun onSuccess(result: JSONObject) {
                    Logger.d("test", "移入台本 data:$result")
                    val web = Gson().fromJson(result.toString(), UserEdit::class.java)
                    hideLoading()
                    delMove()
                    if (web.status == 1) {
                        showToastSuccess(activity,"操作成功")
                        start()
                    }
                }
            })
    }

    /**
     * 编辑台本夹
     */
    fun folderEdit(folderName: String) {
        // Renames the folder at list[num] to folderName; the caller has already trimmed it and
        // rejected blank input.
        val map = JSONObject()
        map.put("token", SaveUtil.getToken())
        map.put("title", folderName)
        map.put("id", list[num].id)

        Logger.d("test", "编辑台本夹+++ json:${withoutToken(map)}")
        OkHttpUtils.getInstance().postJson(Api.folderEditUrl,
            map.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onError(message: String?) {
                    hideLoading()
                    Logger.d("test", "编辑台本夹+++ meg:$message")
                }

                override fun onSuccess(result: JSONObject) {
                    Logger.d("test", "编辑台本夹++++ data:$result")
                    val web = Gson().fromJson(result.toString(), UserEdit::class.java)
                    hideLoading()
                    delMove()
                    if (web.status == 1) {
                        showToastSuccess(activity,"创建成功")
                        start()
                    }
                }
            })
    }

    /**
     * 添加文件夹
     */
    private fun folderAdd(folderName: String) {
        // Creates a folder named folderName. No loading indicator is shown, so neither callback
        // hides one.
        val map = JSONObject()
        map.put("token", SaveUtil.getToken())
        map.put("title", folderName)
        Logger.d("test", "添加台本夹 json:${withoutToken(map)}")
        OkHttpUtils.getInstance().postJson(Api.folderAddUrl,
            map.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onError(message: String?) {

                    Logger.d("test", "添加台本夹 meg:$message")
                }

                override fun onSuccess(result: JSONObject) {
                    Logger.d("test", "添加台本夹 data:$result")
                    val web = Gson().fromJson(result.toString(), UserEdit::class.java)
                    if (web.status == 1) {
                        showToastSuccess(activity,"创建成功")
                        start()
                    }
                }
            })
    }

    /**
     * Forces normal mode: the flag, the adapter's mode, the header text and the batch bar all
     * reset together, and the selection is cleared before the redraw. It is safe to call
     * repeatedly from callbacks.
     */
    private fun delMove() {
        isManage = true
        mAdapter.setManage(isManage)
        // Replies may land after the view is gone, so these lookups are null-safe.
        getView()?.findViewById<TextView>(R.id.home_manage)?.text = "管理"
        getView()?.findViewById<LinearLayout>(R.id.home_batch_deletion_layout)?.visibility =
            View.GONE
        mAdapter.clearSelected()
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Each return to this screen leaves manage mode. After the first load has finished, it also
     * fetches the list again, so changes made in other screens appear.
     */
    override fun onResume() {
        super.onResume()
        delMove()
        if (!isfirst) {
            start()
        }
    }
}
