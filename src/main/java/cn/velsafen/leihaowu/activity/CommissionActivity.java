/*
 * Shows a paged list of commissions near the user's location, fetched from the server six rows at
 * a time. A pull-down asks the location layer for a fix through requestLocClick. onAfterLocation
 * then stores the fix in mLocData and reloads the first page, while a pull-up appends the next
 * page starting at offset. Both loaders fill the adapter's backing list in place and end the
 * refresh header in finallyRun. Tapping a row opens the building details page with that row's
 * house summary.
 */
package cn.velsafen.leihaowu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.adapter.CommissionAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.Commission;
import cn.velsafen.leihaowu.model.CommissionForm;
import cn.velsafen.leihaowu.msg.CommissionListResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 楼栋代办界面
 * 
 */
@ContentView(R.layout.activity_commission)
@TitleId(R.string.title_commission)
public class CommissionActivity extends LocationActivity {
	/**
	 * Page size sent with every request, and also the starting value of offset.
	 */
	private static final int LIMITED = 6;
	@ViewById(R.id.listview_commission)
	private PullToRefreshListView listView;
	private CommissionAdapter mAdapter;
	private LocationData mLocData;
	/**
	 * Index of the next row loadMore asks for; after a refresh that returns 6 rows it is 6, and an
	 * appended page of 4 rows moves it to 10.
	 */
	private int offset = LIMITED;

	@Override
	protected void initData() {
		super.initData();
		this.mAdapter = new CommissionAdapter(getActivity(),
				new ArrayList<Commission>());
		listView.setAdapter(mAdapter);
		// Starts the list in its refreshing state; the header is cleared by finallyRun once a load
		// finishes.
		listView.setRefreshing();
	}

	private void loadCommissionList() {
		new BaseHttpAsyncTask<Void, Void, CommissionListResult>(this, false) {

			@Override
			protected void onCompleteTask(CommissionListResult result) {
				// A rescode of 1 means success; any other code shows the server's message, or the
				// generic failure text when that message is empty.
				if (result.getRescode() == 1) {
					if (result.getCommissionList() != null
							&& result.getCommissionList().size() > 0) {
						// The list is replaced only when the new page has rows, so an empty reply
						// keeps the old rows (and their offset) and shows "load finished".
						mAdapter.getmList().clear();
						offset = 0;
						for (Commission item : result.getCommissionList()) {
							mAdapter.getmList().add(item);
						}
						offset += result.getCommissionList().size();
						mAdapter.notifyDataSetChanged();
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
			protected CommissionListResult run(Void... params) {
				// This loader reads mLocData, which is why it is started only from
				// onAfterLocation, after a fix has been stored.
				String tel = mApplication.getLoginInfo().getTel();
				String id = mApplication.getLoginInfo().getId();
				CommissionForm cf = new CommissionForm();
				cf.setTel(tel);
				cf.setId(id);
				cf.setLatitude(mLocData.latitude);
				cf.setLongitude(mLocData.longitude);
				cf.setLimited(LIMITED);
				// Each refresh asks from row 0; offset is reset only when onCompleteTask replaces
				// the rows, so a failed refresh keeps the offset of the rows still shown.
				cf.setOffset(0);
				return HttpRequestUtil.getInstance().getCommission(cf);
			}

			@Override
			protected void finallyRun() {
				// Runs after either outcome, so a failed load still closes the pull-down header.
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			}

		}.execute();
	}

	/**
	 * Appends the page that starts at offset; unlike the refresh it never clears the list, and an
	 * empty reply only shows the load-finished message without moving offset.
	 */
	private void loadMore() {
		new BaseHttpAsyncTask<Void, Void, CommissionListResult>(this, false) {

			@Override
			protected void onCompleteTask(CommissionListResult result) {
				if (result.getRescode() == 1) {
					if (result.getCommissionList() != null
							&& result.getCommissionList().size() > 0) {
						for (Commission item : result.getCommissionList()) {
							mAdapter.getmList().add(item);
						}
						offset += result.getCommissionList().size();
						mAdapter.notifyDataSetChanged();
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
			protected CommissionListResult run(Void... params) {
				String tel = mApplication.getLoginInfo().getTel();
				String id = mApplication.getLoginInfo().getId();
				CommissionForm cf = new CommissionForm();
				cf.setTel(tel);
				cf.setId(id);
				cf.setLatitude(mLocData.latitude);
				cf.setLongitude(mLocData.longitude);
				cf.setLimited(LIMITED);
				// Sending offset skips the rows already shown; this loader also reads mLocData, so
				// it expects a refresh to have stored a location first.
				cf.setOffset(offset);
				return HttpRequestUtil.getInstance().getCommission(cf);
			}

			@Override
			protected void finallyRun() {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			}

		}.execute();
	}

	@Override
	protected void initViewListener() {
		super.initViewListener();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The current date and time, abbreviated, become the header's last-updated label
				// before the new location is requested.
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The reload happens later, in onAfterLocation, once the location result arrives.
				requestLocClick();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		listView.setOnItemClickListener(new ListViewOnItemClickListener());
	}

	public class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// 跳转到楼栋的详情界面
			Fragment fragment = new BuildingDetailsActivity();
			Bundle bundle = new Bundle();
			// The clicked row's tag holds a CommissionAdapter.ViewHolder whose house summary is
			// passed on under the houseSummary key.
			bundle.putSerializable("houseSummary", ((CommissionAdapter.ViewHolder) v.getTag()).houseSummary);
			startChildFragment(fragment, bundle, containerViewId);
		}
	}

	@Override
	protected void onAfterLocation(BDLocation location, LocationData mLocData) {
		// Keeps the latest fix for both loaders before reloading the first page.
		this.mLocData = mLocData;
		loadCommissionList();
	}

}
