/*
 * Shows the saved cities in a list with a header row for the located city. From here the user can
 * pick a city, drag to reorder, delete a city, toggle push, add a city or locate now. loadData
 * asks the view model to load, and four LiveData observers then redraw the footer, the adapter and
 * the header. Those observers use placeAdapter, footerView and headerView, so initView must create
 * them before any value is delivered. Picking a saved city, a known located area or a new fix
 * stores the choice in LocalPlaceManager, posts a LocationEvent on EventBus and closes the screen.
 */
package com.jallenia.weather.ui.city.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.jallenia.base.data.bean.MyAddressBean.ItemAddressBean
import com.jallenia.base.util.AppUtil
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.LocationUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.base.R as BaseR
import com.gyf.immersionbar.ImmersionBar
import com.permissionx.guolindev.PermissionX
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.jallenia.weather.manager.LocalPlaceManager
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import unnamed.ActivityEditCityBinding
import unnamed.LocationEvent
import com.jallenia.weather.util.DialogHelper
import com.jallenia.weather.ui.city.adapter.SelectWeatherAdapter as EditCityAdapter
import unnamed.EditCityViewModel
import unnamed.WeatherTextHelper
import unnamed.ClickTracker

class EditCityActivity : com.jallenia.weather.BaseActivity<EditCityViewModel, ActivityEditCityBinding>() {
    /**
     * Lateinit like the three views below; initView assigns them all, so touching them earlier
     * throws.
     */
    private lateinit var placeAdapter: EditCityAdapter
    private lateinit var footerView: TextView
    private lateinit var rightTextView: TextView
    private lateinit var headerView: View

    /**
     * Holds at most one location dialog: showLocationOptionDialog dismisses the old one before
     * replacing it, and onDestroy dismisses whatever is left.
     */
    private var optionDialog: Dialog? = null

    override fun initDataObserver() {
        // Once loading ends with no saved cities and no located city (null bean or areaId 0),
        // there is nothing to edit. The screen then opens AddCityActivity with an empty list and a
        // blank position bean and closes itself.
        mViewModel.loadFinished().observe(this) {
            if (it) {
                val addressItemList = mViewModel.cityList().value
                val positionBean = mViewModel.positionCity().value
                if ((addressItemList == null || addressItemList.isEmpty()) && (positionBean == null || positionBean.areaId == 0)
                ) {
                    val newIntent = Intent(this, AddCityActivity::class.java)
                    newIntent.putExtra("listBean", ArrayList<ItemAddressBean>())
                    newIntent.putExtra("positionBean", ItemAddressBean())
                    startActivity(newIntent)
                    finish()
                }
            }
        }
        mViewModel.positionCity().observe(this) {
            // The loading dialog shown in initView stays up until the position city first arrives.
            LoadingUtils.closeDialog()
            bindHeaderView()
        }
        mViewModel.cityList().observe(this) {
            // The add footer hides above eight cities: with 9 cities it is GONE, with 8 it is
            // VISIBLE.
            if (it.size > 8) {
                footerView.visibility = View.GONE
            } else {
                footerView.visibility = View.VISIBLE
            }
            placeAdapter.setList(it)
        }
        // Edit mode changes every row's controls, so the whole adapter is redrawn. The header is
        // redrawn separately because its content is set by bindHeaderView, not by the adapter.
        mViewModel.editMode().observe(this) {
            if (it) {
                rightTextView.text = "完成"
                rightTextView.setTextColor(resources.getColor(R.color.color_59D46F))
            } else {
                rightTextView.text = "编辑"
                rightTextView.setTextColor(resources.getColor(BaseR.color.color_333333))
            }
            placeAdapter.setEditMode(it)
            placeAdapter.notifyDataSetChanged()
            bindHeaderView()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_city
    }

    override fun initView() {
        //顶部渲染
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(findViewById<View>(BaseR.id.clTitleBar)).init()
        LoadingUtils.showLoadingDialog(this)
        rightTextView = findViewById(BaseR.id.tvRight)
        footerView = findViewById(R.id.tvRightAdd)
        // Starts in the non-edit look until editMode first emits.
        rightTextView.text = "编辑"
        rightTextView.setTextColor(resources.getColor(BaseR.color.color_333333))
        ViewUtil.show(rightTextView)
        ViewUtil.show(footerView)
        placeAdapter = EditCityAdapter(ArrayList())
        mDataBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Inflated with no parent and added as the adapter's header so it scrolls with the list;
        // bindHeaderView fills it.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_edit_weather, null)
        placeAdapter.addHeaderView(headerView)
        // Dragging is always on; starting a drag outside edit mode switches edit mode on.
        placeAdapter.draggableModule.isDragEnabled = true
        mDataBinding.recyclerView.adapter = placeAdapter
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(BaseR.id.ivBack).setOnClickListener {
            ClickTracker.track(it)
            onBackPressed()
        }
        rightTextView.setOnClickListener {
            ClickTracker.track(it)
            // A null edit mode counts as off, so the first tap turns it on.
            if (mViewModel.editMode().value != true) {
                mViewModel.setEditMode(true)
            } else {
                mViewModel.setEditMode(false)
            }
        }

        footerView.setOnClickListener {
            ClickTracker.track(it)
            openAddCityActivity()
        }

        // Ignored in edit mode. With location services off, dialog type 1 appears. With fine
        // permission and a non-zero located area id, that area is picked at once; a null or 0 id
        // asks for a new fix. Without permission, the permission request runs.
        headerView.setOnClickListener {
            ClickTracker.track(it)
            if (mViewModel.editMode().value == true) {
                return@setOnClickListener
            }
            if (!LocationUtil.isLocationEnabled()) {
                showLocationOptionDialog(1)
                return@setOnClickListener
            }
            if (PermissionX.isGranted(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                val locationId = mViewModel.positionCity().value?.areaId
                if (locationId != null) {
                    if (locationId != 0) {
                        saveLocationAndFinish(locationId)
                    } else {
                        requestCurrentLocation()
                    }
                } else {
                    requestCurrentLocation()
                }
            } else {
                requestLocationPermission()
            }
        }
        // Returning true consumes the long press, so no click follows it.
        headerView.setOnLongClickListener {
            mViewModel.setEditMode(true)
            true
        }
        // The header is not a data item, so the adapter's child-click handling below does not
        // cover these two views; they get their own listeners.
        val ivDel = headerView.findViewById<ImageView>(R.id.iv_del_city)
        val tvNotice = headerView.findViewById<TextView>(R.id.tv_notice)
        ivDel.setOnClickListener {
            ClickTracker.track(it)
            mViewModel.deletePositionCity()
        }
        tvNotice.setOnClickListener {
            ClickTracker.track(it)
            mViewModel.togglePositionPush()
        }
        // Taps select a city only outside edit mode; the size check skips any position with no
        // matching data item.
        placeAdapter.setOnItemClickListener { adapter, view, position ->
            if (mViewModel.editMode().value != true) {
                if (placeAdapter.data.size >= position + 1) {
                    val bean =
                        placeAdapter.data[position]
                    saveLocationAndFinish(bean.areaId)
                }
            }
        }
        placeAdapter.addChildClickViewIds(
            R.id.iv_del_city,
            R.id.tv_notice
        )
        placeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view!!.id) {
                R.id.iv_del_city -> {
                    // The row leaves the adapter's data first, then the shortened list goes to the
                    // view model, and last the removed bean is passed to deleteCity.
                    val addressItemList = placeAdapter.data
                    if (addressItemList.size >= position + 1) {
                        val bean =
                            addressItemList[position]
                        placeAdapter.data.removeAt(position)
                        mViewModel.updateCityList(placeAdapter.data)
                        mViewModel.deleteCity(bean)
                    }
                }

                R.id.tv_notice -> {
                    mViewModel.togglePush(position)
                }

                else -> {}
            }
        }
        placeAdapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // By drag end the adapter's data already holds the new order, so it is copied to
                // the view model and then saved.
                mViewModel.updateCityList(placeAdapter.data)
                mViewModel.saveCitySort()
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                if (mViewModel.editMode().value != true) {
                    mViewModel.setEditMode(true)
                }
            }
        })
    }

    override fun loadData() {
        mViewModel.loadCityList()
    }

    private fun openAddCityActivity() {
        val newIntent = Intent(this, AddCityActivity::class.java)
        val addressList = mViewModel.cityList().value
        val bean = mViewModel.positionCity().value
        newIntent.putExtra("positionBean", bean)
        // Needs cityList to hold a value, or the !! throws. Unlike the empty-list path in the
        // observer, this screen stays open behind AddCityActivity.
        newIntent.putExtra("listBean", ArrayList<ItemAddressBean>(addressList!!))
        newIntent.putExtra("isEditCity", true)
        startActivity(newIntent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        optionDialog?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // Closes any loading dialog still shown, such as the "定位中" one, when the screen stops.
        LoadingUtils.closeDialog()
    }


    /**
     * Shows a loading dialog, then waits for one fix. A non-zero errorCode counts as failure.
     */
    private fun requestCurrentLocation() {
        LoadingUtils.showLoadingDialog(this@EditCityActivity, "定位中")
        LocalPlaceManager.startLocation(
            applicationContext
        ) { location ->
            if (location.errorCode != 0) {
                LoadingUtils.closeDialog()
                showLocationOptionDialog(1)
            } else {
                // The locating flag is cleared only on success. The error path closes the loading
                // dialog and offers the GPS settings dialog instead.
                // Id 0 plus the fix itself: the event carries the new location rather than a saved
                // area id.
                saveLocationAndFinish(0, location = location)
            }
        }
    }

    /**
     * Does nothing when location services are off. Asks for fine and coarse location; only a full
     * grant fetches a fix, and any denial goes to checkLocationPermission to choose a dialog.
     */
    private fun requestLocationPermission() {
        if (!LocationUtil.isLocationEnabled()) {
            return
        }
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .request { allGranted: Boolean, grantedList: List<String?>?, deniedList: List<String?>? ->
                if (allGranted) {
                    requestCurrentLocation()
                } else {
                    checkLocationPermission()
                }
            }
    }

    /**
     * Picks the dialog type: services off gives 1. Fine permission already granted gives no
     * dialog, even if coarse was denied. No rationale to show gives 2 (app settings); a rationale
     * gives 3 (ask again). Example: a user who denied once without choosing never to be asked
     * again gets rationale true and type 3.
     */
    private fun checkLocationPermission() {
        if (!LocationUtil.isLocationEnabled()) {
            showLocationOptionDialog(1)
            return
        }
        if (PermissionX.isGranted(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            return
        }
        val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (!shouldShowRequestPermissionRationale) {
            showLocationOptionDialog(2)
        } else {
            showLocationOptionDialog(3)
        }
    }

    private fun showLocationOptionDialog(type: Int) {
        // The old dialog is dismissed first so only one is ever on screen.
        optionDialog?.dismiss()
        optionDialog = DialogHelper.showLocationPermissionDialog(
            this,
            SettingsDialogCallback(
                type,
                this
            )
        )
    }

    // type 1: open GPS settings, 2: open app settings, otherwise request the permission again
    private class SettingsDialogCallback(
        private val type: Int,
        private val activity: EditCityActivity
    ) : DialogHelper.OnDialogClickListener {
        override fun onRightClick() {
            when (type) {
                1 -> {
                    LocationUtil.openGpsSettings(activity)
                }

                2 -> {
                    AppUtil.toSelfSettingActivity(activity)
                }

                else -> {
                    activity.requestLocationPermission()
                }
            }
        }

        /**
         * The left button acts the same for every type: it only shows a toast asking the user to
         * pick a city by hand.
         */
        override fun onLeftClick() {
            ToastUtil.showShort("请手动选择城市")
        }
    }

    /**
     * locationId 0 means no saved area; the fix, if any, travels in the event. The id is stored
     * before the event is posted, and the screen then closes.
     */
    private fun saveLocationAndFinish(locationId: Int, location: AMapLocation? = null) {
        LocalPlaceManager.setSelectPlace(locationId)
        EventBus.getDefault().post(LocationEvent(location))
        finish()
    }

    /**
     * Redraws the header from positionCity and editMode; both observers call it. With a null bean
     * only the current-position icon changes. With areaId > 0 the header shows the city; otherwise
     * it shows the "立即定位" entry.
     */
    private fun bindHeaderView() {
        val ivDel = headerView.findViewById<ImageView>(R.id.iv_del_city)
        val ivCurrent = headerView.findViewById<ImageView>(R.id.iv_current_position)
        val tvCity = headerView.findViewById<TextView>(R.id.tv_city)
        val tvTemp = headerView.findViewById<TextView>(R.id.tv_temperature)
        val tvNotice = headerView.findViewById<TextView>(R.id.tv_notice)
        val llTemperature = headerView.findViewById<LinearLayout>(R.id.ll_temperature)
        val clEditBg = headerView.findViewById<ConstraintLayout>(R.id.cl_edit_bg)
        val ivWeather = headerView.findViewById<ImageView>(R.id.iv_status)
        val tvPush = headerView.findViewById<TextView>(R.id.tv_push)
        val bean = mViewModel.positionCity().value
        val isEdit = mViewModel.editMode().value ?: false
        val isSelect = bean?.isSelect
        ivCurrent.visibility = View.VISIBLE
        bean?.let {
            // The push label follows defaultPush in both branches, whether or not a city is
            // located.
            if (it.defaultPush == 0) {
                tvPush.visibility = View.GONE
            } else {
                tvPush.visibility = View.VISIBLE
            }
            if (it.areaId > 0) {
                tvCity.text = it.areaName
                // Example: minTemp 12 and maxTemp 20 render as "12°~20°".
                tvTemp.text = "${it.minTemp}°~${it.maxTemp}°"
                WeatherTextHelper.setSkyconIcon(ivWeather, it.skycon)
                tvNotice.isSelected = it.defaultPush != 0
                // Edit mode swaps the temperature block for the delete and push controls.
                if (isEdit) {
                    ivDel.visibility = View.VISIBLE
                    tvNotice.visibility = View.VISIBLE
                    llTemperature.visibility = View.GONE
                } else {
                    ivDel.visibility = View.GONE
                    tvNotice.visibility = View.GONE
                    llTemperature.visibility = View.VISIBLE
                }
                // A null isSelect counts as not selected and gets the white background.
                if (isSelect == true) {
                    clEditBg.setBackgroundResource(R.color.cEDF3FB)
                } else {
                    clEditBg.setBackgroundResource(R.color.color_white)
                }
                return
            }
            // no located city yet: show the "locate now" entry
            tvCity.text = "立即定位"
            ivDel.visibility = View.GONE
            llTemperature.visibility = View.GONE
            tvNotice.visibility = View.GONE
            // With no located city, the whole header hides in edit mode and shows again outside
            // it.
            if (isEdit) {
                headerView.visibility = View.GONE
            } else {
                headerView.visibility = View.VISIBLE
            }
            clEditBg.setBackgroundResource(R.color.color_white)
        }
    }
}
