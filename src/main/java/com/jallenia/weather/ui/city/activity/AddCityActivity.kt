/*
 * Screen where the user adds a city, either by tapping one of three place grids (hot, all, search
 * results) or by locating the device. Taps and search text go to the view model, and its LiveData
 * results fill the adapters, open SecondaryCityActivity, or start MainActivity and finish.
 * Locating checks location services, then the permission through PermissionX, then
 * LocalPlaceManager, and sends the coordinates to addLocationCity. A failed check shows a dialog
 * whose LocationCallback may set needRequestLocation so that onResume retries after the user
 * returns from settings. When opened from the splash screen, onResume covers the content with a
 * loading view and starts ads, and pressing back picks a hot place instead of closing.
 */
package com.jallenia.weather.ui.city.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.location.AMapLocation
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.config.AppInfo
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.LocationUtil
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.base.util.Utils
import com.jallenia.lucky.R
import com.jallenia.weather.BaseActivity
import com.jallenia.weather.ui.main.MainActivity
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import com.permissionx.guolindev.PermissionX
import com.jallenia.weather.manager.LocalPlaceManager
import unnamed.EventTracker
import com.jallenia.weather.ui.city.adapter.SelectHotPlaceAdapter as PlaceAdapter
import unnamed.ActivityAddCityBinding
import unnamed.AddCityViewModel
import unnamed.LocateCityEvent
import unnamed.LocationEvent
import unnamed.FinishEvent
import unnamed.GridSpacingItemDecoration

/**
 * 添加城市
 */
class AddCityActivity : BaseActivity<AddCityViewModel, ActivityAddCityBinding>() {

    companion object

    /**
     * The location dialog now on screen; showLocationDialog dismisses it before replacing it, and
     * onDestroy dismisses it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Cities already added, taken from the intent; passed to the view model (only when not from
     * splash) and forwarded to SecondaryCityActivity.
     */
    private var listBean: ArrayList<MyAddressBean.ItemAddressBean>? = null
    /**
     * A located city from the intent; an areaId greater than 0 counts as located, which fills
     * tvLocation and makes the locate button do nothing.
     */
    private var positionBean: MyAddressBean.ItemAddressBean? = null
    private var isFromSplash: Boolean = false

    // 适配器
    private lateinit var mHotPlaceAdapter: PlaceAdapter
    private lateinit var mSearchPlaceAdapter: PlaceAdapter
    private lateinit var mPlaceAdapter: PlaceAdapter

    private var isEditCity = false
    /**
     * Set by LocationCallback before it sends the user to system settings; onResume acts on it
     * once and then clears it.
     */
    internal var needRequestLocation = false

    // 广告相关
    private var mAd: View? = null
    /**
     * Lets showSplashAd do its work only once per instance, although onResume calls it on every
     * resume.
     */
    private var hasShownAd = false

    override fun getLayoutId(): Int = R.layout.activity_add_city

    override fun initVar() {
        isFromSplash = intent.getBooleanExtra("is_from_splash", false)
        // The cast gives null when the extra is absent, and throws ClassCastException if the extra
        // has another type.
        listBean = intent.getSerializableExtra("listBean") as ArrayList<MyAddressBean.ItemAddressBean>?
        positionBean = intent.getSerializableExtra("positionBean") as MyAddressBean.ItemAddressBean?
        isEditCity = intent.getBooleanExtra("isEditCity", false)
    }

    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).titleBar(findViewById<View>(com.jallenia.base.R.id.clTitleBar)).init()

        findViewById<TextView>(com.jallenia.base.R.id.tvTitle).text = "添加城市"

        // An areaId of 0 or less leaves tvLocation with its layout text.
        positionBean?.let { bean ->
            if (bean.areaId>0){
                mDataBinding.tvLocation.text=bean.areaName
            }
        }
        // The adapters must exist before initListener sets their click listeners, or the lateinit
        // access throws.
        initRecyclerViews()
        initListener()
    }
    override fun loadData() {

        // From splash, neither the added-city list nor the position is handed to the view model.
        if (!isFromSplash) {
            listBean?.takeIf { it.isNotEmpty() }?.let { mViewModel.setAddedCities(it) }

            positionBean?.let {
                if (it.areaId > 0) mViewModel.setPositionBean(positionBean)
            }
        }
        // Runs in both cases; the results arrive through the hotPlaceLiveData and placeLiveData
        // observers.
        mViewModel.loadPlaces()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FinishEvent) {
        finish()
    }
    override fun regEvent(): Boolean = true

    fun setMAd(ad: View?) {
        mAd = ad
    }

    /**
     * Chooses the dialog type: 1 when location services are off, 3 when the system says a
     * rationale should be shown, and 2 otherwise (never asked, or denied with don't ask again); it
     * does nothing when services are on and the permission is granted.
     */
    private fun checkLocationPermission() {
        when {
            !LocationUtil.isLocationEnabled() -> {
                showLocationDialog(1)
            }
            !PermissionX.isGranted(applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showLocationDialog(3)
                } else {
                    showLocationDialog(2)
                }
            }
        }
    }

    private fun initRecyclerViews() {
        // All three adapters start empty and are filled later by the LiveData observers.
        mHotPlaceAdapter = PlaceAdapter(ArrayList())
        mSearchPlaceAdapter = PlaceAdapter(ArrayList())
        mPlaceAdapter = PlaceAdapter(ArrayList())

        mDataBinding.rvHotPlace.layoutManager = GridLayoutManager(this, 4)
        mDataBinding.rvSearchPlace.layoutManager = GridLayoutManager(this, 4)
        mDataBinding.rvPlace.layoutManager = GridLayoutManager(this, 4)

        // 添加间距
        val spacing = resources.getDimensionPixelSize(R.dimen.dp12)
        // The column count given to the decoration matches the span count of 4 set above.
        mDataBinding.rvHotPlace.addItemDecoration(GridSpacingItemDecoration(4, spacing))
        mDataBinding.rvSearchPlace.addItemDecoration(GridSpacingItemDecoration(4, spacing))
        mDataBinding.rvPlace.addItemDecoration(GridSpacingItemDecoration(4, spacing))

        mDataBinding.rvHotPlace.adapter = mHotPlaceAdapter
        mDataBinding.rvSearchPlace.adapter = mSearchPlaceAdapter
        mDataBinding.rvPlace.adapter = mPlaceAdapter
    }

    private fun initListener() {
        // 返回按钮
        findViewById<ImageView>(com.jallenia.base.R.id.ivBack).setOnClickListener {
            onBackClick()
        }

        // 定位按钮
        mDataBinding.llLocation.setOnClickListener { onLocateClick() }

        // 搜索框变化监听
        mDataBinding.etPlace.addTextChangedListener(object : TextWatcher {
            // Each edit reruns this method: typing "杭" calls searchPlace("杭") and shows only the
            // search grid, and clearing the box reloads and shows the hot and all-place grids.
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                if (content.isEmpty()) {
                    // 搜索内容为空，显示热门城市和所有城市
                    mViewModel.loadPlaces()
                    mDataBinding.tvHotTitle.visibility = View.VISIBLE
                    mDataBinding.tvPlaceTitle.visibility = View.VISIBLE
                    mDataBinding.rvPlace.visibility = View.VISIBLE
                    mDataBinding.rvHotPlace.visibility = View.VISIBLE
                    mDataBinding.tvSearchTitle.visibility = View.GONE
                    mDataBinding.rvSearchPlace.visibility = View.GONE
                } else {
                    // 搜索内容不为空，显示搜索结果
                    mViewModel.searchPlace(content)
                    mDataBinding.tvHotTitle.visibility = View.GONE
                    mDataBinding.tvPlaceTitle.visibility = View.GONE
                    mDataBinding.rvPlace.visibility = View.GONE
                    mDataBinding.rvHotPlace.visibility = View.GONE
                    mDataBinding.tvSearchTitle.visibility = View.VISIBLE
                    mDataBinding.rvSearchPlace.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 热门城市点击
        mHotPlaceAdapter.setOnItemClickListener { _, _, position ->
            onHotPlaceClick(position)
        }

        // 搜索城市点击
        mSearchPlaceAdapter.setOnItemClickListener { _, _, position ->
            onSearchPlaceClick(position)
        }

        // 地区点击
        mPlaceAdapter.setOnItemClickListener { _, _, position ->
            onPlaceClick(position)
        }
    }

    /**
     * From splash, back does not close the screen; it asks the view model to select hot place
     * index 0.
     */
    private fun onBackClick() {
        if (isFromSplash) {
            EventTracker.track("permission_manual_back")
            mViewModel.selectHotPlace(0)
        } else {
            finish()
        }
    }

    /**
     * A city that is already located (areaId > 0) makes this tap return at once.
     */
    private fun onLocateClick() {
        positionBean?.let { bean ->
            if ((bean.areaId) > 0) return
        }

        if (!LocationUtil.isLocationEnabled()) {
            showLocationDialog(1)
            return
        }

        EventTracker.track("permission_manual_choose_location")

        if (PermissionX.isGranted(applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation()
        } else {
            requestLocationPermission()
        }
    }

    private fun onHotPlaceClick(position: Int) {
        EventTracker.track("permission_manual_choose_city")
        mViewModel.selectHotPlace(position)
    }

    private fun onSearchPlaceClick(position: Int) {
        EventTracker.track("permission_manual_choose_city")
        mViewModel.selectSearchPlace(position)
    }

    private fun onPlaceClick(position: Int) {
        EventTracker.track("permission_manual_choose_city")
        mViewModel.selectPlace(position)
    }

    private fun requestLocation() {
        EventTracker.track("permission_location_agree")
        // The loading dialog opened here is closed either by a failure in onLocationResult or by
        // the locationCityLiveData observer.
        LoadingUtils.showLoadingDialog(this, "定位中")
        LocalPlaceManager.startLocation(applicationContext) { location ->
            onLocationResult(location)
        }
    }

    private fun onLocationResult(location: AMapLocation) {
        // An AMap errorCode of 0 means success; any other value closes the loading dialog and
        // shows the type-1 dialog.
        if (location.errorCode != 0) {
            LoadingUtils.closeDialog()
            showLocationDialog(1)
            return
        }


        // Longitude comes before latitude, both as strings, followed by the AOI name and a final
        // 0.
        mViewModel.addLocationCity(
            location.longitude.toString(),
            location.latitude.toString(),
            location.aoiName,
            0
        )
    }

    /**
     * Internal so that LocationCallback can call it. It locates only when both fine and coarse are
     * granted. Any denial stores firstRequestLocation = false, which stops LocateCityEvent from
     * asking again on its own, and then shows the dialog that fits.
     */
    internal fun requestLocationPermission() {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    requestLocation()
                } else {
                    MMKVUtil.save("firstRequestLocation", false)
                    checkLocationPermission()
                }
            }
    }

    /**
     * Each call logs a Umeng event with the channel and replaces any dialog already shown, so at
     * most one of these dialogs is open.
     */
    private fun showLocationDialog(type: Int) {
        MobclickAgent.onEvent(Utils.getApp(), "show_location_feed", AppInfo.channel)
        loadingDialog?.dismiss()

        loadingDialog = com.jallenia.weather.util.DialogHelper.showLocationPermissionDialog(this, LocationCallback(type,this))
    }

    override fun initDataObserver() {
        mViewModel.loadingLiveData.observe(this) { isLoading ->
            if (isLoading) {
                LoadingUtils.showLoadingDialog(this)
            } else LoadingUtils.closeDialog()
        }

        // false means the city was already in the list, so the screen stays open and shows a
        // toast.
        mViewModel.addCityLiveData.observe(this) { isAdded ->
            if (isAdded) {
                startMainWithLocation(null)
            } else {
                ToastUtil.showShort("无法重复添加")
            }
        }

        // Opens the secondary city screen for the emitted place, passing along the added-city list
        // so it can check for duplicates there as well.
        mViewModel.secondaryPlaceLiveData.observe(this) { place ->
            val intent = Intent(this, SecondaryCityActivity::class.java)
            intent.putExtra("place", place)
            intent.putExtra("listBean", listBean)
            startActivity(intent)
        }

        mViewModel.hotPlaceLiveData.observe(this) { places ->
            mHotPlaceAdapter.setList(places)
        }
        mViewModel.searchPlaceLiveData.observe(this) { places ->
            mSearchPlaceAdapter.setList(places)
        }
        mViewModel.placeLiveData.observe(this) { places ->
            mPlaceAdapter.setList(places)
        }

        // The emitted value is ignored; the observer only closes the dialog opened by
        // requestLocation and moves on.
        mViewModel.locationCityLiveData.observe(this) {
            LoadingUtils.closeDialog()
            startMainWithLocation(null)
        }
    }
    /**
     * Both callers in this class pass null, so no amap_location extra is added and the
     * LocationEvent carries null.
     */
    private fun startMainWithLocation(location: AMapLocation?) {
        val intent = Intent(this, MainActivity::class.java)

        location?.let {
            intent.putExtra("amap_location", it)
        }

        intent.putExtra("first_into_add_city", isFromSplash)

        // The event is posted before MainActivity starts and this screen finishes.
        EventBus.getDefault().post(LocationEvent(location))

        startActivity(intent)
        finish()
    }
    /**
     * Passed as the first interstitial callback; runOnUiThread keeps the view changes on the main
     * thread no matter which thread invokes it.
     */
    private var hideAction: () -> Unit = {
        runOnUiThread {
            mDataBinding.clLoading.visibility = View.GONE
            mDataBinding.llContent.visibility = View.VISIBLE
            // 会员弹窗不在本项目
        }
    }

    /**
     * Passed as the interstitial close callback: it reveals the content and posts LocateCityEvent,
     * which this activity receives itself to start locating.
     */
    private var closeAction: () -> Unit = {
        runOnUiThread {
            LogUtil.e("dev", "插屏onClose")
            mDataBinding.clLoading.visibility = View.GONE
            mDataBinding.llContent.visibility = View.VISIBLE
            EventTracker.track("policy_insert")
            run {
                EventBus.getDefault().post(LocateCityEvent())
            }
        }
    }

    /**
     * From splash, this hides the content behind clLoading, animates the progress bar, preloads a
     * feed ad whose view goes to mAd, and starts the interstitial. The 2000 ms post reveals the
     * content even if no ad callback ever fires.
     */
    private fun showSplashAd() {
        isFromSplash = intent.getBooleanExtra("is_from_splash", false)

        if (hasShownAd) return
        hasShownAd = true

        if (isFromSplash) {
            mDataBinding.clLoading.visibility = View.VISIBLE
            mDataBinding.llContent.visibility = View.GONE

            showProgressLoading()

            adBridge.startFeed(
                this@AddCityActivity, null,
                feedAdListener = object : FeedAdListener {
                    override fun onSingleLoaded(ad: TTFeedAd) {
                        setMAd(ad.adView)
                    }

                    override fun onLocalSingleLoaded(adView: View) {
                        super.onLocalSingleLoaded(adView)
                        setMAd(adView)
                    }
                }, isPreload = true
            )

            adStartInterstitial(hideAction, closeAction, EmptyAction)

            mDataBinding.clLoading.postDelayed(
                {
                    mDataBinding.clLoading.visibility = View.GONE
                    mDataBinding.llContent.visibility = View.VISIBLE
                },
                2000
            )
        } else {
            mDataBinding.clLoading.visibility = View.GONE
            mDataBinding.llContent.visibility = View.VISIBLE
        }
    }

    override fun enterLoadInterstitialAd() = false

    // ==================== 生命周期 ====================

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so while location is off the type-1 dialog comes back each
        // time, and the early return also skips showSplashAd.
        if (!LocationUtil.isLocationEnabled()) {
            showLocationDialog(1)
            return
        }
        // After a return from settings: if granted, locate; if a rationale is due, ask again;
        // otherwise do nothing. In every case the flag is cleared.
        if (needRequestLocation) {
            when {
                PermissionX.isGranted(applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) -> {
                    requestLocation()
                }
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) -> {
                    requestLocationPermission()
                }
            }
            needRequestLocation = false
        }
        showSplashAd()
    }
    /**
     * Same behaviour as the title-bar back button in onBackClick.
     */
    override fun onBackPressed() {
        if (isFromSplash) {
            EventTracker.track("permission_manual_back")
            mViewModel.selectHotPlace(0)
        } else {
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are closed so they do not outlive the activity window.
        loadingDialog?.dismiss()
        LoadingUtils.closeDialog()
    }
    private fun showProgressLoading() {
        // Steps the bar by 1 every 100 ms and wraps after 100, for example 37 becomes 38 and 100
        // becomes 0 + 1 = 1; the delay runs on IO, and the progress write happens back in the
        // launch context.
        launch {
            while (true) {
                mDataBinding.includeLoading.progressBar.progress = mDataBinding.includeLoading.progressBar.progress.let { (if (it >= 100) 0 else it) + 1 }
                withContext(Dispatchers.IO){
                    delay(100)
                }
            }
        }
    }
    /**
     * Without the permission, this asks only while firstRequestLocation is still true (the
     * default); after a denial it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LocateCityEvent) {
        if (!LocationUtil.isLocationEnabled()) {
            showLocationDialog(1)
            return
        }
        if (PermissionX.isGranted( applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation()
        } else {
            val firstRequest = MMKVUtil.get("firstRequestLocation", true) as Boolean
            if (firstRequest) {
                requestLocationPermission()
            }
        }
    }

}
