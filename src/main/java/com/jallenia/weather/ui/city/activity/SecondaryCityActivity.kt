/*
 * Lists the child places of the Place passed in the extra "place" as a four-column grid, reusing
 * the add-city view model. initVar reads the extras, initView hides every section except the grid,
 * and loadData asks the view model for the children. placeLiveData fills the adapter. A tap sends
 * the position to selectPlace, and addCityLiveData then either reports a duplicate or posts
 * EventBus events and returns to MainActivity.
 */
package com.jallenia.weather.ui.city.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.model.Place
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.BaseActivity
import com.jallenia.weather.ui.city.adapter.SelectHotPlaceAdapter
import com.jallenia.weather.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus
import unnamed.ActivitySecondaryCityBinding
import unnamed.AddCityViewModel
import unnamed.FinishEvent
import unnamed.LocationEvent

/**
 * 二级城市：添加城市页选中的省（extra place）下的市、区县；选中即加入城市列表，回首页
 */
class SecondaryCityActivity : BaseActivity<AddCityViewModel, ActivitySecondaryCityBinding>() {
    /**
     * Set in initVar; the launching screen must pass a Place under "place", because the non-null
     * cast throws otherwise.
     */
    private lateinit var place: Place
    private val placeAdapter = SelectHotPlaceAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.activity_secondary_city

    override fun initVar() {
        // Read before initView and loadData, which both use place.
        place = intent.getSerializableExtra("place") as Place
        (intent.getSerializableExtra("listBean") as ArrayList<MyAddressBean.ItemAddressBean>?)?.let { mViewModel.setAddedCities(it) }
    }

    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).titleBar(findViewById<View>(com.jallenia.base.R.id.clTitleBar)).init()
        findViewById<TextView>(com.jallenia.base.R.id.tvTitle).text = place.name
        findViewById<View>(com.jallenia.base.R.id.ivBack).setOnClickListener { finish() }
        // Hides the loading, location, search and hot-place sections so only the place title and
        // grid show.
        mDataBinding.clLoading.visibility = View.GONE
        mDataBinding.llLocation.visibility = View.GONE
        mDataBinding.etPlace.visibility = View.GONE
        mDataBinding.tvHotTitle.visibility = View.GONE
        mDataBinding.rvHotPlace.visibility = View.GONE
        mDataBinding.tvPlaceTitle.text = place.name
        mDataBinding.rvPlace.layoutManager = GridLayoutManager(this, 4)
        mDataBinding.rvPlace.adapter = placeAdapter
        // Only the position reaches the view model, so its list must stay in the same order as the
        // one placeLiveData gave the adapter.
        placeAdapter.setOnItemClickListener { _, _, position -> mViewModel.selectPlace(position) }
    }

    /**
     * Loads the children of the place read from the intent.
     */
    override fun loadData() = mViewModel.loadChildren(place)

    override fun initDataObserver() {
        mViewModel.placeLiveData.observe(this) { placeAdapter.setList(it) }
        // false means the city was already in the list; true means it was added.
        mViewModel.addCityLiveData.observe(this) { isAdded ->
            if (!isAdded) {
                ToastUtil.showShort("无法重复添加")
                return@observe
            }
            // Both events are posted before MainActivity starts and this screen finishes.
            EventBus.getDefault().post(LocationEvent())
            EventBus.getDefault().post(FinishEvent())
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
