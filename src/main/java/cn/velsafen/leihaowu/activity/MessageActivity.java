/*
 * Message list fragment with pull-to-refresh paging, LIMITED messages per request. A pull-down
 * runs loadMessage, which fetches from offset 0 and replaces the adapter's rows; a pull-up runs
 * loadMore, which fetches from offSet and appends. Both tasks share offSet and the adapter's list,
 * and both end the refresh spinner in finallyRun. Tapping a row opens MessageDetailActivity with
 * the row id as a string argument.
 */
package cn.velsafen.leihaowu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.adapter.MessageAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.Message;
import cn.velsafen.leihaowu.msg.MessageListResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_message)
@TitleId(R.string.title_message)
public class MessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewById(R.id.listview_message)
	private PullToRefreshListView listView;
	private MessageAdapter mAdapter;
	/**
	 * Page size sent with every request, by both refresh and load-more.
	 */
	private static final int LIMITED = 6;
	/**
	 * Offset of the next page for loadMore. A successful refresh resets it to 0 with the rows,
	 * then adds the count received: 6 items gives 6, and a following page of 4 gives 10.
	 */
	private int offSet = LIMITED;

	@Override
	protected void initViewListener() {
		super.initViewListener();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadMessage();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// The adapter owns the list that both tasks clear and fill through getList().
		mAdapter = new MessageAdapter(new ArrayList<Message>(), getActivity());
		listView.setAdapter(mAdapter);
		// The list starts empty, shown in the refreshing state.
		listView.setRefreshing();
	}

	public void loadMessage() {
		new BaseHttpAsyncTask<Void, Void, MessageListResult>(this, false) {
			@Override
			protected void onCompleteTask(MessageListResult result) {
				// A rescode of 1 is treated as success. Any other code shows the server message,
				// or the generic load-failed string when that message is empty.
				if (result.getRescode() == 1) {
					List<Message> msgList = result.getMsgList();	
					// The rows are cleared and the list notified before anything is added, so an
					// empty first page leaves an empty list and shows the load-finished toast.
					mAdapter.getList().clear();
					mAdapter.notifyDataSetChanged();
					offSet = 0;
					if (result.getMsgList() != null
							&& result.getMsgList().size() > 0) {
						for (Message msg : msgList) {
							mAdapter.getList().add(msg);
						}
						offSet += msgList.size();
						mAdapter.notifyDataSetChanged();
					} else {
						showToastMsg(R.string.load_finished);
					}
				} else {
					if (StringUtil.isEmpty(result.getMsg()))
						showToastMsg(R.string.load_failed);
					else
						showToastMsg(result.getMsg());
				}
			}

			@Override
			protected MessageListResult run(Void... params) {
				// A refresh always fetches from the first message; offSet is reset with the rows,
				// so a failed refresh keeps the offset of the rows still shown.
				return HttpRequestUtil.getInstance()
						.getMsgList(0, LIMITED);
			}

			@Override
			protected void finallyRun() {
				// onRefreshComplete is called only while a pull is still shown as refreshing.
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Fragment fragment = new MessageDetailActivity();
		Bundle bundle = new Bundle();
		// The adapter's item id is passed as a decimal string under "id", which
		// MessageDetailActivity reads; for example, id 42 is sent as "42".
		bundle.putString("id", "" + id);
		startChildFragment(fragment, bundle, containerViewId);
	}

	/**
	 * Appends the next page. An empty page shows the load-finished toast and leaves offSet
	 * unchanged, so the next pull-up asks for the same offset again.
	 */
	private void loadMore() {
		new BaseHttpAsyncTask<Void, Void, MessageListResult>(this, false) {
			@Override
			protected void onCompleteTask(MessageListResult result) {
				if (result.getRescode() == 1) {
					if (result.getMsgList() != null
							&& result.getMsgList().size() > 0) {
						List<Message> msgList = result.getMsgList();
						for (Message msg : msgList) {
							mAdapter.getList().add(msg);
						}
						offSet += msgList.size();
						mAdapter.notifyDataSetChanged();
					} else {
						showToastMsg(R.string.load_finished);
					}
				} else {
					if (StringUtil.isEmpty(result.getMsg()))
						showToastMsg(R.string.load_failed);
					else
						showToastMsg(result.getMsg());
				}
			}

			@Override
			protected MessageListResult run(Void... params) {
				// offSet is read when the background run starts; after 6 rows are shown, the
				// request asks for 6 messages starting at offset 6.
				return HttpRequestUtil.getInstance()
						.getMsgList(offSet, LIMITED);
			}

			@Override
			protected void finallyRun() {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			}
		}.execute();
	}

}
