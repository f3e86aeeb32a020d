/*
 * Reads an article id and act from the fragment arguments, fetches that article's detail, and
 * fills the title, author, time and HTML body views.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.NewsDetail;
import cn.velsafen.leihaowu.msg.NewsDetailResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

/**
 * 新闻详情
 * 
 */
@SuppressLint("NewApi")
@ContentView(R.layout.activity_newsdetail)
@TitleId(R.string.title_newsdetail)
public class NewsDetailActivity extends BaseActivity {

	@ViewById(R.id.tv_newsdetail_title)
	private TextView title;

	@ViewById(R.id.tv_newsdetail_time)
	private TextView time;

	@ViewById(R.id.tv_newsdetail_author)
	private TextView author;

	@ViewById(R.id.tv_newsdetail_content)
	private TextView content;

	@Override
	protected void initView() {
		// The news list's item click sets these arguments under the keys id and act.
		Bundle bundle = getArguments();
		getNewsList(bundle.getString("id"), bundle.getString("act"));

	}

	private void getNewsList(final String id, final String act) {

		new BaseHttpAsyncTask<Void, Void, NewsDetailResult>(this) {

			@Override
			protected void onCompleteTask(NewsDetailResult result) {
				if (result.getRescode() == 1) {
					NewsDetail detail = result.getNewsDetail();
					// The title and body are set only when non-empty; otherwise the views keep
					// what the layout gave them.
					if (!StringUtil.isEmpty(detail.getTitle()))
						title.setText(detail.getTitle());
					author.setText("作者：" + detail.getAuthor());
					// The time line is a format string resource with the time filled in, and it is
					// skipped when that resource is empty.
					if (!StringUtil.isEmpty(getString(R.string.tv_newsdetail_time))) {
						time.setText(String
								.format(getString(R.string.tv_newsdetail_time),
										detail.getTime()));
					}
					if (!StringUtil.isEmpty(detail.getInfo()))
						content.setText(Html.fromHtml(detail.getInfo()));
				} else {
					if (StringUtil.isEmpty(result.getMsg())) {
						// When the server sends no message, a failure shows the login_invalid
						// string.
						showToastMsg(R.string.login_invalid);
					} else {
						showToastMsg(result.getMsg());
					}
				}
			}

			@Override
			protected NewsDetailResult run(Void... params) {
				return HttpRequestUtil.getInstance().getNewsDetail(id, act);
			}
		}.execute();
	}
}
