/*
 * Shows three kinds of articles, picked by three tab buttons, in one pull-to-refresh list, and
 * opens a tapped article in a detail fragment. The act field holds the current tab's value;
 * tapping a tab highlights its button, sets act and starts a refresh. A pull-down runs
 * getNewsList, which replaces the rows with the tab's first page, and a pull-up runs loadMore,
 * which appends the next page. Both capture act when they start and use it for the request, the
 * tab's offset counter and the adapter, and finallyRun starts a new refresh if the tab changed
 * meanwhile.
 */
package cn.velsafen.leihaowu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.adapter.NewsListAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.enumtype.NewsAction;
import cn.velsafen.leihaowu.model.News;
import cn.velsafen.leihaowu.model.NewsForm;
import cn.velsafen.leihaowu.msg.NewsResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 新闻
 * 
 */
@ContentView(R.layout.activity_news)
@TitleId(R.string.title_news)
public class NewsActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.listview_news)
	private PullToRefreshListView listviewNews;

	@ViewById(R.id.btn_news_news)
	private Button btnNews;

	@ViewById(R.id.btn_news_encyclopedia)
	private Button btnEncyclopedia;

	@ViewById(R.id.btn_news_act)
	private Button btnAct;

	/**
	 * The NewsAction value of the selected tab. It is sent as the request's act and handed to the
	 * adapter, whose row holders carry it to the detail screen.
	 */
	private String act;

	private NewsListAdapter mAdapter;

	/**
	 * Each tab keeps its own paging position, so switching tabs does not mix offsets. A refresh
	 * that brings rows sets only its own tab's offset to the rows it brought.
	 */
	private int newsOffset = LIMITED;
	private int baikeOffset = LIMITED;
	private int huodongOffset = LIMITED;
	private static final int LIMITED = 6;

	@Override
	public void onClick(View v) {
		// All three buttons get the plain background first and then the tapped one gets the
		// highlighted background, so just one tab looks selected.
		btnAct.setBackgroundResource(R.drawable.bg_sx_tag);
		btnEncyclopedia.setBackgroundResource(R.drawable.bg_sx_tag);
		btnNews.setBackgroundResource(R.drawable.bg_sx_tag);
		v.setBackgroundResource(R.drawable.bg_sx_tag2);
		switch (v.getId()) {
		case R.id.btn_news_news:
			act = NewsAction.News.getValue();
			break;
		case R.id.btn_news_encyclopedia:
			act = NewsAction.BaiKe.getValue();
			break;
		case R.id.btn_news_act:
			act = NewsAction.HuoDong.getValue();
			break;
		}
		// Fires onPullDownToRefresh, so the new tab's first page replaces the list.
		listviewNews.setRefreshing();
	}

	@Override
	protected void initData() {
		// The News tab is the one loaded first.
		act = NewsAction.News.getValue();
		mAdapter = new NewsListAdapter(getActivity(), new ArrayList<News>(),
				null);
		listviewNews.setAdapter(mAdapter);
		listviewNews.setRefreshing();
	}

	private void getNewsList() {
		// The tab the request is for; the user may pick another tab before the answer comes.
		final String taskAct = act;
		new BaseHttpAsyncTask<Void, Void, NewsResult>(this, false) {

			@Override
			protected void onCompleteTask(NewsResult result) {
				if (result.getRescode() == 1) {
					mAdapter.getmList().clear();
					mAdapter.notifyDataSetChanged();
					// An empty answer still clears the list but leaves the tab's offset and the
					// adapter's act as they were.
					if (result.getNews() != null && result.getNews().size() > 0) {
						for (News newItem : result.getNews()) {
							mAdapter.getmList().add(newItem);
						}
						// The counter is picked by the act the request was made for.
						if (NewsAction.HuoDong.getValue().equals(taskAct)) {
							huodongOffset = result.getNews().size();
						} else if (NewsAction.BaiKe.getValue().equals(taskAct)) {
							baikeOffset = result.getNews().size();
						} else if (NewsAction.News.getValue().equals(taskAct)) {
							newsOffset = result.getNews().size();
						}
						// The adapter's act is set together with the rows, so a tapped row opens
						// the detail for the tab it came from even if act has changed since.
						mAdapter.setAct(taskAct);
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
			protected NewsResult run(Void... params) {
				NewsForm nf = new NewsForm();
				nf.setAct(taskAct);
				nf.setLimited(LIMITED);
				// A refresh asks for the first page; the tab's offset changes only when rows
				// come back, so a failed refresh keeps the offset of the rows still shown.
				nf.setOffset(0);
				return HttpRequestUtil.getInstance().getNews(nf);
			}

			@Override
			protected void finallyRun() {
				if (listviewNews.isRefreshing())
					listviewNews.onRefreshComplete();
				// A tab tapped while this request ran could not start its own; load it now.
				if (!taskAct.equals(act))
					listviewNews.setRefreshing();
			}
		}.execute();
	}

	@Override
	protected void initViewListener() {
		btnNews.setOnClickListener(this);
		btnEncyclopedia.setOnClickListener(this);
		btnAct.setOnClickListener(this);
		// A pull-down stamps the header with the current date and time and reloads the first page;
		// a pull-up loads the next page.
		listviewNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getNewsList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// NewsDetailActivity is used here as a Fragment shown in containerViewId, and it
				// reads the id and act strings back from this Bundle. The casts rely on each row's
				// tag being a NewsListAdapter.ViewHolder.
				Fragment fragment = new NewsDetailActivity();
				Bundle bundle = new Bundle();
				bundle.putString("id", ((NewsListAdapter.ViewHolder) v.getTag()).id);
				bundle.putString("act", ((NewsListAdapter.ViewHolder) v.getTag()).act);
				startChildFragment(fragment, bundle, containerViewId);
			}
		});

	}

	private void loadMore() {
		// Captured as in getNewsList, so the offset read in run and the counter updated later
		// belong to the same tab.
		final String taskAct = act;
		new BaseHttpAsyncTask<Void, Void, NewsResult>(this, false) {

			@Override
			protected void onCompleteTask(NewsResult result) {
				if (result.getRescode() == 1) {
					// Rows are appended and the tab's counter grows by the page size. Example:
					// baikeOffset 6 and a page of 4 rows give 10, so the next pull-up asks from
					// 10.
					if (result.getNews() != null && result.getNews().size() > 0) {
						for (News newItem : result.getNews()) {
							mAdapter.getmList().add(newItem);
						}
						if (NewsAction.HuoDong.getValue().equals(taskAct)) {
							huodongOffset = huodongOffset
									+ result.getNews().size();
						} else if (NewsAction.BaiKe.getValue().equals(taskAct)) {
							baikeOffset = baikeOffset + result.getNews().size();
						} else if (NewsAction.News.getValue().equals(taskAct)) {
							newsOffset = newsOffset + result.getNews().size();
						}
						mAdapter.setAct(taskAct);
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
			protected NewsResult run(Void... params) {
				NewsForm nf = new NewsForm();
				nf.setAct(taskAct);
				nf.setLimited(LIMITED);
				// Any act other than BaiKe or HuoDong pages with newsOffset.
				if (NewsAction.BaiKe.getValue().equals(taskAct)) {
					nf.setOffset(baikeOffset);
				} else if (NewsAction.HuoDong.getValue().equals(taskAct)) {
					nf.setOffset(huodongOffset);
				} else {
					nf.setOffset(newsOffset);
				}
				return HttpRequestUtil.getInstance().getNews(nf);
			}

			@Override
			protected void finallyRun() {
				if (listviewNews.isRefreshing())
					listviewNews.onRefreshComplete();
				// A tab tapped while this request ran could not start its own; load it now.
				if (!taskAct.equals(act))
					listviewNews.setRefreshing();
			}
		}.execute();
	}

}
