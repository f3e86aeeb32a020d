/*
 * Binds News records to rows of listview_item_news, each showing a shortened title, a shortened
 * summary and a picture loaded from the server base address plus the record's picture path.
 * Besides the views, each row's ViewHolder carries the news id as a string and the adapter's act
 * value, so code that receives the row view can read both from its tag. The list and act are held
 * by reference and can be replaced through their setters.
 */
package cn.velsafen.leihaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.model.News;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	private List<News> mList = null;
	/**
	 * Copied into each row's holder when the row is bound. setAct affects only rows bound after
	 * the call.
	 */
	String act = null;

	/**
	 * 构造函数 (创建新的对象时自动调用)
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public NewsListAdapter(Context context, List<News> list, String act) {
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
		this.act = act;
	}

	public List<News> getmList() {
		return mList;
	}

	public void setmList(List<News> mList) {
		this.mList = mList;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	/**
	 * 适配器的数据是否为空
	 * 
	 * @return 始终返回false
	 */
	public boolean isEmpty() {
		// Returns false even with no news, so the AdapterView's empty view is not shown.
		return false;
	}

	/**
	 * 获取项的数量
	 * 
	 * @return 项的数量
	 */
	@Override
	public int getCount() {
		return (mList != null ? mList.size() : 0);
	}

	/**
	 * 获取某一位置的项
	 * 
	 * @param position
	 *            项在数据集中的位置
	 * @return 项(Object)
	 */
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * 获取某一位置项的ID
	 * 
	 * @param position
	 *            项在数据集中的位置
	 * @return 项的ID
	 */
	@Override
	public long getItemId(int position) {
		// The row position is the ID. The news id travels in the holder instead.
		return position;
	}

	/**
	 * 获取将要显示的视图
	 * 
	 * @param position
	 *            项在数据集中的位置
	 * @param convertView
	 *            项视图(可重复使用)
	 * @param parent
	 *            显示项视图的父视图
	 * @return 呈现在适配器中的View对象
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and found only for a new row. A recycled row reuses the holder in its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.listview_item_news, null);

			// 获取图片框控件和文本框控件
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_newslist_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_newslist_content);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_news_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的行先清空，空标题或摘要不显示上一项的文字
		holder.title.setText("");
		holder.content.setText("");
		// 加载新闻标题
		if (!StringUtil.isEmpty(mList.get(position).getTitle())) {
			// Titles longer than 17 characters are cut to their first 17 and get "..." appended,
			// so a 20-character title shows 17 characters plus the dots. A title of exactly 17
			// characters is shown in full.
			if (mList.get(position).getTitle().length() > 17) {
				holder.title.setText(mList.get(position).getTitle().substring(0, 17)+"...");
			} else {
			holder.title.setText(mList.get(position).getTitle());
		}}

		// 加载新闻摘要
		if (!StringUtil.isEmpty(mList.get(position).getInfo())) {
			// Summaries longer than 80 characters are cut to their first 80, with no ellipsis
			// added.
			if (mList.get(position).getInfo().length() > 80) {
				holder.content.setText(mList.get(position).getInfo().substring(0, 80));
			} else {
			holder.content.setText(mList.get(position).getInfo());
		}
		}
		//加载图片
		String pic = HttpRequestUtil.getServer() + mList.get(position).getPic();
		// The frame drawable shows until the picture from the server loads.
		UrlImageViewHelper.setUrlDrawable(holder.image, pic,
				R.drawable.ic_filter_frame_image);
		if (!StringUtil.isEmpty(mList.get(position).getId() + "")) {
			// Keeps the news id as a string so code reading the row through its tag knows which
			// item it is.
			holder.id = mList.get(position).getId() + "";
		}
		// Stamps the current act value on the row at bind time.
		holder.act = act;
		return convertView;

	}

	/**
	 * 
	 * 
	 * @title NewsListAdapter.java
	 * @description 内部类，封装视图。(表示列表项中包含的各视图组件)
	 */
	public final class ViewHolder {
		public ImageView image = null; // 项图片
		public TextView title = null; // 标题
		public TextView content = null; // 摘要
		/**
		 * Set from the news id on bind and read back through the view tag.
		 */
		public String id = null;
		public String act = null;
	}

}
