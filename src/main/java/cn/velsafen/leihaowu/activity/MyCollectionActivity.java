/*
 * Shows the signed-in user's collected houses in a pull-to-refresh list that can be filtered by
 * city, area, type, price, sort order and a search keyword. Filter options are fetched from the
 * server into per-category lists. filterDataMap turns each displayed option name into the id or
 * sort value that the list request sends. Tapping a filter header opens a bottom dialog built from
 * its list, and choosing an option updates the header text and filter field, empties the list and
 * starts a refresh. A pull-down asks for location, and onAfterLocation then loads the first page.
 * A pull-up appends the page that starts at offset, and tapping a row opens a detail fragment for
 * that collection.
 */
package cn.velsafen.leihaowu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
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
import cn.velsafen.leihaowu.adapter.MyCollectionAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.CityFilter;
import cn.velsafen.leihaowu.model.HouseFilter;
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.model.MyCollection;
import cn.velsafen.leihaowu.model.MyCollectionListForm;
import cn.velsafen.leihaowu.msg.CityListResult;
import cn.velsafen.leihaowu.msg.FilterListResult;
import cn.velsafen.leihaowu.msg.MyCollectionListResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The layout and title come from these annotations, and location handling comes from
 * LocationActivity, whose onAfterLocation callback is overridden at the bottom to start the first
 * load.
 */
@ContentView(R.layout.activity_mycollection)
@TitleId(R.string.title_mycollection)
public class MyCollectionActivity extends LocationActivity implements
		View.OnClickListener {

	@ViewById(R.id.listview_mycollection)
	private PullToRefreshListView listViewMyCollection;

	private MyCollectionAdapter myCollectionAdapter;

	/**
	 * Page size for both list requests.
	 */
	private static final int LIMITED = 6;

	/**
	 * Start index for the next pull-up page; loadHouseList, setFilterText and the search button
	 * set it to 0 whenever the rows are emptied.
	 */
	private int offset = LIMITED;

	/**
	 * Option lists for the filter dialogs; each entry is a one-key map under "filter" holding the
	 * display name, which is the form the SimpleAdapter in getDialog binds.
	 */
	private ArrayList<Map<String, String>> areaList;
	private ArrayList<Map<String, String>> typeList;
	private ArrayList<Map<String, String>> sortList;
	private ArrayList<Map<String, String>> priceList;
	private ArrayList<Map<String, String>> cityList;

	/**
	 * Maps each displayed option name to the value sent to the server: an id for fetched options,
	 * a direction for the sort labels, and an empty string for 全部 and the header captions. Names
	 * are the keys, so a later put with the same name replaces the earlier value.
	 */
	private HashMap<String, String> filterDataMap;

	/**
	 * Current request filters; an empty value is left out of the list request.
	 */
	private String areafilter, pricefilter, typefilter, sortfilter, cityfilter,
			searchfilter;

	@ViewById(R.id.btn_back)
	private ImageView btnleft;

	@ViewById(R.id.tv_city)
	private TextView tv_city;

	@ViewById(R.id.tv_hl_zone)
	private TextView tv_zone;
	@ViewById(R.id.tv_hl_type)
	private TextView tv_type;
	@ViewById(R.id.tv_hl_price)
	private TextView tv_price;
	@ViewById(R.id.tv_hl_sort)
	private TextView tv_sort;

	@ViewById(R.id.image_hl_zone)
	private ImageView image_zone;
	@ViewById(R.id.image_hl_type)
	private ImageView image_type;
	@ViewById(R.id.image_hl_price)
	private ImageView image_price;
	@ViewById(R.id.image_hl_sort)
	private ImageView image_sort;

	@ViewById(R.id.btn_search)
	private Button btnSearch;
	@ViewById(R.id.btn_cancel)
	private Button btnCancel;

	@ViewById(R.id.et_search)
	private EditText et_search;

	private Context mContext;
	private Dialog dialog;
	/**
	 * Set only in onAfterLocation; both loaders read its coordinates, so no page can be requested
	 * before a location has arrived.
	 */
	private LocationData mLocData;

	@Override
	protected void initView() {
		super.initView();
		// The left title button shows a location icon and, in onClick, opens the city list just
		// like the city text.
		btnleft.setBackgroundResource(R.drawable.ic_location_pressed);
	}

	@Override
	protected void initViewListener() {
		super.initViewListener();
		// btnRight, btnLeft and tvTitle are inherited; here btnRight switches the title bar into
		// search mode.
		btnRight.setOnClickListener(this);
		tv_zone.setOnClickListener(this);
		image_zone.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		image_type.setOnClickListener(this);
		tv_price.setOnClickListener(this);
		image_price.setOnClickListener(this);
		tv_sort.setOnClickListener(this);
		image_sort.setOnClickListener(this);
		btnleft.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		listViewMyCollection
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The header's last-updated label shows the refresh time as abbreviated
						// date and time.
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// No rows are requested here; the page is loaded in onAfterLocation, which
						// stores the location the request needs.
						requestLocClick();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Appends the page that starts at offset, keeping the current filters.
						loadMore();
					}

				});
		listViewMyCollection
				.setOnItemClickListener(new ListViewOnItemClickListener());
	}

	@Override
	protected void initData() {
		super.initData();
		areaList = new ArrayList<Map<String, String>>();
		typeList = new ArrayList<Map<String, String>>();
		priceList = new ArrayList<Map<String, String>>();
		sortList = new ArrayList<Map<String, String>>();
		cityList = new ArrayList<Map<String, String>>();
		filterDataMap = new HashMap<String, String>();

		// Empty strings mean no filter, so the first load is unfiltered; the keyword stays null
		// until a search.
		setAreafilter("");
		setTypefilter("");
		setPricefilter("");
		setSortfilter("");
		setCityfilter("");
		// The city callback goes on to request the region list, which is what fills areaList; area
		// options are not loaded through loadFilterList.
		loadCityList();
		loadFilterList("type");
		loadFilterList("price");

		// Fixed entries: the three sort labels map to sort directions, while 全部 and the header
		// captions map to empty strings so choosing them clears that filter.
		filterDataMap.put("默认排序", "asc");
		filterDataMap.put("价格由高到低", "desc");
		filterDataMap.put("价格由低到高", "asc");
		filterDataMap.put("全部", "");
		filterDataMap.put("区域", "");
		filterDataMap.put("类型", "");
		filterDataMap.put("价格", "");
		filterDataMap.put("排序", "");
		filterDataMap.put("城市", "");

		myCollectionAdapter = new MyCollectionAdapter(getActivity(),
				new ArrayList<MyCollection>());
		listViewMyCollection.setAdapter(myCollectionAdapter);
		// Putting the list into the refreshing state fires the pull-down listener, which leads to
		// the first load.
		listViewMyCollection.setRefreshing();
	}

	/** 获取过滤列表 **/
	private void loadFilterList(final String code) {
		// code selects which list is rebuilt: "area", "type" or "price". Any other code still
		// stores name-to-id pairs in filterDataMap but fills no list.
		new BaseHttpAsyncTask<Void, Void, FilterListResult>(this, false) {

			@Override
			protected void onCompleteTask(FilterListResult result) {
				// 只有返回码为 1 才正常返回 否则提示错误信息
				if (result.getRescode() == 1
						&& result.getHouseFilterList() != null) {
					// 每次加载某一项 先清空之前填充的数值
					Map<String, String> noFilterMap = new HashMap<String, String>();
					// 全部 is always inserted first, so the top row of each dialog clears that
					// filter.
					noFilterMap.put("filter", "全部");
					if (code.equals("area")) {
						areaList.clear();
						areaList.add(noFilterMap);
					} else if (code.equals("type")) {
						typeList.clear();
						typeList.add(noFilterMap);
					} else if (code.equals("price")) {
						priceList.clear();
						priceList.add(noFilterMap);
					}

					// 填充数据
					for (HouseFilter item : result.getHouseFilterList()) {
						filterDataMap.put(item.getName(), item.getId());
						Map<String, String> map = new HashMap<String, String>();
						map.put("filter", item.getName());
						if (code.equals("area")) {
							areaList.add(map);
						} else if (code.equals("type")) {
							typeList.add(map);
						} else if (code.equals("price")) {
							priceList.add(map);
						}
					}
				} else {
					// On failure the server's message is shown, or a generic one when it is empty,
					// and the lists keep their previous contents.
					if (StringUtil.isEmpty(result.getMsg())) {
						showToastMsg(R.string.exception_msg);
					} else {
						showToastMsg(result.getMsg());
					}
				}
			}

			@Override
			protected FilterListResult run(Void... params) {
				return HttpRequestUtil.getInstance()
						.getFilter(code);
			}

		}.execute();
	}

	/** 获取区域 **/
	private void loadRegionList(final String cityid) {
		// Rebuilds areaList as 全部 followed by the regions of the given city id. It runs after the
		// city list loads and again whenever a new city is picked.
		new BaseHttpAsyncTask<Void, Void, CityListResult>(this, false) {

			@Override
			protected void onCompleteTask(CityListResult result) {
				// 只有返回码为 1 才正常返回 否则提示错误信息
				if (result.getRescode() == 1 && result.getCityFilterList() != null) {
					areaList.clear();
					// 添加“全部”选项
					Map<String, String> noFilterMap = new HashMap<String, String>();
					noFilterMap.put("filter", "全部");
					areaList.add(noFilterMap);
					// 填充地区数据
					for (CityFilter item : result.getCityFilterList()) {
						filterDataMap.put(item.getCname(), item.getId());
						Map<String, String> map = new HashMap<String, String>();
						map.put("filter", item.getCname());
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
				return HttpRequestUtil.getInstance()
						.getAreaList(cityid);
			}

		}.execute();
	}

	/** 获取城市 **/
	private void loadCityList() {
		new BaseHttpAsyncTask<Void, Void, CityListResult>(this, false) {

			@Override
			protected void onCompleteTask(CityListResult result) {
				// 只有返回码为 1 才正常返回 否则提示错误信息
				if (result.getRescode() == 1 && result.getCityFilterList() != null) {
					// Cities get no 全部 entry, so the city dialog offers only real cities.
					cityList.clear();
					// 填充数据
					for (CityFilter item : result.getCityFilterList()) {
						filterDataMap.put(item.getCname(), item.getId());
						Map<String, String> map = new HashMap<String, String>();
						map.put("filter", item.getCname());
						cityList.add(map);
					}

					// The region list is requested for the city whose name is currently shown in
					// tv_city. The lookup relies on filterDataMap having just been filled from the
					// city list above; a name not in the map yields null.
					loadRegionList(filterDataMap.get(tv_city.getText().toString() ));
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
				return HttpRequestUtil.getInstance()
						.getCityList();
			}

		}.execute();
	}

	/** 加载房源信息 **/
	private void loadHouseList() {
		new BaseHttpAsyncTask<Void, Void, MyCollectionListResult>(this, false) {

			@Override
			protected void onCompleteTask(MyCollectionListResult result) {
				// A successful reply always empties the adapter first, so a refresh replaces the
				// rows instead of appending to them.
				if (result.getRescode() == 1) {
					myCollectionAdapter.getList().clear();
					myCollectionAdapter.notifyDataSetChanged();
					offset = 0;
					if (result.getList() != null && result.getList().size() > 0) {
						for (MyCollection item : result.getList()) {
							myCollectionAdapter.getList().add(item);
						}
						offset += result.getList().size();
						myCollectionAdapter.notifyDataSetChanged();
					} else {
						// An empty first page leaves the list blank and tells the user there are
						// no collections.
						showToastMsg(R.string.info_collect_null);
					}
				} else if (StringUtil.isEmpty(result.getMsg())) {
					showToastMsg(R.string.load_failed);
				} else {
					showToastMsg(result.getMsg());
				}
			}

			@Override
			protected MyCollectionListResult run(Void... arg0) {
				MyCollectionListForm hlf = new MyCollectionListForm();
				// The first page always starts at 0, whatever loadMore left in offset. The success
				// callback resets offset with the rows and moves it past the rows received, so a
				// page of 6 rows gives offset 6 and the next pull-up asks for start 6.
				// Both loaders build the same form except for the start index, so their filter
				// handling must be kept in step.
				hlf.setStart(0);
				hlf.setLimited(LIMITED);
				hlf.setLatitude(mLocData.latitude);
				hlf.setLongitude(mLocData.longitude);
				hlf.setId(mApplication.getLoginInfo().getId());
				if (!StringUtil.isEmpty(searchfilter)) {
					hlf.setKeys(searchfilter);
				}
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
				// Sorting is always by price; sortfilter, when set, supplies only the direction.
				hlf.setSortParam("price");// 默认排序参数
				return HttpRequestUtil.getInstance()
						.getMyCollectionList(hlf);
			}

			// Stops the refresh indicator that setRefreshing or a pull started.
			protected void finallyRun() {
				listViewMyCollection.onRefreshComplete();
			}

		}.execute();
	}

	/**
	 * Fetches the page after the rows already shown and appends it. Example: with 6 rows shown,
	 * offset is 6; a reply of 4 rows adds them and makes offset 10, and an empty reply shows
	 * load_finished and leaves offset at 10.
	 */
	private void loadMore() {
		new BaseHttpAsyncTask<Void, Void, MyCollectionListResult>(this, false) {

			@Override
			protected void onCompleteTask(MyCollectionListResult result) {
				if (result.getRescode() == 1) {
					if (result.getList() != null && result.getList().size() > 0) {
						for (MyCollection item : result.getList()) {
							myCollectionAdapter.getList().add(item);
						}
						offset += result.getList().size();
						myCollectionAdapter.notifyDataSetChanged();
					} else {
						showToastMsg(R.string.load_finished);
					}
				} else if (StringUtil.isEmpty(result.getMsg())) {
					showToastMsg(R.string.load_failed);
				} else {
					showToastMsg(result.getMsg());
				}

			}

			@Override
			protected MyCollectionListResult run(Void... arg0) {
				MyCollectionListForm hlf = new MyCollectionListForm();
				hlf.setStart(offset);
				hlf.setLimited(LIMITED);
				hlf.setLatitude(mLocData.latitude);
				hlf.setLongitude(mLocData.longitude);
				hlf.setId(mApplication.getLoginInfo().getId());
				if (!StringUtil.isEmpty(searchfilter)) {
					hlf.setKeys(searchfilter);
				}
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
				hlf.setSortParam("price");// 默认排序参数
				return HttpRequestUtil.getInstance()
						.getMyCollectionList(hlf);
			}

			protected void finallyRun() {
				listViewMyCollection.onRefreshComplete();
			}

		}.execute();
	}

	@Override
	public void onClick(View v) {
		// Filter captions, their arrows, the city text and the left button each open the option
		// dialog for the tapped view and turn its arrow up.
		switch (v.getId()) {
		case R.id.tv_hl_zone:
		case R.id.tv_hl_type:
		case R.id.tv_hl_price:
		case R.id.tv_hl_sort:
		case R.id.image_hl_zone:
		case R.id.image_hl_type:
		case R.id.image_hl_sort:
		case R.id.image_hl_price:
		case R.id.tv_city:
		case R.id.btn_back:
			getDialog(v);
			changeFilterState(v, true);
			break;
		}
		// The search bar is handled in a second switch; none of its ids occur in the first one.
		switch (v.getId()) {
		// Search mode hides the title bar and shows the search field with its two buttons.
		case R.id.btn_right:
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			tv_city.setVisibility(View.GONE);
			btnSearch.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			et_search.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.VISIBLE);
			break;

		// Leaving search mode restores the title bar and clears the field. The list reloads only
		// if a keyword was in effect, so cancelling without having searched sends no request.
		case R.id.btn_cancel:
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			tv_city.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			et_search.setVisibility(View.GONE);
			et_search.setText("");
			String search = getSearchfilter();
			if (!"".equals(search) && search != null) {
				setSearchfilter("");
				listViewMyCollection.setRefreshing();
			}
			break;
		case R.id.btn_search:
			// The rows and offset are cleared before the keyword is stored, and the refresh then
			// loads the first page with it; an empty field stores an empty keyword that the
			// loaders leave out.
			myCollectionAdapter.getList().clear();
			myCollectionAdapter.notifyDataSetChanged();
			offset = 0;
			setSearchfilter(et_search.getText().toString());
			listViewMyCollection.setRefreshing();
			break;
		}

	}

	/**
	 * 点击事件响应改变状态
	 * 
	 * @param v
	 *            被点击的筛选视图
	 * @param state
	 *            true=筛选框展开 false=筛选框收起
	 */
	public void changeFilterState(View v, boolean state) {
		// The caption and the arrow of one filter both select that filter's arrow. The city text
		// and the left button have no case, so they change no icon.
		if (state) {
			switch (v.getId()) {
			case R.id.tv_hl_zone:
				image_zone.setImageResource(R.drawable.ic_filter_arrow_on);
				break;
			case R.id.image_hl_zone:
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
	 * 根据点击的视图返回对应的筛选列表数据
	 * 
	 * @param v
	 *            被点击的筛选视图
	 * @return 筛选项列表
	 */
	public ArrayList<Map<String, String>> createData(View v) {
		// Ids not matched below get a new empty list, so the dialog opens with no rows.
		ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
		if (v.getId() == R.id.tv_hl_zone || v.getId() == R.id.image_hl_zone) {
			items = areaList;
		} else if (v.getId() == R.id.tv_hl_type || v.getId() == R.id.image_hl_type) {
			items = typeList;
		} else if (v.getId() == R.id.tv_hl_price || v.getId() == R.id.image_hl_price) {
			items = priceList;
		} else if (v.getId() == R.id.tv_hl_sort || v.getId() == R.id.image_hl_sort) {
			// Sort options are rebuilt on each open; their labels must match the keys seeded in
			// initData so the lookup in popListClickListener finds asc or desc.
			sortList.clear();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("filter", "默认排序");
			sortList.add(map);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("filter", "价格由高到低");
			sortList.add(map1);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("filter", "价格由低到高");
			sortList.add(map2);
			items = sortList;
		} else if (v.getId() == R.id.btn_back || v.getId() == R.id.tv_city) {
			items = cityList;
		}
		return items;
	}

	/**
	 * The parent list's tag is the view that opened the dialog, set in getDialog, so setFilterText
	 * knows which filter to change. The chosen name is looked up in filterDataMap, and a name
	 * missing from the map passes null as the filter value.
	 */
	AdapterView.OnItemClickListener popListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) parent
					.getItemAtPosition(position);
			setFilterText(
					((View) parent.getTag()).getId(),
					"" + map.get("filter"),
					filterDataMap.get("" + map.get("filter")));
			if (dialog != null) {
				dialog.dismiss();
			}
			// Reloads with the new filter; dismissing the dialog also resets the arrow through its
			// dismiss listener.
			listViewMyCollection.setRefreshing();
		}
	};

	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings({ "unchecked", "unused" })
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Map<String, Object> map = (Map<String, Object>) parent
					.getItemAtPosition(position);
			Toast.makeText(mContext, "" + map.get("filter"),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Each choice empties the rows and resets offset first, so the following refresh starts clean.
	 * Example: picking 全部 from the type dialog shows 类型 again and sets typefilter to the empty
	 * string stored for 全部.
	 */
	private void setFilterText(int id, String text, String filterId) {
		myCollectionAdapter.getList().clear();
		myCollectionAdapter.notifyDataSetChanged();
		offset = 0;
		switch (id) {
		case R.id.tv_hl_zone:
			if (text.equals("全部")) {
				text = "区域";
			}
			tv_zone.setText(text);
			setAreafilter(filterId);
			break;
		case R.id.image_hl_zone:
			if (text.equals("全部")) {
				text = "区域";
			}
			tv_zone.setText(text);
			setAreafilter(filterId);
			break;
		case R.id.tv_hl_type:
			if (text.equals("全部")) {
				text = "类型";
			}
			tv_type.setText(text);
			setTypefilter(filterId);
			break;
		case R.id.image_hl_type:
			if (text.equals("全部")) {
				text = "类型";
			}
			tv_type.setText(text);
			setTypefilter(filterId);
			break;

		case R.id.tv_hl_price:
			if (text.equals("全部")) {
				text = "价格";
			}
			tv_price.setText(text);
			setPricefilter(filterId);
			break;
		case R.id.image_hl_price:
			if (text.equals("全部")) {
				text = "价格";
			}
			tv_price.setText(text);
			setPricefilter(filterId);
			break;
		// 默认排序 is shown as the 排序 caption, but its value asc is still sent.
		case R.id.tv_hl_sort:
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
		// Choosing a city resets the area, type, price and sort filters and captions. It then
		// reloads areaList for the new city id, so the area dialog offers that city's regions.
		case R.id.btn_back:
			tv_zone.setText("区域");
			tv_type.setText("类型");
			tv_price.setText("价格");
			tv_sort.setText("排序");
			setAreafilter("");
			setTypefilter("");
			setPricefilter("");
			setSortfilter("");
			tv_city.setText(text);
			setCityfilter(filterId);
			loadRegionList(filterId);
			break;
		case R.id.tv_city:
			tv_zone.setText("区域");
			tv_type.setText("类型");
			tv_price.setText("价格");
			tv_sort.setText("排序");
			setAreafilter("");
			setTypefilter("");
			setPricefilter("");
			setSortfilter("");
			tv_city.setText(text);
			setCityfilter(filterId);
			loadRegionList(filterId);
			break;
		}
	}

	/**
	 * Opens a bottom dialog listing createData(parent). The list's tag carries parent for
	 * popListClickListener, and any dismissal turns parent's arrow back down. The window spans the
	 * full screen width and 40% of its height, so a 1080×1920 screen gives 1080×768 pixels. Each
	 * call creates a new Dialog and keeps it in the dialog field, which the click listener
	 * dismisses.
	 */
	private void getDialog(final View parent) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.popwindow_content_houselist, null);
		ListView popList = (ListView) v
				.findViewById(R.id.listview_hl_popupwindow);
		SimpleAdapter adapter = new SimpleAdapter(getActivity(),
				createData(parent),
				R.layout.listview_item_houselist_popwindow,
				new String[] { "filter" },
				new int[] { R.id.tv_hl_poplist_item });
		popList.setTag(parent);
		popList.setAdapter(adapter);
		popList.setItemsCanFocus(false);
		popList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		popList.setOnItemClickListener(popListClickListener);
		dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		lp.width = screenWidth;
		lp.height = (int) (screenHeight * 0.4);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.dialog_style);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				changeFilterState(parent, false);
			}
		});
		dialog.show();
	}

	/*
	 * 获取上面几个filter
	 */
	public String getAreafilter() {
		return areafilter;
	}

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

	public String getSearchfilter() {
		return searchfilter;
	}

	public void setSearchfilter(String searchfilter) {
		this.searchfilter = searchfilter;
	}

	public class ListViewOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			HouseSummary hs = new HouseSummary();
			// The row's tag is the adapter's ViewHolder, whose myCollection field is the item
			// drawn in that row.
			final MyCollection mc = ((MyCollectionAdapter.ViewHolder) v.getTag()).myCollection;
			hs.setId(mc.getId());
			hs.setName(mc.getName());
			hs.setPrice(mc.getPrice());
			hs.setPic(mc.getPic());
			hs.setRegion(mc.getAreaname());
			hs.setReprice(mc.getReprice());
			// The city is taken from the visible city caption, not from the collected item.
			hs.setCity(tv_city.getText().toString());

			Fragment fragment = new BuildingDetailsActivity();
			Bundle bundle = new Bundle();
			bundle.putSerializable("houseSummary", hs);
			// The summary is passed under the key houseSummary to a details fragment hosted in the
			// inherited containerViewId.
			startChildFragment(fragment, bundle, containerViewId);
		}
	}

	/**
	 * Each location received here replaces mLocData and reloads the first page with the current
	 * filters.
	 */
	@Override
	protected void onAfterLocation(BDLocation location, LocationData mLocData) {
		this.mLocData = mLocData;
		loadHouseList();
	}

}
