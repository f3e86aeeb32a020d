/*
 * Message detail fragment. It fetches one message by the "id" argument that MessageActivity
 * supplies and fills the content, time and author views. The author view receives the message's
 * title.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.msg.MessageDetailResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_messagedetail)
@TitleId(R.string.title_messagedetail)
@SuppressLint("SimpleDateFormat")
public class MessageDetailActivity extends BaseActivity {
	@ViewById(R.id.tv_messagedetail_content)
	private TextView content;
	@ViewById(R.id.tv_messagedetail_time)
	private TextView time;
	@ViewById(R.id.tv_messagedetail_author)
	private TextView author;
	@Override
	protected void initView() {

	}
	
	@Override
	protected void initData() {
		 new BaseHttpAsyncTask<Void, Void, MessageDetailResult>(this) {
			@Override
			protected void onCompleteTask(MessageDetailResult result) {
				
				if (result.getRescode() == 1) {
					
					content.setText(result.getMessageDetail().getInfo());  
					 
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// posttime is taken as seconds: appending "000" to its text turns it into
					// milliseconds, so "1500" becomes 1500000. Text that is not a number makes
					// Long.valueOf throw NumberFormatException.
					time.setText(sdf.format(new Date(Long.valueOf(result.getMessageDetail().getPosttime()+"000")))); 
					author.setText(result.getMessageDetail().getTitle());
				}else{
					// On a non-success code the server's message is shown, or the fallback string
					// when that message is empty.
					if(StringUtil.isEmpty(result.getMsg()))
						 showToastMsg(R.string.error_getmsglist_failed);
					 else 
						 showToastMsg(result.getMsg());		 
				}
		 }

			@Override
			protected MessageDetailResult run(Void... params) {
				// The fragment needs arguments carrying "id"; without them getArguments() returns
				// null and this call fails.
				String id=getArguments().getString("id");
				 return HttpRequestUtil.getInstance().getMsgDetail(id);
			}
			
		}.execute();
	}
}
