/*
 * Shows the logged-in agent's team as a paged pull-to-refresh list of Friend rows and lets the
 * user send an SMS invitation. A pull-down, or the setRefreshing call in initData, runs loadData,
 * which replaces the rows with the first page; a pull-up runs loadMore, which appends the page
 * that starts at offset. Both share offset, the adapter's list and LIMITED as the page size, and
 * each success that brings rows adds their number to offset. The invite button fetches SMS text
 * from the server and opens the SMS composer with it.
 */
package cn.velsafen.leihaowu.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.adapter.FriendListAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.Friend;
import cn.velsafen.leihaowu.model.FriendListForm;
import cn.velsafen.leihaowu.msg.FriendListResult;
import cn.velsafen.leihaowu.msg.SmsResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的团队
 *
 */
@ContentView(R.layout.activity_myteam)
@TitleId(R.string.title_myteam)
public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.listview_myteam)
	private PullToRefreshListView listView;

	@ViewById(R.id.tv_myteam_count)
	private TextView count;
	
	@ViewById(R.id.btn_myteam_invite)
	private Button invite;
	
	protected FriendListAdapter mAdapter;

	/**
	 * Position of the next page loadMore asks for. It starts at LIMITED before any refresh, a
	 * successful refresh resets it to 0, and it then grows by each page's size. Example: a refresh
	 * bringing 6 rows leaves 6, and a pull-up bringing 4 more leaves 10.
	 */
	private int offset = LIMITED; 
	private static final int LIMITED = 6;

	
	
	@Override
	protected void initViewListener() {
		invite.setOnClickListener(this);
		// OnRefreshListener2 gives a separate callback for each pull direction, so pulling down
		// reloads and pulling up fetches the next page.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		mAdapter = new FriendListAdapter(getActivity(), new ArrayList<Friend>());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				showToastMsg("请到网站后台查询查看详情");
			}
		});
		// setRefreshing shows the header spinner and fires onPullDownToRefresh, so the first page
		// loads through the same path as a manual pull.
		listView.setRefreshing();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_myteam_invite:
			//短信邀请
			new BaseHttpAsyncTask<Void, Void, SmsResult>(this){

				@Override
				protected void onCompleteTask(SmsResult result) {
					// Only rescode 1 counts as success. The message is the server text followed by
					// a register path whose tj parameter is the logged-in user's tel; otherwise
					// the server message is shown if there is one.
					if(result.getRescode()==1){
						sendSMS(result.getSmsContent()+"/index.php?c=users&a=register&tj="+mApplication.getLoginInfo().getTel());
					}else{
						if(!StringUtil.isEmpty(result.getMsg())) showToastMsg(result.getMsg());
					}
				}

				@Override
				protected SmsResult run(Void... params) {
					return HttpRequestUtil.getInstance().getSmsContent();
				}
			}.execute();
			
			break;
		}
	}

	private void loadData(){
		new BaseHttpAsyncTask<Void, Void, FriendListResult>(this,false) {

			@Override
			protected void onCompleteTask(FriendListResult result) {
				if (result.getRescode() == 1) {
					// The old rows are cleared only once an answer succeeds, so a failed refresh
					// leaves the list as it was.
					mAdapter.getmList().clear();
					mAdapter.notifyDataSetChanged();
					offset = 0;
					if(result.getFriendList()!=null&&result.getFriendList().size()>0){
						for(Friend friend : result.getFriendList()){
							mAdapter.getmList().add(friend);
						}
						// The count comes from totalCount, not from the rows on this page, and is
						// set only when the page is non-empty; the HTML shows the number in green.
						count.setText(Html.fromHtml("目前共有 <font color='green'>"+result.getTotalCount()+"</font> 名队员"));
						offset = offset + result.getFriendList().size();
						mAdapter.notifyDataSetChanged();
					}else{
						showToastMsg(R.string.load_finished);
					}
				} else {
					if(StringUtil.isEmpty(result.getMsg())){
						showToastMsg(R.string.load_failed);
					}else{
					showToastMsg(result.getMsg());
					}
				}
			}

			@Override
			protected FriendListResult run(Void... params) {
				FriendListForm flf = new FriendListForm();
				flf.setHouseAgentId(mApplication.getUserInfo().getHouse_agentid());
				// A refresh always starts from the first page; offset is reset with the rows, so a
				// failed refresh keeps the offset of the rows still shown.
				flf.setOffset(0);
				flf.setLimited(LIMITED);
				return HttpRequestUtil.getInstance().getFriendList(flf);
			}

			@Override
			protected void finallyRun() {
				// Ends the spinner for either pull direction; the isRefreshing check keeps it from
				// completing a refresh that is not running.
				if(listView.isRefreshing()) listView.onRefreshComplete();
			}
		}.execute();
	}
	
	private void loadMore() {
		new BaseHttpAsyncTask<Void, Void, FriendListResult>(this,false) {

			@Override
			protected void onCompleteTask(FriendListResult result) {
				if (result.getRescode() == 1) {
					if(result.getFriendList()!=null&&result.getFriendList().size()>0){
						for(Friend friend : result.getFriendList()){
							mAdapter.getmList().add(friend);
						}
						// New rows go after those already shown. An empty page leaves offset
						// unchanged, so the next pull-up asks for the same position again.
						offset = offset + result.getFriendList().size();
						mAdapter.notifyDataSetChanged();
					}else{
						showToastMsg(R.string.load_finished);
					}
				} else {
					if(StringUtil.isEmpty(result.getMsg())){
						showToastMsg(R.string.load_failed);
					}else{
					showToastMsg(result.getMsg());
					}
				}
			}

			@Override
			protected FriendListResult run(Void... params) {
				FriendListForm flf = new FriendListForm();
				flf.setHouseAgentId(mApplication.getUserInfo().getHouse_agentid());
				flf.setOffset(offset);
				flf.setLimited(LIMITED);
				return HttpRequestUtil.getInstance().getFriendList(flf);
			}

			@Override
			protected void finallyRun() {
				if(listView.isRefreshing()) listView.onRefreshComplete();
			}
		}.execute();
	}
	
	private void sendSMS(String smsBody) {   
	    // ACTION_SENDTO with a bare smsto: URI opens an SMS composer with no recipient, and the
	    // sms_body extra fills in the message text.
	    Uri smsToUri = Uri.parse("smsto:");   
	    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);   
	    intent.putExtra("sms_body", smsBody);   
	    startActivity(intent);   
	}

}
