/*
 * Binds MyRecommend records to rows of listview_item_myrecommend and reuses inflated rows through
 * a ViewHolder stored as the view tag. For each row, getView copies the record's id, name, city,
 * region, price and sale notice into a new HouseSummary kept on the holder. It then fills the
 * name, report status, region and date texts and loads the picture from the server base address
 * plus the record's picture path. Dates are stored in seconds and become milliseconds by appending
 * three zeros before parsing. The list is held by reference and can be swapped with setmList.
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
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.model.MyRecommend;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * @title MyRecommendAdapter(我的推荐)
 * @description 我的推荐列表适配器
 */
public class MyRecommendAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	/**
	 * Shared by all rows. It formats a day as four-digit year, month and day joined by hyphens in
	 * the default time zone.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Held by reference. A null list gives zero rows, and getItem and getView index into it
	 * directly.
	 */
	private List<MyRecommend> mList = null;
	private Context context;

	/**
	 * 构造函数 (创建新的对象时自动调用)
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public MyRecommendAdapter(Context context, List<MyRecommend> list) {
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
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
		// The row position is the ID, so IDs follow list order.
		return position;
	}

	/**
	 * 适配器的数据是否为空
	 * 
	 * @return 始终返回false
	 */
	public boolean isEmpty() {
		// Returns false even for an empty list, so the AdapterView's empty view is not shown.
		return false;
	}

	public List<MyRecommend> getmList() {
		return mList;
	}

	/**
	 * Replaces the list by reference. Rows on screen change only when they are bound again.
	 */
	public void setmList(List<MyRecommend> mList) {
		this.mList = mList;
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
		// Only a missing convertView leads to inflation and view lookup. Recycled rows take their
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.listview_item_myrecommend, null);

			// 获取图片框控件和文本框控件
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_mr_photo);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_mr_housename);
			holder.status = (TextView) convertView
					.findViewById(R.id.tv_mr_status);
			holder.city = (TextView) convertView
					.findViewById(R.id.tv_mr_city);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_mr_recommenddate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyRecommend mr = mList.get(position);
		// A new HouseSummary per bind keeps the holder tied to the record now shown. Its reprice
		// is not set here, so it keeps the HouseSummary default.
		holder.houseSummary = new HouseSummary();
		holder.houseSummary.setId(mr.getId());
		holder.houseSummary.setName(mr.getName());
		holder.houseSummary.setCity(mr.getCity());
		holder.houseSummary.setRegion(mr.getRegion());
		holder.houseSummary.setPrice(mr.getPrice());
		holder.houseSummary.setDischargenotice(mr.getHsale());
		

		// 复用的行先清空，空字段不显示上一项的内容
		holder.name.setText("");
		holder.status.setText("");
		holder.city.setText("");
		// 获取楼盘名称
		if (!StringUtil.isEmpty(mr.getName())) {
			holder.name.setText(mr.getName());
		}
		// 报备状态
		if (!StringUtil.isEmpty(mr.getStatus())) {
			// Status and the other texts are set only when non-empty; otherwise they stay blank.
			holder.status.setText(mr.getStatus());
		}
		// 城市
		if (!StringUtil.isEmpty(mr.getCity())
				&& !StringUtil.isEmpty(mr.getRegion())) {
			// The region text appears only when both city and region are non-empty, and only the
			// region is shown.
			holder.city.setText(mr.getRegion());
		}

		// 推荐日期（秒补"000"转为毫秒）
		if (!StringUtil.isEmpty(mr.getCreatetime() + "")) {
			// Appending "000" to the seconds value multiplies it by 1000 as text: 1500000 becomes
			// "1500000000", which Long.valueOf parses as milliseconds, and 0 becomes "0000", which
			// parses to 0. A value that is not an integer makes Long.valueOf throw
			// NumberFormatException.
			holder.date.setText("日期："+format.format(new Date(Long.valueOf(mr.getCreatetime()+ "000"))));
		}

		// The picture path is appended to the server base, and the frame drawable is shown while
		// it loads.
		String pic = HttpRequestUtil.getServer() + mr.getPic();
		UrlImageViewHelper.setUrlDrawable(holder.image, pic,
				R.drawable.ic_filter_frame_image);
		return convertView;
	}

	/**
	 * 
	 * 
	 * @title MyRecommendAdapter.java
	 * @description 内部类，封装视图。(表示列表项中包含的各视图组件)
	 */
	public final class ViewHolder {
		public ImageView image = null; // 项图片
		public TextView name = null; // 楼盘标题/楼盘名
		public TextView status = null; // 报备状态
		public TextView city = null; // 城市
		public TextView date = null; // 推荐日期
		/**
		 * Not looked up in getView, so it stays null.
		 */
		public TextView distance = null;
		/**
		 * Rebuilt on every bind and reachable through the row's view tag.
		 */
		public HouseSummary houseSummary = null;
	}

}
