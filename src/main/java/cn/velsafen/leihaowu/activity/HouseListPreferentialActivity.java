/*
 * Shows a pull-to-refresh list of house summaries that match the chosen city, area, type, price
 * and sort order, plus the search keyword and the current location. initData starts async requests
 * that fill the option lists and filterDataMap, which maps each option's shown text to the value
 * sent in requests, and then starts a refresh. A pull down asks for a location fix, and
 * onAfterLocation stores the fix and calls loadHouseList for the first page. A pull up calls
 * loadMore, which appends rows starting from offset. Tapping a filter header opens getDialog with
 * rows from createData, and a pick goes through setFilterText, which clears the rows, sets the
 * filter and refreshes again.
 */
package cn.velsafen.leihaowu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.adapter.HouseListAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.enumtype.Coupon;
import cn.velsafen.leihaowu.model.CityFilter;
import cn.velsafen.leihaowu.model.HouseFilter;
import cn.velsafen.leihaowu.model.HouseListForm;
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.msg.CityListResult;
import cn.velsafen.leihaowu.msg.FilterListResult;
import cn.velsafen.leihaowu.msg.HouseSumListResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends LocationActivity, overriding its initView, initViewListener, initData, onAfterLocation
 * and onLocationFailed hooks, and handles its own clicks through onClick.
 */
@ContentView(R.layout.acitivity_houselistpreferential)
@TitleId(R.string.title_houselistpreferential)
public class HouseListPreferentialActivity extends LocationActivity implements View.OnClickListener {
    // 默认城市：天津
    private static final int TIANJIN = 1;
    // 最多显示6条信息
    private static final int LIMITED = 6;
    private Context mContext;

    /**
     * Holds the most recent filter dialog so that a row pick can dismiss it; each call to
     * getDialog replaces it.
     */
    private Dialog dialog;

    /**
     * Option rows for the dialogs; each map has a single "filter" key holding the text that the
     * SimpleAdapter shows. The area, type and price lists get a 全部 row before the server rows, and
     * createData rebuilds sortList each time.
     */
    private ArrayList<Map<String, String>> areaList;
    private ArrayList<Map<String, String>> typeList;
    private ArrayList<Map<String, String>> priceList;
    private ArrayList<Map<String, String>> sortList;
    private ArrayList<Map<String, String>> cityList;
    /**
     * Maps option text to the value sent in requests: server ids for cities, areas, types and
     * prices, asc or desc for sort texts, and an empty string for 全部 and the header labels. It is
     * keyed by text, so a later put with the same text replaces the earlier value.
     */
    private HashMap<String, String> filterDataMap;

    /**
     * Current request filters, with cityfilter holding a city id as a string; null and empty both
     * mean the field is left off the form, as checked with StringUtil.isEmpty in loadHouseList and
     * loadMore.
     */
    private String cityfilter;
    private String areafilter;
    private String pricefilter;
    private String typefilter;
    private String sortfilter;
    
    @ViewById(R.id.et_search)
    private EditText et_search;
    @ViewById(R.id.btn_search)
    private Button btnSearch;
    @ViewById(R.id.btn_cancel)
    private Button btnCancel;
    @ViewById(R.id.listview_houselist)
    private PullToRefreshListView listViewHouseList;
    @ViewById(R.id.tv_city)
    private TextView tv_city;

    @ViewById(R.id.tv_hl_zone)
    private TextView tv_zone;
    @ViewById(R.id.image_hl_zone)
    private ImageView image_zone;

    @ViewById(R.id.tv_hl_type)
    private TextView tv_type;
    @ViewById(R.id.image_hl_type)
    private ImageView image_type;

    @ViewById(R.id.image_hl_price)
    private ImageView image_price;
    @ViewById(R.id.tv_hl_price)
    private TextView tv_price;

    @ViewById(R.id.tv_hl_sort)
    private TextView tv_sort;
    @ViewById(R.id.image_hl_sort)
    private ImageView image_sort;

    /**
     * Its list holds the rows shown; loadHouseList clears it on success, setFilterText clears it
     * on every pick, and loadMore appends to it.
     */
    private HouseListAdapter houseListAdapter;

    /**
     * Assigned in onAfterLocation just before loadHouseList runs; both loaders read its latitude
     * and longitude into the request.
     */
    private LocationData mLocData;
    /**
     * Start index for the next loadMore request, equal to the rows loaded since the last reset: it
     * starts at LIMITED, is set to 0 by a successful reload or by a filter pick, and then grows by
     * each page's size.
     */
    private int offset = LIMITED;

    // 初始化控件
    @Override
    protected void initView() {
        super.initView();
        // Called after the base setup so btnLeft already exists; only its background changes here.
        btnLeft.setBackgroundResource(R.drawable.selector_ic_location);
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        // All these clicks go to onClick, which tells them apart by view id.
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Each filter has a label and an arrow; both open the same dialog, and changeFilterState
        // maps either id to the one arrow.
        tv_zone.setOnClickListener(this);
        image_zone.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        image_type.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        image_price.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        image_sort.setOnClickListener(this);

        tv_city.setOnClickListener(this);

        // Pull down reloads the first page after a new location fix; pull up appends the next page
        // from offset.
        listViewHouseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Stamps the last-updated label with the current date and time, then asks for a
            // location; rows load only once onAfterLocation runs, and onLocationFailed ends the
            // refresh instead.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // 定位开始
                requestLocClick();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Does not wait for a new fix; it reuses the mLocData stored by the last one.
                loadMore();
            }

        });
        // 添加点击事件
        listViewHouseList.setOnItemClickListener(new ListViewOnItemClickListener());
    }

    @Override
    protected void initData() {
        // The lists and the map must exist before any request starts below, because the request
        // callbacks add into them.
        super.initData();
        areaList = new ArrayList<Map<String, String>>();
        typeList = new ArrayList<Map<String, String>>();
        priceList = new ArrayList<Map<String, String>>();
        sortList = new ArrayList<Map<String, String>>();
        cityList = new ArrayList<Map<String, String>>();
        filterDataMap = new HashMap<String, String>();

        // 获取初始化城市名称
        if (mApplication.getCITYID() != null && mApplication.getCITYNAME() != null) {
            // A saved city shows its name and loads its areas by id; getAreaList adds the 全部 row
            // itself.
            tv_city.setText(mApplication.getCITYNAME());
            setCityfilter("" + mApplication.getCITYID());
            getAreaList(cityfilter);
        } else {
            // With no saved city the filter falls back to TIANJIN, tv_city keeps its layout text,
            // and its areas come from the area filter list.
            setCityfilter(TIANJIN + "");
            loadFilterList("area");
        }

        // Empty strings mean no area, type, price or sort filter on the first load.
        setAreafilter("");
        setTypefilter("");
        setPricefilter("");
        setSortfilter("");

        // These replies arrive asynchronously, so a dialog opened before a reply comes back lists
        // only the rows already added.
        loadFilterList("type");
        loadFilterList("price");
        getCityList();
        // Sort texts map to the sort type sent; 默认排序 and 价格由低到高 both send asc. 全部 maps to an empty
        // string, so picking it drops that filter from the request.
        filterDataMap.put("默认排序", "asc");
        filterDataMap.put("价格由高到低", "desc");
        filterDataMap.put("价格由低到高", "asc");
        filterDataMap.put("全部", "");
        filterDataMap.put("区域", "");
        filterDataMap.put("类型", "");
        filterDataMap.put("价格", "");
        filterDataMap.put("排序", "");

        // The adapter starts empty; setRefreshing starts a refresh that runs the pull-down
        // listener, and that leads through the location fix to the first load.
        houseListAdapter = new HouseListAdapter(getActivity(), new ArrayList<HouseSummary>());
        listViewHouseList.setAdapter(houseListAdapter);
        listViewHouseList.setRefreshing();
    }

    /**
     * Opens BuildingDetailsActivity as a child fragment, passing the tapped row's HouseSummary.
     * The summary is read from the ViewHolder that HouseListAdapter stores as the row view's tag,
     * not looked up by position.
     */
    public class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // 启动楼盘详情页面
            Fragment fragment = new BuildingDetailsActivity();
            Bundle bundle = new Bundle();
            HouseSummary houseSummary = ((HouseListAdapter.ViewHolder) v.getTag()).houseSummary;
            bundle.putSerializable("houseSummary", houseSummary);
            startChildFragment(fragment, bundle, containerViewId);
        }

    }

    /**
     * Fetches the cities once; each name becomes a dialog row, and its id goes into filterDataMap
     * under that name for setFilterText. Unlike the other lists, it gets no 全部 row. A failed reply
     * shows the server message, or exception_msg when that message is empty.
     */
    private void getCityList() {

        new BaseHttpAsyncTask<Void, Void, CityListResult>(this, false) {

            @Override
            protected void onCompleteTask(CityListResult result) {
                if (result.getRescode() == 1 && result.getCityFilterList() != null) {
                    for (CityFilter entity : result.getCityFilterList()) {
                        filterDataMap.put(entity.getCname(), entity.getId());

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("filter", entity.getCname());
                        cityList.add(map);
                    }
                } else {
                    if (StringUtil.isEmpty(result.getMsg())) {
                        showToastMsg(R.string.exception_msg);
                    } else {
                        showToastMsg(result.getMsg());
                    }
                }
            }

            @Override
            protected CityListResult run(Void... params) {

                return HttpRequestUtil.getInstance().getCityList();
            }
        }.execute();
    }

    /**
     * Replaces areaList with a 全部 row followed by the areas of the given city id. Clearing first
     * is what lets a city change drop the old city's areas. Entries already in filterDataMap are
     * kept and may be overwritten by name.
     */
    private void getAreaList(final String city) {
        new BaseHttpAsyncTask<Void, Void, CityListResult>(this, false) {

            @Override
            protected void onCompleteTask(CityListResult result) {
                if (result.getRescode() == 1 && result.getCityFilterList() != null) {
                    areaList.clear();
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("filter", "全部");
                    areaList.add(map2);
                    for (CityFilter entity : result.getCityFilterList()) {
                        filterDataMap.put(entity.getCname(), entity.getId());

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("filter", entity.getCname());
                        areaList.add(map);
                    }
                } else {
                    if (StringUtil.isEmpty(result.getMsg())) {
                        showToastMsg(R.string.exception_msg);
                    } else {
                        showToastMsg(result.getMsg());
                    }
                }
            }

            @Override
            protected CityListResult run(Void... params) {

                return HttpRequestUtil.getInstance().getAreaList(city);
            }
        }.execute();
    }

    /**
     * On a rescode 1 reply, adds a 全部 row and then one row per returned filter to the list named
     * by code (area, type or price). Any other code still fills filterDataMap but adds no rows.
     * Nothing is cleared first, so a second call for the same code repeats the rows.
     */
    private void loadFilterList(final String code) {
        new BaseHttpAsyncTask<Void, Void, FilterListResult>(this, false) {

            @Override
            protected void onCompleteTask(FilterListResult result) {
                if (result.getRescode() == 1 && result.getHouseFilterList() != null) {
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("filter", "全部");
                    if (code.equals("area")) {
                        areaList.add(map2);
                    } else if (code.equals("type")) {
                        typeList.add(map2);
                    } else if (code.equals("price")) {
                        priceList.add(map2);
                    }

                    for (HouseFilter entity : result.getHouseFilterList()) {
                        filterDataMap.put(entity.getName(), entity.getId());

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("filter", entity.getName());
                        if (code.equals("area")) {
                            areaList.add(map);
                        } else if (code.equals("type")) {
                            typeList.add(map);
                        } else if (code.equals("price")) {
                            priceList.add(map);
                        }
                    }

                } else {
                    if (StringUtil.isEmpty(result.getMsg())) {
                        showToastMsg(R.string.exception_msg);
                    } else {
                        showToastMsg(result.getMsg());
                    }
                }
            }

            @Override
            protected FilterListResult run(Void... params) {

                // Only logs when the request starts; the result does not depend on it.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Log.d("开始访问网络时间：", df.format(new Date()));// new Date()为获取当前系统时间
                return HttpRequestUtil.getInstance().getFilter(code);
            }
        }.execute();
    }

    /**
     * Fetches the first LIMITED rows with the current filters and keyword. The shown rows are
     * replaced only on a rescode 1 reply; an empty page leaves the list empty and shows
     * load_finished. A failed reply shows the server message, or load_failed when that is empty.
     */
    private void loadHouseList() {
        new BaseHttpAsyncTask<Void, Void, HouseSumListResult>(this, false) {
            @Override
            protected void onCompleteTask(HouseSumListResult result) {
                if (result.getRescode() == 1) {
                    houseListAdapter.getList().clear();
                    houseListAdapter.notifyDataSetChanged();
                    offset = 0;
                    if (result.getList() != null && result.getList().size() > 0) {
                        for (HouseSummary entity : result.getList()) {
                            houseListAdapter.getList().add(entity);
                        }

                        // offset was set to 0 above, so after a first page of 6 rows it is 6, and
                        // the next loadMore asks from start 6.
                        offset += result.getList().size();
                        houseListAdapter.notifyDataSetChanged();
                    } else {
                        showToastMsg(R.string.load_finished);
                    }
                } else {
                    if (StringUtil.isEmpty(result.getMsg())) {
                        showToastMsg(R.string.load_failed);
                    } else {
                        showToastMsg(result.getMsg());
                    }
                }
            }

            @Override
            protected HouseSumListResult run(Void... params) {
                HouseListForm hlf = new HouseListForm();
                // Start is always 0 here; offset is reset only where the rows are cleared, so a
                // failed reload keeps the offset of the rows still shown.
                hlf.setIsCoupon(Coupon.Coupon.getValue());
                hlf.setStart(0);
                hlf.setLimited(LIMITED);
                // onAfterLocation assigns mLocData before calling this loader, so the fix is in
                // place here.
                hlf.setLatitude(mLocData.latitude);
                hlf.setLongitude(mLocData.longitude);
                // The keyword is sent every time; an empty search box sends an empty string.
                hlf.setKeys(et_search.getText().toString());
                if (!StringUtil.isEmpty(cityfilter)) {
                    hlf.setCity(cityfilter);
                }
                if (!StringUtil.isEmpty(pricefilter)) {
                    hlf.setPrice(pricefilter);
                }
                if (!StringUtil.isEmpty(typefilter)) {
                    hlf.setType(typefilter);
                }
                if (!StringUtil.isEmpty(areafilter)) {
                    hlf.setRegion(areafilter);
                }
                if (!StringUtil.isEmpty(sortfilter)) {
                    hlf.setSortType(sortfilter);
                }
                // The sort param is always "price"; sortfilter, when set, goes in as the sort
                // type.
                hlf.setSortParam("price");
                return HttpRequestUtil.getInstance().getHouseSummaryList(hlf);
            }

            @Override
            protected void finallyRun() {
                // Ends the pull animation so that the list can be refreshed again.
                listViewHouseList.onRefreshComplete();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Log.d("结束访问网络时间：", df.format(new Date()));// new Date()为获取当前系统时间
            }
        }.execute();
    }

    /**
     * Appends the next page, starting at offset, with the same filters and keyword as
     * loadHouseList, without clearing rows. For example, after two full pages offset is 12, so
     * this asks for up to 6 rows starting at 12. An empty page shows load_finished.
     */
    private void loadMore() {
        new BaseHttpAsyncTask<Void, Void, HouseSumListResult>(this, false) {
            @Override
            protected void onCompleteTask(HouseSumListResult result) {
                if (result.getRescode() == 1) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        for (HouseSummary entity : result.getList()) {
                            houseListAdapter.getList().add(entity);
                        }

                        // Grows only by the rows actually received; a short page of 4 rows after
                        // 12 gives 16.
                        offset += result.getList().size();
                        houseListAdapter.notifyDataSetChanged();
                    } else {
                        showToastMsg(R.string.load_finished);
                    }
                } else {
                    if (StringUtil.isEmpty(result.getMsg())) {
                        showToastMsg(R.string.load_failed);
                    } else {
                        showToastMsg(result.getMsg());
                    }
                }
            }

            @Override
            protected HouseSumListResult run(Void... params) {
                HouseListForm hlf = new HouseListForm();
                hlf.setIsCoupon(Coupon.Coupon.getValue());
                hlf.setStart(offset);
                hlf.setLimited(LIMITED);
                hlf.setLatitude(mLocData.latitude);
                hlf.setLongitude(mLocData.longitude);
                hlf.setKeys(et_search.getText().toString());
                if (!StringUtil.isEmpty(cityfilter)) {
                    hlf.setCity(cityfilter);
                }
                if (!StringUtil.isEmpty(pricefilter)) {
                    hlf.setPrice(pricefilter);
                }
                if (!StringUtil.isEmpty(typefilter)) {
                    hlf.setType(typefilter);
                }
                if (!StringUtil.isEmpty(areafilter)) {
                    hlf.setRegion(areafilter);
                }
                if (!StringUtil.isEmpty(sortfilter)) {
                    hlf.setSortType(sortfilter);
                }
                hlf.setSortParam("price");
                return HttpRequestUtil.getInstance().getHouseSummaryList(hlf);
            }

            @Override
            protected void finallyRun() {
                listViewHouseList.onRefreshComplete();
            }
        }.execute();
    }

    /**
     * Filter labels and arrows open their option dialog and turn their arrow on, while btn_back
     * and tv_city open the city dialog. The switch below then handles the search-bar buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_hl_zone || id == R.id.tv_hl_type || id == R.id.tv_hl_price
                || id == R.id.tv_hl_sort || id == R.id.image_hl_zone || id == R.id.image_hl_type
                || id == R.id.image_hl_sort || id == R.id.image_hl_price) {
            getDialog(v);
            changeFilterState(v, true);
        }
        if (id == R.id.btn_back || id == R.id.tv_city) {
            getDialog(v);
        }
        switch (id) {
            // Swaps the title bar for the search box and its buttons; nothing loads until
            // btn_search is tapped.
            case R.id.btn_right:// 搜索
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tv_city.setVisibility(View.GONE);
                btnSearch.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                et_search.setVisibility(View.VISIBLE);
                break;
            // Restores the title bar, empties the keyword and refreshes, so the list loads again
            // without the search.
            case R.id.btn_cancel:// 取消
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tv_city.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                et_search.setVisibility(View.GONE);
                et_search.setText(null);
                listViewHouseList.setRefreshing();
                break;
            case R.id.btn_search:// 根据关键词搜索
                // The refresh goes through a location fix, and then loadHouseList reads the
                // keyword from et_search.
                listViewHouseList.setRefreshing();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the arrow of the tapped filter on when state is true, or back down when false. A label
     * and its arrow share one arrow view, and other ids such as tv_city change nothing.
     */
    public void changeFilterState(View v, boolean state) {
        if (state) {
            switch (v.getId()) {
                case R.id.tv_hl_zone:// 点击tv_zone
                    image_zone.setImageResource(R.drawable.ic_filter_arrow_on);
                    break;
                case R.id.image_hl_zone:// 点击图片
                    image_zone.setImageResource(R.drawable.ic_filter_arrow_on);
                    break;
                case R.id.tv_hl_type:
                    image_type.setImageResource(R.drawable.ic_filter_arrow_on);
                    break;
                case R.id.image_hl_type:
                    image_type.setImageResource(R.drawable.ic_filter_arrow_on);
                    break;
                case R.id.tv_hl_price:
                    image_price.setImageResource(R.drawable.ic_filter_arrow_on);
                    break;
                case R.id.image_hl_price:
                    image_price.setImageResource(R.drawable.ic_filter_arrow_on);
                    break;
                case R.id.tv_hl_sort:
                    image_sort.setImageResource(R.drawable.ic_filter_arrow_on);
                    break;
                case R.id.image_hl_sort:
                    image_sort.setImageResource(R.drawable.ic_filter_arrow_on);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.tv_hl_zone:
                    image_zone.setImageResource(R.drawable.ic_filter_arrow_down);
                    break;
                case R.id.image_hl_zone:
                    image_zone.setImageResource(R.drawable.ic_filter_arrow_down);
                    break;
                case R.id.tv_hl_type:
                    image_type.setImageResource(R.drawable.ic_filter_arrow_down);
                    break;
                case R.id.image_hl_type:
                    image_type.setImageResource(R.drawable.ic_filter_arrow_down);
                    break;
                case R.id.tv_hl_price:
                    image_price.setImageResource(R.drawable.ic_filter_arrow_down);
                    break;
                case R.id.image_hl_price:
                    image_price.setImageResource(R.drawable.ic_filter_arrow_down);
                    break;
                case R.id.tv_hl_sort:
                    image_sort.setImageResource(R.drawable.ic_filter_arrow_down);
                    break;
                case R.id.image_hl_sort:
                    image_sort.setImageResource(R.drawable.ic_filter_arrow_down);
                    break;
            }
        }
    }

    /**
     * Returns the option list itself, not a copy, so the dialog adapter holds the same list that
     * the loaders fill. Sort rows are rebuilt with three fixed texts on each open, and an id not
     * listed here gives an empty list.
     */
    public ArrayList<Map<String, String>> createData(View v) {
        ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
        if (v.getId() == R.id.tv_hl_zone || v.getId() == R.id.image_hl_zone) {
            items = areaList;
        } else if (v.getId() == R.id.tv_hl_type || v.getId() == R.id.image_hl_type) {
            items = typeList;
        } else if (v.getId() == R.id.tv_hl_price || v.getId() == R.id.image_hl_price) {
            items = priceList;
        } else if (v.getId() == R.id.tv_hl_sort || v.getId() == R.id.image_hl_sort) {
            sortList.clear();
            Map<String, String> map = new HashMap<String, String>();
            map.put("filter", "默认排序");
            sortList.add(map);
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("filter", "价格由高到低");
            sortList.add(map1);
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("filter", "价格由低到高");
            sortList.add(map2);
            items = sortList;
        } else if (v.getId() == R.id.tv_city || v.getId() == R.id.btn_back) {
            items = cityList;
        }
        return items;
    }

    /**
     * Handles a pick in any filter dialog. The list's tag holds the view that opened it, and that
     * view's id chooses which filter to set. The row text is looked up in filterDataMap to get the
     * value to send, and then the dialog closes and a refresh starts.
     */
    AdapterView.OnItemClickListener popListClickListener = new AdapterView.OnItemClickListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows are the maps from createData, so "filter" holds the shown text.
            Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
            setFilterText(((View)parent.getTag()).getId(), "" + map.get("filter"), filterDataMap.get("" + map.get("filter")));
            if (dialog != null) {
                dialog.dismiss();
            }
            listViewHouseList.setRefreshing();
        }
    };

    AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
            Toast.makeText(mContext, "" + map.get("filter"), Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Clears the shown rows and sets offset to 0 before changing the filter, so the refresh that
     * follows starts from an empty list and loadMore starts from 0.
     */
    private void setFilterText(int id, String text, String filterId) {
        houseListAdapter.getList().clear();
        houseListAdapter.notifyDataSetChanged();
        offset = 0;

        switch (id) {
            // A city pick resets all four labels and filters, stores the new city id, reloads its
            // areas and saves the id and name to mApplication. Integer.parseInt throws if filterId
            // is null or not a number.
            case R.id.tv_city:// 选择城市
                tv_city.setText(text);
                tv_zone.setText("区域");
                tv_type.setText("类型");
                tv_price.setText("价格");
                tv_sort.setText("排序");
                setAreafilter(null);
                setSortfilter(null);
                setPricefilter(null);
                setTypefilter(null);
                setCityfilter(filterId);
                getAreaList(cityfilter);

                mApplication.setCITYID(Integer.parseInt(filterId));
                mApplication.setCITYNAME(text);
                break;

            // Handled the same way as tv_city, since onClick opens the city dialog for both.
            case R.id.btn_back:
                tv_city.setText(text);
                tv_zone.setText("区域");
                tv_type.setText("类型");
                tv_price.setText("价格");
                tv_sort.setText("排序");
                setAreafilter(null);
                setSortfilter(null);
                setPricefilter(null);
                setTypefilter(null);
                setCityfilter(filterId);
                getAreaList(cityfilter);

                mApplication.setCITYID(Integer.parseInt(filterId));
                mApplication.setCITYNAME(text);
                break;

            case R.id.tv_hl_zone:// 点击tv_zone
                // For example, picking 全部 shows 区域 again and sets areafilter to "" from
                // filterDataMap, so no region is sent.
                if (text.equals("全部")) {
                    text = "区域";
                }
                tv_zone.setText(text);
                setAreafilter(filterId);
                break;
            case R.id.image_hl_zone:// 点击图片
                if (text.equals("全部")) {
                    text = "区域";
                }
                tv_zone.setText(text);
                setAreafilter(filterId);
                break;
            case R.id.tv_hl_type:// 类型
                if (text.equals("全部")) {
                    text = "类型";
                }
                tv_type.setText(text);
                setTypefilter(filterId);
                break;
            case R.id.image_hl_type:// 图片
                if (text.equals("全部")) {
                    text = "类型";
                }
                tv_type.setText(text);
                setTypefilter(filterId);
                break;
            case R.id.tv_hl_price:// 价格
                if (text.equals("全部")) {
                    text = "价格";
                }
                tv_price.setText(text);
                setPricefilter(filterId);
                break;
            case R.id.image_hl_price:// 图片
                if (text.equals("全部")) {
                    text = "价格";
                }
                tv_price.setText(text);
                setPricefilter(filterId);
                break;
            case R.id.tv_hl_sort:// 排序
                // 默认排序 maps to asc, so the default pick still sends asc while the label goes back
                // to 排序.
                if (text.equals("默认排序")) {
                    text = "排序";
                }
                tv_sort.setText(text);
                setSortfilter(filterId);
                break;
            case R.id.image_hl_sort:
                if (text.equals("默认排序")) {
                    text = "排序";
                }
                tv_sort.setText(text);
                setSortfilter(filterId);
                break;
        }
    }

    /**
     * Builds a bottom dialog listing createData(parent) and tags the list with parent, so
     * popListClickListener knows which filter was picked. The window is the full screen width and
     * 40% of its height; on a screen 1920 pixels tall that is 768 pixels. Dismissing it turns the
     * arrow back down.
     */
    private void getDialog(final View parent) {

        LayoutInflater inflater = (LayoutInflater) this
                .getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(
                R.layout.popwindow_content_houselist,
                null);
        ListView popList = (ListView) v.findViewById(R.id.listview_hl_popupwindow);
        final SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                createData(parent),
                R.layout.listview_item_houselist_popwindow,
                new String[] {
                    "filter"
                },
                new int[] {
                    R.id.tv_hl_poplist_item
                });
        // 添加父视图对象到ListView的Tag中
        popList.setTag(parent);
        
        popList.setAdapter(adapter);
        popList.setItemsCanFocus(false);
        // Each tap still closes the dialog at once in popListClickListener, so only one row is
        // applied per opening.
        popList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        popList.setOnItemClickListener(popListClickListener);
        
        dialog = new Dialog(this.getActivity(), R.style.Dialog_Fullscreen);
        dialog.setContentView(v);// 自定义布局应该在这里添加，要在dialog.show()的前面
        // Touching outside cancels the dialog, which also dismisses it, so the dismiss listener
        // restores the arrow either way.
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);// 设置Dialog从窗体底部弹出

        // 获得屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // 获得窗口宽度
        int screenWidth = dm.widthPixels;
        // 获得窗口高度
        int screenHeight = dm.heightPixels;

        lp.width = screenWidth; // 宽度为屏幕全宽
        lp.height = (int) (screenHeight * 0.4); // 高度为屏幕的40%
        dialogWindow.setAttributes(lp);

        dialogWindow.setWindowAnimations(R.style.dialog_style);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {
                changeFilterState(parent, false);
            }
            
        });
        dialog.show();
    }

    public String getAreafilter() {
        return areafilter;
    }

    /**
     * Null and empty both mean no area filter to the loaders.
     */
    public void setAreafilter(String areafilter) {
        this.areafilter = areafilter;
    }

    public String getPricefilter() {
        return pricefilter;
    }

    public void setPricefilter(String pricefilter) {
        this.pricefilter = pricefilter;
    }

    public String getTypefilter() {
        return typefilter;
    }

    public void setTypefilter(String typefilter) {
        this.typefilter = typefilter;
    }

    public String getSortfilter() {
        return sortfilter;
    }

    public void setSortfilter(String sortfilter) {
        this.sortfilter = sortfilter;
    }

    public String getCityfilter() {
        return cityfilter;
    }

    public void setCityfilter(String cityfilter) {
        this.cityfilter = cityfilter;
    }

    @Override
    protected void onAfterLocation(BDLocation location, LocationData mLocData) {
        // Stored first because loadHouseList reads it when it builds the request.
        this.mLocData = mLocData;
        loadHouseList();
    }

    @Override
    protected void onLocationFailed() {
        // Without a fix nothing is loaded, so end the refresh that asked for it; a list left
        // refreshing ignores every later setRefreshing (search, cancel, filters).
        listViewHouseList.onRefreshComplete();
    }

}
