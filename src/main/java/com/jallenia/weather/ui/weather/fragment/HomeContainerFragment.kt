/*
 * Shows one weather page per address in the view model's address list and keeps the city title,
 * page dots, position icon and weather-line chart in step with the selected page. Pages and
 * addresses must stay index-aligned: mViewModel.addressList, pageAdapter.fragments and
 * mViewModel.currentIndex are read and changed together by every handler below. Three LiveData
 * flags drive page building: one rebuilds all pages, one inserts or updates the located page at
 * index 0, and one refreshes page 0 once a location resolves. Location flows from
 * checkLocationPermission to requestLocation, fetchLocation, onLocationReceived and then the view
 * model. Main-thread EventBus handlers apply city edits, refreshes and ad switches, and rewarded
 * videos start a two-hour trial membership.
 */
package com.jallenia.weather.ui.weather.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.amap.api.location.AMapLocation
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.data.bean.MyAddressBean.ItemAddressBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.AppUtil
import com.jallenia.base.util.CacheUtil
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.LocationUtil
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.SizeUtil
import com.jallenia.base.util.TimeUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.base.util.Utils
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.weather.event.LoadWeatherSuccessEvent
import com.jallenia.weather.event.SyncWeatherLineEvent
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.share.ShareActivity
import com.jallenia.weather.ui.weather.viewmodel.HomeContainerViewModel
import com.jallenia.weather.util.DialogHelper
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitchEvent
import unnamed.ClickTracker
import unnamed.BaseVmDbFragment
import unnamed.DoubleSignEvent
import org.greenrobot.eventbus.EventBus
import unnamed.HomeContainerBinding
import unnamed.HomePageAdapter
import com.gyf.immersionbar.ImmersionBar
import unnamed.LocationEvent
import com.permissionx.guolindev.PermissionX
import unnamed.NotificationUtil
import unnamed.ShareHelper
import org.greenrobot.eventbus.Subscribe
import unnamed.SelectPlaceEvent
import unnamed.RefreshWeatherEvent
import unnamed.RefreshLocationEvent
import unnamed.SdkGate

class HomeContainerFragment : BaseVmDbFragment<HomeContainerViewModel, HomeContainerBinding>() {

    private lateinit var pageAdapter: HomePageAdapter

    /**
     * Comes from the fragment arguments in loadData and is replaced by each successful fix in
     * onLocationReceived. When set, requestLocation reuses it instead of starting a new fix, and
     * the status-label check and the no-address fallback read it.
     */
    private var aMapLocation: AMapLocation? = null


    /**
     * Dialogs are kept so onDestroy can dismiss any still open, and so the VIP and notification
     * prompts can close an earlier instance before showing a new one.
     */
    private var vipDialog: Dialog? = null
    private var extraDialog: Dialog? = null
    private var goldDialog: Dialog? = null
    private var locationDialog: Dialog? = null
    private var notificationDialog: Dialog? = null

    /**
     * 重置fragment
     */
    private var pageResetPending = false

    companion object {
        /**
         * The location is stored under "amap_location" only when non-null; loadData reads it back
         * with the same key, so null leaves aMapLocation null and a fresh fix is fetched later.
         */
        fun newInstance(aMapLocation: AMapLocation?): HomeContainerFragment {
            val args = Bundle()
            if (aMapLocation != null) {
                args.putParcelable("amap_location", aMapLocation)
            }
            val fragment = HomeContainerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each observer is bound to this fragment's lifecycle and does nothing when the flag it
     * receives is false.
     */
    override fun initDataObserver() {
        mViewModel.addressLoaded.observe(this) { onAddressesUpdated(it) }
        mViewModel.amapLocationState.observe(this) { onPagesUpdated(it) }
        mViewModel.locationLoading.observe(this) { onLocationResolved(it) }
    }

    override fun initView() {
        ImmersionBar.with(this).titleBar(mDataBinding.toolbar).init()
        // The adapter gets its own LifecycleRegistry set to RESUMED instead of the fragment's
        // lifecycle, and it receives mViewModel.fragments as its page list.
        pageAdapter = HomePageAdapter(childFragmentManager, LifecycleRegistry(this).apply {
            currentState = Lifecycle.State.RESUMED
        }, mViewModel.fragments)
        // Keeps up to nine pages on each side of the current one alive, so moving between cities
        // does not recreate their pages.
        mDataBinding.viewPager.offscreenPageLimit = 9
        mDataBinding.viewPager.adapter = pageAdapter
        initListener()
    }

    /**
     * Order matters: arguments are read before the addresses load, the daily sign-in runs when the
     * last stored sign-in time (0 when absent) is not today, and the permission check comes last.
     */
    override fun loadData() {
        aMapLocation = arguments?.getParcelable("amap_location")
        mViewModel.initAddresses()
        val lastSignInTime = MMKVUtil.get("last_sign_in_time", 0L) as Long
        if (!TimeUtil.isToday(lastSignInTime)) {
            mViewModel.doSign()
        }
        // Runs when the agreement flag is stored as true or the SDK gate does not ask to skip
        // initialisation. Passing true sends a permanent denial to the add-city page instead of a
        // settings dialog.
        if (CacheUtil.getSharedPreferencesBoolean("has_show_agreement", false) || !SdkGate.instance.shouldSkipSdkInit()) {
            checkLocationPermission(true)
        }
    }

    /**
     * Page 0 belongs to the located address. Example: two addresses but one page means the view
     * model put a new located address in front, so a page is inserted at 0. With equal counts, the
     * existing page 0 is pointed at the new address instead.
     */
    private fun onPagesUpdated(it: Boolean) {
        if (it) {
            if (mViewModel.fragments.size < mViewModel.addressList.size) {
                val fragment = NewWeatherFragment.newInstance(mViewModel.addressList[0])
                pageAdapter.insertFragment(fragment, 0)
            } else { //在相同的位置有相同的fragment
                val fragment = pageAdapter.fragments[0] as NewWeatherFragment
                fragment.setAddress(mViewModel.addressList[0])
                applyAddress(mViewModel.addressList[0])
            }
            // Selecting page 0 is posted 300 ms later rather than set at once, so it runs after
            // the pager has handled the inserted page.
            mDataBinding.viewPager.postDelayed({ mDataBinding.viewPager.currentItem = 0 }, 300)
        }
    }

    /**
     * The title and chart change only while page 0 is selected. A missing page is handed to
     * onPagesUpdated, which inserts it and selects page 0. Otherwise page 0 takes the new address
     * and the status label is hidden.
     */
    private fun onLocationResolved(it: Boolean) {
        if (it) {
            if (mViewModel.currentIndex == 0) applyAddress(mViewModel.addressList[0])
            if (mViewModel.fragments.size < mViewModel.addressList.size) return onPagesUpdated(true)

            // Returns quietly when there is no page 0 or it is not a weather page.
            val fragment = pageAdapter.fragments.getOrNull(0) as? NewWeatherFragment ?: return
            fragment.setAddress(mViewModel.addressList[0])
            ViewUtil.hide(mDataBinding.tvLocationStatus)
        }
    }

    private fun onAddressesUpdated(it: Boolean) {
        if (it) {
            // Set by SelectPlaceEvent: the adapter is emptied and reattached so no old page
            // survives into the new set.
            if (pageResetPending) {
                pageAdapter.clear()
                mDataBinding.viewPager.adapter = pageAdapter
            }

            pageResetPending = false

            // Every page is rebuilt from the view model, then the page whose areaId matches the
            // saved selection is selected; with no match, the current item stays as it is.
            pageAdapter.setFragments(mViewModel.buildFragments())
            // 显示上次选中的位置
            val selectPlace = LocalPlaceManager.getSelectPlace()
            val addressList = mViewModel.addressList
            for (i in addressList.indices) {
                if (selectPlace == addressList[i].areaId) {
                    mDataBinding.viewPager.currentItem = i
                    break
                }
            }

            // With a single page, its address is applied here directly so the title, dots and
            // chart are filled in.
            if (addressList.size == 1 && mViewModel.currentIndex == 0) {
                applyAddress(addressList[0])
            }

            // The status label shows only when the sole address is the stored located one with
            // areaId 110100 and no fix has been received yet; refreshIndicators also excludes
            // 110100 from the position icon.
            if (addressList.size == 1 && LocalPlaceManager.getLocationAddress().areaId == 110100 && aMapLocation == null) {
                ViewUtil.show(mDataBinding.tvLocationStatus)
            } else {
                ViewUtil.hide(mDataBinding.tvLocationStatus)
            }
        }
    }

    private fun initListener() {
        mDataBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // Positions beyond the adapter's item count or the address list are ignored,
                // because the two can differ for a moment while pages are inserted or removed.
                if (position > (pageAdapter.itemCount - 1)) return
                if (mViewModel.addressList.size - 1 < position) return
                mViewModel.currentIndex = position
                val address = mViewModel.addressList[position]
                applyAddress(address)
                refreshCurrentWeather()
                super.onPageSelected(position)
            }
        })

        mDataBinding.ivEditCity.setOnClickListener { view ->
            ClickTracker.track(view)
            // The edit-city screen is started by class name and opens with a fade transition.
            startActivity(Intent().setClassName(requireActivity(), "com.jallenia.weather.ui.city.activity.EditCityActivity"))
            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        mDataBinding.tvLocationStatus.setOnClickListener { view ->
            ClickTracker.track(view)
            checkLocationPermission()
        }
        mDataBinding.ivShare.setOnClickListener { view ->
            ClickTracker.track(view)
            // After 200 ms, clRoot is passed to ShareHelper.capture, then ShareActivity opens.
            this.view?.postDelayed({
                // 生成图片分享出去
                ShareHelper.capture(mDataBinding.clRoot)
                startActivity(Intent(requireContext(), ShareActivity::class.java))
            }, 200)
        }
        mDataBinding.ivVip.setOnClickListener { view ->
            ClickTracker.track(view)
            // 已经是体验会员
            if (LoginManager.getMemberExperienceTime() != 0L) {
                mViewModel.openVipPage(requireActivity())
                return@setOnClickListener
            }
            // With no trial time stored, a rewarded video plays and its completion callback starts
            // the trial.
            getAdActivity().startRewardVideoAD({ activateExperienceMember() })
        }
    }

    /**
     * An areaId of 0 or less marks a page without a city. The title then asks for a manual choice
     * and the saved selection is left unchanged. The dots and chart are refreshed in both cases.
     */
    private fun applyAddress(address: ItemAddressBean) {
        if (address.areaId > 0) {
            mDataBinding.tvCity.text = address.areaName
            LocalPlaceManager.setSelectPlace(address.areaId)
        } else {
            mDataBinding.tvCity.text = "请手动选择城市"
        }
        refreshIndicators()
        setWeatherLineData(address)
    }

    /**
     * Rebuilds the dots from scratch, one 4 dp dot with a 4 dp right margin per address, and
     * writes isSelect onto each address bean as it goes.
     */
    private fun refreshIndicators() {
        mDataBinding.pointContainer.removeAllViews()
        val addressList = mViewModel.addressList

        // Example: addresses [located 1001, saved 1002]. With currentIndex 0, dot 0 is selected
        // and the icon shows; with currentIndex 1, dot 1 is selected and the icon is hidden. The
        // range check guards the index read.
        val showPosition = mViewModel.currentIndex < addressList.size &&
                addressList[mViewModel.currentIndex].areaId == LocalPlaceManager.getLocationAddress().areaId &&
                addressList[mViewModel.currentIndex].areaId != 110100

        for (i in addressList.indices) {
            addressList[i].isSelect = mViewModel.currentIndex == i

            val point = LayoutInflater.from(requireContext()).inflate(R.layout.item_point_white, null)
            val ivPointWhite = point.findViewById<ImageView>(R.id.iv_point_white)

            val params = LinearLayout.LayoutParams(SizeUtil.dp2px(4f), SizeUtil.dp2px(4f))
            params.setMargins(0, 0, SizeUtil.dp2px(4f), 0)
            point.layoutParams = params
            ivPointWhite.isSelected = addressList[i].isSelect

            mDataBinding.pointContainer.addView(point)
        }
        ViewUtil.showIf(mDataBinding.ivPosition, showPosition)
    }

    /**
     * 选中位置
     *
     * @param page
     */
    private fun selectPageLater(page: Int) {
        // Only sets the current item; callers post it with a delay so it runs after page changes.
        mDataBinding.viewPager.currentItem = page
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LocationEvent) {
        // A fix only hands its coordinates and AOI name to the view model and returns. Without a
        // fix, the stored cities are reread, and reset chooses between reselecting or inserting a
        // page and removing pages.
        val amap = event.location
        val reset = event.reset
        if (amap != null) {// 定位成功后 成功回调
            mViewModel.addAmapLocation(amap.longitude.toString(), amap.latitude.toString(), amap.aoiName)
            return
        }

        val addressBeans = LocalPlaceManager.getAddressList()
        val locationAddress = LocalPlaceManager.getLocationAddress()
        // The located address, when its areaId is not 0, goes in front, matching the page order
        // where page 0 is the located city.
        if (locationAddress.areaId != 0) addressBeans.add(0, locationAddress)
        if (!reset) {
            if (addressBeans.size == 0) return

            val select = LocalPlaceManager.getSelectPlace()
            // An equal count only reselects the saved page. A different count is handled as one
            // added city: its page goes where the city stands in the list (a located city first,
            // a saved one last) and is selected.
            if (addressBeans.size == mViewModel.addressList.size) {
                for (i in addressBeans.indices) {
                    if (select == addressBeans[i].areaId) {
                        // Each loop pass captures its own i, and the jump is posted 300 ms later.
                        mDataBinding.viewPager.postDelayed({ this.selectPageLater(i) }, 300)
                        break
                    }
                }
            } else {
                mViewModel.addressList = addressBeans
                // When the saved selection is not in the new list, no page is inserted.
                val index = addressBeans.indexOfFirst { it.areaId == select }.takeIf { it >= 0 } ?: return

                val newFragment = NewWeatherFragment.newInstance(addressBeans[index])
                pageAdapter.insertFragment(newFragment, index)
                mDataBinding.viewPager.postDelayed({ selectPageLater(index) }, 300)
            }
            return
        }

        // Pages and addresses are matched by index, so fragments[i] must belong to addresses[i].
        // Example: pages [A, B, C] and stored [A, C] remove page B and address B.
        val fragments = pageAdapter.fragments
        val removeFragments = ArrayList<Fragment>()
        val removeAddresses: MutableList<ItemAddressBean> = ArrayList<ItemAddressBean>()
        val addresses = mViewModel.addressList
        for (i in addresses.indices) {
            val contain = addressBeans.any { it.areaId == addresses[i].areaId }
            if (!contain) {
                removeFragments.add(fragments[i])
                removeAddresses.add(addresses[i])
            }
        }
        mViewModel.removeAddresses(removeAddresses)
        pageAdapter.removeFragments(removeFragments)

        // The dots are rebuilt 200 ms after removal, once the adapter has dropped its pages.
        mDataBinding.viewPager.postDelayed({ refreshIndicators() }, 200)

        // With no city left, a located address is recreated from the last fix, or from fixed
        // default coordinates when none exists.
        if (addressBeans.size == 0) {
            var longitude = "116.405285"
            var latitude = "39.904989"
            var address = "北京市"
            if (aMapLocation != null) {
                longitude = aMapLocation!!.longitude.toString()
                latitude = aMapLocation!!.latitude.toString()
                address = aMapLocation!!.aoiName
            }
            mViewModel.addLocationWhenNoAddress(longitude, latitude, address)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshWeatherEvent) {
        refreshCurrentWeather()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshLocationEvent) {
        checkLocationPermission(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SelectPlaceEvent) {
        // Clears the saved selection and stored city list and sets pageResetPending, so the next
        // address load empties the adapter before rebuilding it.
        LocalPlaceManager.setSelectPlace(0)
        LocalPlaceManager.saveAddressList("")
        pageResetPending = true
        mViewModel.initAddresses()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadWeatherEvent(event: LoadWeatherSuccessEvent) {
        // Acts only when the loaded weather belongs to the area of the current page, so loads on
        // other pages never change the chart.
        val fragment = mViewModel.getCurrentFragment() as? NewWeatherFragment ?: return
        val address = fragment.getAddress()
        if (address != null && address.areaId == event.areaId) {
            setWeatherLineData(address)
        }
    }

    /**
     * 同步主页天气数据到天气折线图
     * */
    fun setWeatherLineData(address: ItemAddressBean) {
        // 同步到天气预期折线图那里
        (activity as MainActivity).updateWeatherLine(address.areaName, address.areaId, address.lon, address.lat)
        // Cached JSON is looked up under the areaId string and parsed with Gson. Its daily list
        // and forty-day trend are then posted for the chart, and an empty cache posts nothing.
        mViewModel.viewModelScope.launch {
            val json = CacheUtil.getSharedPreferences(address.areaId.toString())
            if (!TextUtils.isEmpty(json)) {
                val data = Gson().fromJson(json, HomeWeatherTotalData::class.java)
                if (data != null) {
                    EventBus.getDefault().post(SyncWeatherLineEvent(data.weatherHomeBean.weatherDailyList, data.fortyDayTrendBean))
                }
            }
        }
    }

    private fun showGetGoldDialog(receiveData: ReceiveGoldData) {
        // The dialog's action plays a rewarded video, then dismisses the dialog and requests
        // doubled points. The result reopens this dialog with the new data, so each doubling can
        // lead to another.
        goldDialog = DialogHelper.showSuccessDialog(getAdActivity(), receiveData, "查看生活指数", { dialog: Dialog ->
            getAdActivity().startRewardVideoAD({
                dialog.dismiss()
                mViewModel.doublePoint(receiveData.doublePointSecret) { newData -> showGetGoldDialog(newData) }
            })
        })
    }

    /**
     * type picks the left-button action in LocationDialogListener: 1 opens the GPS settings, 2
     * opens the app settings and 3 runs the permission check again.
     */
    fun showLocationErrorDialog(type: Int) {
        locationDialog = DialogHelper.showLocationPermissionDialog(
            requireActivity(),
            LocationDialogListener(type, this)
        )
    }

    fun refreshCurrentWeather() {
        // Refreshing means resetting the current page's adapter; nothing happens when the current
        // page is not a weather page.
        val selectedFragment = mViewModel.getCurrentFragment() as? NewWeatherFragment ?: return
        selectedFragment.resetAdapter()
    }

    private fun showOpenNotificationDialog() {
        // Shown only while attached and while notifications are disabled; its button opens this
        // app's settings.
        if (context != null && !NotificationUtil.isNotificationEnabled(context)) {
            if (notificationDialog != null && notificationDialog!!.isShowing) {
                notificationDialog?.dismiss()
            }

            notificationDialog = DialogHelper.showOpenNotificationDialog(requireActivity()) {
                AppUtil.toSelfSettingActivity(requireActivity())
            }
        }
    }

    /**
     * 体验会员期满
     */
    private fun onTemporaryMemberExpired() {
        // Clearing the trial time and posting AdSwitchEvent(true) also reaches onAdSwitchEvent
        // here, which then offers the VIP dialog.
        ToastUtil.showShort("您的会员体验已经到期")
        LoginManager.setMemberExperienceTime(0)
        EventBus.getDefault().post(AdSwitchEvent(true))
    }

    /**
     * 开启2小时的体验会员
     */
    private fun activateExperienceMember() {
        // Paying members are left unchanged: no toast, no trial time, no timer.
        if (LoginManager.isPaymentMember()) return

        ToastUtil.showShort("您的体验会员已经开启")
        EventBus.getDefault().post(AdSwitchEvent(false))
        // 开启2小时会员
        LoginManager.setMemberExperienceTime(System.currentTimeMillis())
        scheduleExperienceExpiry()
    }

    /**
     * Remaining time is start plus 7,200,000 ms minus now. Example: a trial started 30 minutes ago
     * schedules the expiry after 5,400,000 ms. Zero or less schedules nothing.
     */
    private fun scheduleExperienceExpiry() {
        if (LoginManager.isTemporaryMember()) {
            val time = LoginManager.getMemberExperienceTime() + 2 * 60 * 60 * 1000 - System.currentTimeMillis()
            if (time > 0) {
                mDataBinding.viewPager.postDelayed({ onTemporaryMemberExpired() }, time)
            }
        }
    }

    fun showOpenVipDialog() {
        if (vipDialog != null && vipDialog!!.isShowing) {
            vipDialog!!.dismiss()
        }

        // The first lambda starts the trial through a rewarded video; the trailing lambda opens
        // the VIP info screen by class name.
        vipDialog = DialogHelper.showOpenVipDialog(requireActivity(), {
            getAdActivity().startRewardVideoAD({ activateExperienceMember() })
        }) {
            //开通会员
            val intent = Intent().setClassName(requireActivity(), "com.jallenia.weather.ui.vip.activity.VipInfoActivity")
            requireActivity().startActivity(intent)
        }
    }

    /**
     *
     * @param isLocation 为 true 时，定位权限被永久拒绝则打开添加城市页
     */
    fun checkLocationPermission(isLocation: Boolean = false) {
        // With location services off, the GPS-settings dialog is shown and no permission is
        // requested.
        if (!LocationUtil.isLocationEnabled()) {// 定位服务未开启
            showLocationErrorDialog(1)
            return
        }

        // Only fine location is checked, but both fine and coarse are requested.
        if (!PermissionX.isGranted(Utils.getApp(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ).request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // 申请通知权限
                        showOpenNotificationDialog()
                        requestLocation()
                    } else {
                        // After a denial, no rationale to show is taken as a permanent denial.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {// 点击了拒绝并且不在询问
                            if (isLocation) {
                                mViewModel.openAddCity(requireActivity(), true)
                            } else {
                                showLocationErrorDialog(2)
                            }
                        } else {
                            // A plain denial asks again, so the prompt repeats until it is granted
                            // or permanently denied.
                            checkLocationPermission(isLocation)
                        }
                    }
                }
        } else {
            // Already granted: the notification prompt appears only when isLocation is true.
            if (isLocation) showOpenNotificationDialog()
            requestLocation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_container
    }

    override fun regEvent(): Boolean {
        return true
    }

    fun fetchLocation() {
        // The application context is passed so the location callback does not hold this fragment's
        // context.
        LocalPlaceManager.startLocation(requireContext().applicationContext) { location -> this.onLocationReceived(location) }
    }

    private fun onLocationReceived(location: AMapLocation) {
        // A non-zero error code shows the GPS-settings dialog and keeps the previous aMapLocation.
        if (location.errorCode != 0) {
            showLocationErrorDialog(1)
            return
        }

        this.aMapLocation = location
        mViewModel.requestLocation(
            location.longitude.toString(),
            location.latitude.toString(),
            location.aoiName,
            location.adCode.toIntOrNull() ?: 0
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the loading dialog and any dialog this fragment still holds.
        LoadingUtils.closeDialog()

        locationDialog?.dismiss()
        vipDialog?.dismiss()
        extraDialog?.dismiss()
        goldDialog?.dismiss()
        notificationDialog?.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdSwitchEvent(event: AdSwitchEvent) {
        if (event.isShowAd) {
            showOpenVipDialog()
        }
    }

    fun showPointTask(task: TaskCenterData.PointDailyTask) {
        // Passes the finished task to the current page.
        val fragment = mViewModel.getCurrentFragment() as NewWeatherFragment
        fragment.onTaskFinished(task)
    }

    fun requestLocation() {
        ViewUtil.hide(mDataBinding.tvLocationStatus)
        if (PermissionX.isGranted(Utils.getApp(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            ViewUtil.hide(mDataBinding.tvLocationStatus)
            // Without a stored fix, a new one is started; otherwise the stored coordinates are
            // sent again, without an adCode.
            if (aMapLocation == null) {
                fetchLocation()
            } else {
                val longitude = aMapLocation!!.longitude.toString()
                val latitude = aMapLocation!!.latitude.toString()
                val address = aMapLocation!!.aoiName
                mViewModel.requestLocation(longitude, latitude, address)
            }
        }
    }

    fun onDoubleSign() {
            // The secret is read before the ad plays. After the video, the doubled sign points are
            // claimed only when it is non-empty, and then DoubleSignEvent is posted and the gold
            // dialog shows the result.
            val doublePointSecret = MMKVUtil.get(
                "double_point_secret"
            ).toString()
            getAdActivity().startRewardVideoAD({
                if (doublePointSecret != "") {
                    mViewModel.receiveDoubleSignPoint(doublePointSecret) { newData ->
                        EventBus.getDefault().post(DoubleSignEvent())
                        showGetGoldDialog(newData)
                    }
                }
            })
    }

    /**
     * The left button depends on type, and types other than 1 to 3 do nothing. The right button
     * always shows the notification prompt.
     */
    private class LocationDialogListener(private val type: Int, private val fragment: HomeContainerFragment) :
        DialogHelper.OnDialogClickListener {
        override fun onLeftClick() {
            when (type) {
                1 -> LocationUtil.openGpsSettings(fragment.requireActivity())
                2 -> AppUtil.toSelfSettingActivity(fragment.requireActivity())
                3 -> fragment.checkLocationPermission(false)
            }
        }

        override fun onRightClick() {
            fragment.showOpenNotificationDialog()
        }
    }

}
