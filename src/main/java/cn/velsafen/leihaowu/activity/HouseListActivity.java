/*
 * Shows a pull-to-refresh list of house summaries that can be narrowed by city, area, type, price,
 * sort order and a search keyword. Each filter header opens a bottom dialog listing names loaded
 * from the server. A pick stores the matching value from filterDataMap in one of the string filter
 * fields and restarts the refresh. A pull down, or setRefreshing, calls requestLocClick;
 * onAfterLocation then stores the location and calls loadHouseList, which replaces the rows with
 * the first LIMITED results. A pull up calls loadMore, which appends the next LIMITED rows
 * starting at offset. Both loads build a HouseListForm from the same filter fields, mLocData and
 * offset, so these fields are the state shared by every step.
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
import cn.velsafen.leihaowu.adapter.HouseListAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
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
 * 新房源列表
 * 
 */
@ContentView(R.layout.acitivity_houselist)
@TitleId(R.string.new_house)
public class HouseListActivity extends LocationActivity implements View.OnClickListener{

	@ViewById(R.id.btn_cancel)
	private Button btnCancel;

	@ViewById(R.id.btn_search)
	private Button btnSearch;

	@ViewById(R.id.listview_houselist)
	private PullToRefreshListView listViewHouseList;

	@ViewById(R.id.tv_hl_zone)
	private TextView tv_zone;

	@ViewById(R.id.tv_hl_price)
	private TextView tv_price;

	@ViewById(R.id.tv_hl_type)
	private TextView tv_type;

	@ViewById(R.id.tv_hl_sort)
	private TextView tv_sort;

	@ViewById(R.id.tv_city)
	private TextView tv_city;

	@ViewById(R.id.image_hl_zone)
	private ImageView image_zone;

	@ViewById(R.id.image_hl_price)
	private ImageView image_price;

	@ViewById(R.id.image_hl_sort)
	private ImageView image_sort;

	@ViewById(R.id.image_hl_type)
	private ImageView image_type;

	@ViewById(R.id.et_search)
	private EditText et_search;

	/**
	 * Rows for the filter dialogs; each map holds one entry under the key "filter", which is the
	 * text that SimpleAdapter shows in getDialog.
	 */
	private ArrayList<Map<String, String>> areaList;
	private ArrayList<Map<String, String>> priceList;
	private ArrayList<Map<String, String>> typeList;
	private ArrayList<Map<String, String>> sortList;
	private ArrayList<Map<String, String>> cityList;
	/**
	 * Maps a display name to the value sent to the server: ids for cities, areas, types and
	 * prices, "asc" or "desc" for sort entries, and "" for 全部 and the header placeholders. All
	 * names share this one map, so a name that appears in two lists keeps whichever id was put
	 * last.
	 */
	private HashMap<String, String> filterDataMap;

	private HouseListAdapter houseListAdapter;

	/**
	 * Host activity, captured in initView and used for the toast in listClickListener.
	 */
	private Context mContext;
	/**
	 * Last dialog opened by getDialog; popListClickListener dismisses it after a pick.
	 */
	private Dialog dialog;

	/**
	 * Page size for both the full reload and loadMore.
	 */
	private static final int LIMITED = 6;

	/**
	 * Current filter values. initData starts them at "" and a city change sets them to null; a
	 * load adds a value to the form only when StringUtil.isEmpty reports it non-empty.
	 */
	private String cityfilter;
	private String areafilter;
	private String pricefilter;
	private String typefilter;
	private String sortfilter;
	/**
	 * City id used when the application has no saved city.
	 */
	private static final int TIANJIN = 1;

	/**
	 * Latest location from onAfterLocation; both loads read its latitude and longitude, so they
	 * expect onAfterLocation to have run first.
	 */
	private LocationData mLocData;

	@Override
	protected void initView() {
		super.initView();

		// The left title button shows a location icon here, and its clicks go to onClick like the
		// other buttons.
		btnLeft.setBackgroundResource(R.drawable.selector_ic_location);

		mContext = getActivity();
	}

	@Override
	protected void initViewListener() {
		super.initViewListener();

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		tv_zone.setOnClickListener(this);
		image_zone.setOnClickListener(this);

		tv_type.setOnClickListener(this);
		image_type.setOnClickListener(this);

		tv_price.setOnClickListener(this);
		image_price.setOnClickListener(this);

		tv_sort.setOnClickListener(this);
		image_sort.setOnClickListener(this);

		tv_city.setOnClickListener(this);

		// Pull down reloads from the first page by way of a location request; pull up appends the
		// next page.
		listViewHouseList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// 设置最后更新时间
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Loading waits for the location: onAfterLocation stores it and calls
						// loadHouseList.
						requestLocClick();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Appends from offset with the current filters and the last stored
						// location, without asking for a new one.
						loadMore();
					}
				});

		listViewHouseList.setOnItemClickListener(new ListViewOnItemClickListener());
	}

	@Override
	protected void initData() {
		super.initData();

		// Lists start empty and are filled when the requests below answer.
		areaList = new ArrayList<Map<String, String>>();
		typeList = new ArrayList<Map<String, String>>();
		priceList = new ArrayList<Map<String, String>>();
		sortList = new ArrayList<Map<String, String>>();
		cityList = new ArrayList<Map<String, String>>();
		filterDataMap = new HashMap<String, String>();

		// A city saved in the application takes the place of the default; its id is an integer
		// turned into text for the filter.
		if (mApplication.getCITYID() != null && mApplication.getCITYNAME() != null) {
			tv_city.setText(mApplication.getCITYNAME());
			setCityfilter(mApplication.getCITYID() + "");
			getAreaList(cityfilter);
		} else {
			// With no saved city, the default id is used, and its areas come from the area filter
			// list (a saved city's areas come from getAreaList only).
			setCityfilter(TIANJIN + ""); //默认显示天津
			loadFilterList("area");
		}

		// Empty strings mean no filter, so the first load sends only city, keyword and location.
		setAreafilter("");
		setTypefilter("");
		setPricefilter("");
		setSortfilter("");
		// Type and price lists each get a 全部 row first, then the server's entries.
		loadFilterList("type");
		loadFilterList("price");
		// City names get no 全部 row, and each is added under its name in filterDataMap.
		getCityList();

		// Sort entries map to a direction. Because sortParam is set to "price", 默认排序 and 价格由低到高
		// both send asc and give the same order. Example: picking 全部 in the area dialog looks up
		// "", so the next load sends no region.
		filterDataMap.put("默认排序", "asc");
		filterDataMap.put("价格由高到低", "desc");
		filterDataMap.put("价格由低到高", "asc");
		filterDataMap.put("全部", "");
		filterDataMap.put("区域", "");
		filterDataMap.put("类型", "");
		filterDataMap.put("价格", "");
		filterDataMap.put("排序", "");

		// The adapter starts empty; loadHouseList and loadMore edit its list in place.
		houseListAdapter = new HouseListAdapter(getActivity(),
				new ArrayList<HouseSummary>());
		listViewHouseList.setAdapter(houseListAdapter);
		// Starts the first location request and load through the pull-down listener.
		listViewHouseList.setRefreshing();
	}

	/**
	 * Appends every returned city to cityList without clearing it, and records its id under its
	 * name.
	 */
	private void getCityList() {
		new BaseHttpAsyncTask<Void, Void, CityListResult>(this, false) {

			@Override
			protected void onCompleteTask(CityListResult result) {
				// Only rescode 1 with a non-null list counts as success; otherwise the server
				// message is toasted, or exception_msg when that message is empty.
				if (result.getRescode() == 1 && result.getCityFilterList() != null) {

					for (CityFilter item : result.getCityFilterList()) {
						filterDataMap.put(item.getCname(), item.getId());

						Map<String, String> map = new HashMap<String, String>();
						map.put("filter", item.getCname());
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
				return HttpRequestUtil.getInstance()
						.getCityList();
			}
		}.execute();
	}

	/**
	 * Replaces the area rows with a 全部 row plus the areas of the given city; on failure the old
	 * rows stay. It is called at start for a saved city and again on each city change.
	 */
	private void getAreaList(String city) {
		new BaseHttpAsyncTask<Void, Void, CityListResult>(this, false) {

			@Override
			protected void onCompleteTask(CityListResult result) {
				if (result.getRescode() == 1 && result.getCityFilterList() != null) {

					areaList.clear();

					Map<String, String> noFilterMap = new HashMap<String, String>();
					noFilterMap.put("filter", "全部");
					areaList.add(noFilterMap);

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
						.getAreaList(city);
			}
		}.execute();
	}

	/**
	 * Loads one filter category by code. Only "area", "type" and "price" are placed in a list,
	 * though every returned name is still added to filterDataMap. Rows are appended, not replaced.
	 */
	private void loadFilterList(final String code) {
		new BaseHttpAsyncTask<Void, Void, FilterListResult>(this, false) {

			@Override
			protected void onCompleteTask(FilterListResult result) {
				if (result.getRescode() == 1 && result.getHouseFilterList() != null) {

					Map<String, String> noFilterMap = new HashMap<String, String>();
					noFilterMap.put("filter", "全部");
					if (code.equals("area")) {
						areaList.add(noFilterMap);
					} else if (code.equals("type")) {
						typeList.add(noFilterMap);
					} else if (code.equals("price")) {
						priceList.add(noFilterMap);
					}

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

	/**
	 * Full reload: asks for the first LIMITED houses with the current filters and location, then
	 * replaces the adapter's rows.
	 */
	private void loadHouseList() {
		new BaseHttpAsyncTask<Void, Void, HouseSumListResult>(this, false) {

			// Timing for one request, printed to standard output: startTime is taken in run and
			// endTime when the result arrives, and the printed cost is in milliseconds.
			Date startTime;
			Date endTime;
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			
			@Override
			protected void onCompleteTask(HouseSumListResult result) {
				endTime = new Date();
				System.out.println("===============结束时间："+sdf.format(endTime)+"==================");
				System.out.println("===============耗时："+(endTime.getTime()-startTime.getTime())+"===============");
				// Rows are cleared only on success, before the new ones are added; an empty
				// success leaves the list empty and shows load_finished.
				if (result.getRescode() == 1) {
					houseListAdapter.getList().clear();
					houseListAdapter.notifyDataSetChanged();
					offset = 0;
					if (result.getList() != null && result.getList().size() > 0) {
						for (HouseSummary item : result.getList()) {
							houseListAdapter.getList().add(item);
						}

						// offset becomes the number of rows now shown, e.g. 6 after a full page,
						// so the next loadMore starts at 6.
						offset = offset + result.getList().size();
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
				startTime = new Date();
				System.out.print("==============开始时间："+sdf.format(startTime)+"==================");
				HouseListForm hlf = new HouseListForm();
				// Every full reload begins at the first page. offset is reset only where the rows
				// are cleared, so a failed reload keeps the offset of the rows still shown.
				hlf.setStart(0);
				hlf.setLimited(LIMITED);
				hlf.setLatitude(mLocData.latitude);
				hlf.setLongitude(mLocData.longitude);
				hlf.setKeys(et_search.getText().toString());
				if (!StringUtil.isEmpty(cityfilter))
					hlf.setCity(cityfilter);
				if (!StringUtil.isEmpty(pricefilter))
					hlf.setPrice(pricefilter);
				if (!StringUtil.isEmpty(typefilter))
					hlf.setType(typefilter);
				if (!StringUtil.isEmpty(areafilter))
					hlf.setRegion(areafilter);
				if (!StringUtil.isEmpty(sortfilter))
					hlf.setSortType(sortfilter);
				// Both loads order by price; sortType chooses the direction.
				hlf.setSortParam("price");

				return HttpRequestUtil.getInstance()
						.getHouseSummaryList(hlf);
			}

			// Closes the refresh indicator that setRefreshing or the pull started.
			@Override
			protected void finallyRun() {
				listViewHouseList.onRefreshComplete();
			}
		}.execute();
	}

	/**
	 * Appends the next page. Example: with 6 rows shown, offset is 6; a reply of 4 rows makes 10
	 * rows and sets offset to 10. A reply with no rows shows load_finished and keeps offset.
	 */
	private void loadMore() {
		new BaseHttpAsyncTask<Void, Void, HouseSumListResult>(this, false) {

			@Override
			protected void onCompleteTask(HouseSumListResult result) {
				// Failure keeps both the rows and offset as they are.
				if (result.getRescode() == 1) {
					if (result.getList() != null && result.getList().size() > 0) {
						for (HouseSummary item : result.getList()) {
							houseListAdapter.getList().add(item);
						}

						offset = offset + result.getList().size();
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
				hlf.setStart(offset);
				hlf.setLimited(LIMITED);
				hlf.setLatitude(mLocData.latitude);
				hlf.setLongitude(mLocData.longitude);
				hlf.setKeys(et_search.getText().toString());
				if (!StringUtil.isEmpty(cityfilter))
					hlf.setCity(cityfilter);
				if (!StringUtil.isEmpty(pricefilter))
					hlf.setPrice(pricefilter);
				if (!StringUtil.isEmpty(typefilter))
					hlf.setType(typefilter);
				if (!StringUtil.isEmpty(areafilter))
					hlf.setRegion(areafilter);
				if (!StringUtil.isEmpty(sortfilter))
					hlf.setSortType(sortfilter);
				hlf.setSortParam("price");

				return HttpRequestUtil.getInstance()
						.getHouseSummaryList(hlf);
			}

			@Override
			protected void finallyRun() {
				listViewHouseList.onRefreshComplete();
			}
		}.execute();
	}

	/**
	 * 房源列表的监听器
	 * 
	 */
	public class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * The tapped row's HouseSummary comes from the ViewHolder that the adapter keeps as the
		 * row's tag. It is passed under "houseSummary" to a BuildingDetailsActivity opened as a
		 * child fragment in containerViewId.
		 */
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Fragment houseDetailFragment = new BuildingDetailsActivity();
			Bundle bundle = new Bundle();
			bundle.putSerializable("houseSummary", ((HouseListAdapter.ViewHolder) v.getTag()).houseSummary);

			startChildFragment(houseDetailFragment, bundle, containerViewId);

		}
	};

	/**
	 * Starts at LIMITED; each successful reload sets it to the number of rows shown, and a city
	 * change sets it to 0.
	 */
	private int offset = LIMITED;

	/**
	 * Filter headers open their dialog and raise their arrow, the city label opens the city
	 * dialog, and the switch toggles the search bar.
	 */
	@Override
	public void onClick(View v) {

		// -------------查询过滤---------------
		if (v.getId() == R.id.tv_hl_zone || v.getId() == R.id.tv_hl_type
				|| v.getId() == R.id.tv_hl_price || v.getId() == R.id.tv_hl_sort
				|| v.getId() == R.id.image_hl_zone
				|| v.getId() == R.id.image_hl_type
				|| v.getId() == R.id.image_hl_sort
				|| v.getId() == R.id.image_hl_price) {

			getDialog(v);

			// Runs after the dialog is shown; the dialog's dismiss listener lowers the arrow
			// again.
			changeFilterState(v, true);
		}

		if (v.getId() == R.id.btn_back || v.getId() == R.id.tv_city) {
			getDialog(v);

		}
		// ----------结束查询过滤--------------

		// ------------查询-------------------
		switch (v.getId()) {
		// Search mode hides the title controls and shows the keyword field with its search and
		// cancel buttons.
		case R.id.btn_right:
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			tv_city.setVisibility(View.GONE);
			btnSearch.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			et_search.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_cancel:
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			tv_city.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			et_search.setVisibility(View.GONE);
			// Clearing the keyword before the refresh means the reload is not filtered by text.
			et_search.setText(null);
			listViewHouseList.setRefreshing();
			break;
		case R.id.btn_search:
			// The keyword is read from et_search when the load runs, so a refresh is all a search
			// needs.
			listViewHouseList.setRefreshing();
			break;
		default:
			break;

		}

		// ------------end 查询-------------------
	}

	/**
	 * true shows the "on" arrow for the header's group and false shows the down arrow; a label and
	 * its icon change the same image. Other ids, such as tv_city, change nothing.
	 */
	public void changeFilterState(View v, boolean state) {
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
	 * Returns the live list for the clicked header, not a copy, so the dialog shows the field
	 * itself. Only sortList is rebuilt on each call, with three fixed entries. Unknown ids get a
	 * new empty list.
	 */
	public ArrayList<Map<String, String>> createData(View v) {
		ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();

		if (v.getId() == R.id.tv_hl_zone || v.getId() == R.id.image_hl_zone) {
			items = areaList;

		} else if (v.getId() == R.id.tv_hl_type
				|| v.getId() == R.id.image_hl_type) {
			items = typeList;

		} else if (v.getId() == R.id.tv_hl_price
				|| v.getId() == R.id.image_hl_price) {
			items = priceList;

		} else if (v.getId() == R.id.tv_hl_sort
				|| v.getId() == R.id.image_hl_sort) {
			sortList.clear();
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("filter", "默认排序");
			sortList.add(map1);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("filter", "价格由高到低");
			sortList.add(map2);
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("filter", "价格由低到高");
			sortList.add(map3);
			items = sortList;
		} else if (v.getId() == R.id.tv_city || v.getId() == R.id.btn_back) {
			items = cityList;
		}

		return items;
	}

	/**
	 * Handles a pick in the filter dialog. The dialog list's tag is the header view that opened
	 * it, and that view's id decides which filter setFilterText changes. The picked text is looked
	 * up in filterDataMap for its value, then the dialog closes and the list refreshes with the
	 * new filter.
	 */
	AdapterView.OnItemClickListener popListClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			Map<String, Object> item = (Map<String, Object>) parent
					.getItemAtPosition(position);

			setFilterText(((View) parent.getTag()).getId(), "" + item.get("filter"), filterDataMap.get("" + item.get("filter")));

			if (dialog != null)
				dialog.dismiss();

			listViewHouseList.setRefreshing();
		}

	};

	/**
	 * Toasts the picked entry's text and changes no filter.
	 */
	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			Map<String, Object> item = (Map<String, Object>) parent
					.getItemAtPosition(position);

			Toast.makeText(mContext, "" + item.get("filter"), Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Applies a dialog pick. A city pick resets every header label and filter, reloads the areas
	 * for the new city, clears the rows with offset 0 and saves the city's id and name in the
	 * application, so filterId must then parse as an integer. Any other pick sets one label and
	 * one filter.
	 */
	private void setFilterText(int id, String text, String filterId) {
		switch (id) {
		case R.id.tv_city:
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
			houseListAdapter.getList().clear();
			houseListAdapter.notifyDataSetChanged();
			offset = 0;
			
			mApplication.setCITYID(Integer.parseInt(filterId));
			mApplication.setCITYNAME(text);
			break;
		// R.id.btn_back is handled the same as tv_city, both here and in createData, where it
		// opens the city list.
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
			houseListAdapter.getList().clear();
			houseListAdapter.notifyDataSetChanged();
			offset = 0;
			
			mApplication.setCITYID(Integer.parseInt(filterId));
			mApplication.setCITYNAME(text);
			break;
		case R.id.tv_hl_zone:
			// Picking 全部 shows the placeholder again and stores "", which the loads skip.
			tv_zone.setText(text.equals("全部") ? "区域" : text);
			setAreafilter(filterId);
			break;
		case R.id.image_hl_zone:
			tv_zone.setText(text.equals("全部") ? "区域" : text);
			setAreafilter(filterId);
			break;
		case R.id.tv_hl_type:
			tv_type.setText(text.equals("全部") ? "类型" : text);
			setTypefilter(filterId);
			break;
		case R.id.image_hl_type:
			tv_type.setText(text.equals("全部") ? "类型" : text);
			setTypefilter(filterId);
			break;
		case R.id.tv_hl_price:
			tv_price.setText(text.equals("全部") ? "价格" : text);
			setPricefilter(filterId);
			break;
		case R.id.image_hl_price:
			tv_price.setText(text.equals("全部") ? "价格" : text);
			setPricefilter(filterId);
			break;
		case R.id.tv_hl_sort:
			// 默认排序 restores the 排序 label but still stores "asc".
			tv_sort.setText(text.equals("默认排序") ? "排序" : text);
			setSortfilter(filterId);
			break;
		case R.id.image_hl_sort:
			tv_sort.setText(text.equals("默认排序") ? "排序" : text);
			setSortfilter(filterId);
			break;
		}

	}

	/**
	 * Builds a new bottom dialog on every call, listing createData(v) under the "filter" key.
	 */
	private void getDialog(final View v) {
		// 主要是获取自定义View并显示，关键是设置DialogTheme
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popwindow_content_houselist, null);

		ListView popList = (ListView) contentView
				.findViewById(R.id.listview_hl_popupwindow);
		SimpleAdapter resultAdapter = new SimpleAdapter(getActivity(),
				createData(v), R.layout.listview_item_houselist_popwindow,
				new String[] { "filter" },
				new int[] { R.id.tv_hl_poplist_item });

		// The tag carries the header view to popListClickListener, which needs it to know which
		// filter the pick is for.
		popList.setTag(v);

		popList.setAdapter(resultAdapter);
		popList.setItemsCanFocus(false);
		popList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		popList.setOnItemClickListener(popListClickListener);

		// Stored in the field so the item listener can dismiss it.
		dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen); // dialog的关键就是设置这个主题
		dialog.setContentView(contentView);

		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		lp.width = screenWidth;
		// Example: a 1920-pixel-high screen gives a 768-pixel-high dialog that spans the full
		// width.
		lp.height = (int) (screenHeight * 0.4);

		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.dialog_style);
		// Dismissal, whether by a touch outside or after a pick, lowers the header arrow; for
		// tv_city nothing changes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				changeFilterState(v, false);

			}
		});

		dialog.show();
	}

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

	/**
	 * Location callback: keeps the location for both loads, then reloads from the first page.
	 */
	@Override
	protected void onAfterLocation(BDLocation location, LocationData mLocData) {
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
