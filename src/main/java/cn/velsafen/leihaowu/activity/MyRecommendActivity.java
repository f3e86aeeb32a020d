/*
 * Lists the houses this agent has recommended in a pull-to-refresh list, six at a time. A pull
 * down first asks for the current location; onAfterLocation stores it and reloads the first page,
 * replacing the list. A pull up fetches the page that starts at offset and appends it. Both
 * requests send the agent id from the application's UserInfo and the stored coordinates, so
 * loadMore relies on a location having arrived first. Tapping a row opens building details for
 * that row's house summary.
 */
package cn.velsafen.leihaowu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.adapter.MyRecommendAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.MyRecommend;
import cn.velsafen.leihaowu.model.MyRecommendForm;
import cn.velsafen.leihaowu.model.UserInfo;
import cn.velsafen.leihaowu.msg.MyRecommendListResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@ContentView(R.layout.activity_myrecommend)
@TitleId(R.string.title_myrecommend)
public class MyRecommendActivity extends LocationActivity {
    // 每次加载的条数
    private static final int LIMITED = 6;
    @ViewById(R.id.listview_myrecommend)
    private PullToRefreshListView listView;
    // 声明Adapter
    private MyRecommendAdapter mAdapter;
    // 当前位置数据
    private LocationData mLocData;
    // 下次加载更多时的偏移量
    private int offset = LIMITED;

    @Override
    protected void initData() {
        super.initData();
        mAdapter = new MyRecommendAdapter(getActivity(), new ArrayList<MyRecommend>());
        listView.setAdapter(mAdapter);
        // 触发下拉刷新
        listView.setRefreshing();
    }

    /**
     * 加载推荐楼盘列表
     */
    public void getRecommendHouseList() {
        new BaseHttpAsyncTask<Void, Void, MyRecommendListResult>(this, false) {

            @Override
            protected MyRecommendListResult run(Void... params) {

                UserInfo userInfo = mApplication.getUserInfo();
                MyRecommendForm mrf = new MyRecommendForm();
                // Always offset 0: this request fetches the first page whatever offset holds.
                mrf.setOffset(0);
                mrf.setHouseAgentId(userInfo.getHouse_agentid());
                // mLocData is the value stored by onAfterLocation; on the path through that
                // callback it is set before this request runs.
                mrf.setLatitude(mLocData.latitude);
                mrf.setLongitude(mLocData.longitude);
                mrf.setLimited(LIMITED);
                return HttpRequestUtil.getInstance().getMyRecommend(mrf);
            }

            protected void onCompleteTask(MyRecommendListResult result) {
                if (result.getRescode() == 1) {
                    // The list is cleared before the reply is checked, so a successful but empty
                    // reply leaves an empty list and the load_finished toast.
                    mAdapter.getmList().clear();
                    mAdapter.notifyDataSetChanged();
                    offset = 0;
                    if (result.getMyRecommendList() != null
                            && !result.getMyRecommendList().isEmpty()) {
                        for (MyRecommend item : result.getMyRecommendList()) {
                            mAdapter.getmList().add(item);
                        }
                        offset += result.getMyRecommendList().size();
                        mAdapter.notifyDataSetChanged();
                    } else
                        showToastMsg(R.string.load_finished);
                } else {
                    // On failure the current items stay and a toast shows the server message, or
                    // the generic failure text when that message is empty.
                    if (StringUtil.isEmpty(result.getMsg()))
                        showToastMsg(R.string.load_failed);
                    else
                        showToastMsg(result.getMsg());
                }
            }

            // Stops the refresh indicator if it is still showing, so the list can take the next
            // pull.
            protected void finallyRun() {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }
        }.execute();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        new BaseHttpAsyncTask<Void, Void, MyRecommendListResult>(this, false) {

            @Override
            protected MyRecommendListResult run(Void... params) {

                UserInfo userInfo = mApplication.getUserInfo();
                MyRecommendForm mrf = new MyRecommendForm();
                // Starts after the items already shown; unlike the first page, nothing is cleared
                // and the new page is appended.
                mrf.setOffset(offset);
                mrf.setHouseAgentId(userInfo.getHouse_agentid());
                mrf.setLatitude(mLocData.latitude);
                mrf.setLongitude(mLocData.longitude);
                mrf.setLimited(LIMITED);
                return HttpRequestUtil.getInstance().getMyRecommend(mrf);
            }

            protected void onCompleteTask(MyRecommendListResult result) {
                if (result.getRescode() == 1) {
                    // An empty page shows load_finished and leaves offset unchanged, so the next
                    // pull up asks for the same start again.
                    if (result.getMyRecommendList() != null
                            && !result.getMyRecommendList().isEmpty()) {
                        for (MyRecommend item : result.getMyRecommendList()) {
                            mAdapter.getmList().add(item);
                        }
                        offset += result.getMyRecommendList().size();
                        mAdapter.notifyDataSetChanged();
                    } else
                        showToastMsg(R.string.load_finished);
                } else {
                    if (StringUtil.isEmpty(result.getMsg()))
                        showToastMsg(R.string.load_failed);
                    else
                        showToastMsg(result.getMsg());
                }
            }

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
        // 初始化事件监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The last-updated label is set to the current date and time in abbreviated form
                // before the location request starts.
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull down reloads through a new location request instead of calling
                // getRecommendHouseList directly, so the first page uses fresh coordinates.
                requestLocClick();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull up keeps the coordinates stored by the last onAfterLocation.
                loadMore();
            }
        });
        listView.setOnItemClickListener(new ListViewOnItemClickListener());
    }

    public class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            Fragment fragment = new BuildingDetailsActivity();
            Bundle bundle = new Bundle();
            // The row's view holder, stored as the view tag, supplies the house summary, which is
            // passed to the detail fragment under the key "houseSummary".
            MyRecommendAdapter.ViewHolder holder = (MyRecommendAdapter.ViewHolder) v.getTag();
            bundle.putSerializable("houseSummary", holder.houseSummary);
            startChildFragment(fragment, bundle, containerViewId);
        }

    }

    @Override
    protected void onAfterLocation(BDLocation location, LocationData mLocData) {
        // Keeps the location for later loadMore calls, then reloads the first page with it.
        this.mLocData = mLocData;
        getRecommendHouseList();
    }
}
