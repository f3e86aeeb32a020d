/*
 * Binds HouseSummary records to rows of listview_item_houselist and reuses inflated rows through a
 * ViewHolder stored as the view tag. getView shows or hides the preferential icon and its text
 * according to the coupon flag. It then clears and refills the name, price, region, commission and
 * distance texts and starts an image load from the server base address plus the record's picture
 * path. The holder keeps a reference to the record itself, not a copy. Distance text comes from
 * the distance_info format string, with the kilometre value kept to two decimals by
 * Util.keepNDouble.
 */
package cn.velsafen.leihaowu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.model.HouseLocation;
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;
import cn.velsafen.leihaowu.util.Util;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

/**
 * 
 * 
 * @title HouseListAdapter.java
 * @description 楼盘列表适配器
 */
public class HouseListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	private List<HouseSummary> mList = null;
	/**
	 * Used in the shown code only to read the distance_info string resource.
	 */
	private Context context;

	/**
	 * 构造函数 (创建新的对象时自动调用)
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public HouseListAdapter(Context context, List<HouseSummary> list) {
		this.context = context;
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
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
		// The row position is the ID, so IDs shift when items are inserted or removed.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no recycled row, a new row is inflated and all seven child views are found once. A
		// recycled row takes its holder from the tag instead.
		if (convertView == null) {
			// 加载布局文件
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.listview_item_houselist, null);

			// 获取图片框控件和文本框控件
			holder.image = (ImageView) convertView
					.findViewById(R.id.img_houselist_houseimage);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_hl_housename);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_hl_avg_price);
			holder.city = (TextView) convertView
					.findViewById(R.id.tv_hl_city);
			holder.hui = (ImageView) convertView
					.findViewById(R.id.tv_houselist_preferential);
			holder.huiInfo = (TextView) convertView
					.findViewById(R.id.tv_hl_info);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_hl_distance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HouseSummary hs = mList.get(position);
		// Logs the coupon flag of every bound row at debug level.
		Log.d("是否特惠：", hs.getIsCoupon() + "");
		// 是否特惠图片
		if(hs.getIsCoupon() == 0){
			holder.hui.setVisibility(View.INVISIBLE);
			holder.huiInfo.setVisibility(View.INVISIBLE);
		}else {
			holder.hui.setVisibility(View.VISIBLE);
			holder.huiInfo.setVisibility(View.VISIBLE);
		}
		// 复用的行先清空，空字段或无位置不显示上一项的内容
		holder.huiInfo.setText("");
		holder.name.setText("");
		holder.price.setText("");
		holder.city.setText("");
		holder.distance.setText("");
		//佣金
		if (!StringUtil.isEmpty(hs.getReprice())) {
			// For example, a reprice of "2000" is shown as 佣金：2000元. That text is hidden whenever
			// the coupon flag is 0.
			holder.huiInfo.setText("佣金："+hs.getReprice()+"元");
		}
		// 楼盘名字
		if (!StringUtil.isEmpty(hs.getName())) {
			holder.name.setText(hs.getName());
		}
		// 楼盘均价
		if (!StringUtil.isEmpty(hs.getPrice())) {
			holder.price.setText(hs.getPrice() + "元/m²");
		}
		
		// This check runs after the average price line, so a price of exactly "0" replaces "0元/m²"
		// with 待定. Other strings such as "0.0" keep the unit text.
		if ("0".equals(hs.getPrice())) {
			holder.price.setText("待定");
		}
		// 楼盘的行政区
		if (!StringUtil.isEmpty(hs.getRegion())) {
			holder.city.setText(hs.getRegion());
		}

		// 加载图片
		holder.houseSummary = hs;
		String photo = hs.getPic();
		String pic = HttpRequestUtil.getServer() + photo;
		UrlImageViewHelper.setUrlDrawable(holder.image, pic,
				R.drawable.ic_filter_frame_image);

		// 距离（米换算为公里，保留两位小数）
		HouseLocation hl = hs.getHouseLoc();
		// A null location skips the distance entirely, and the text cleared above stays empty.
		if (hl != null) {
			try {
				// Distance arrives in metres and is shown in kilometres: 1234 m gives 1.234 before
				// keepNDouble cuts it to two decimals. A failure or a null location leaves the
				// distance blank.
				holder.distance.setText(String.format(context.getResources()
						.getString(R.string.distance_info), Util.keepNDouble(
						hl.getDistance() / 1000.0, 2)));

			} catch (Exception e) {
			}
		}
		return convertView;

	}

	/**
	 * @title 内部类，封装视图。(表示列表项中包含的各视图组件)
	 * 
	 */
	public final class ViewHolder {
		public ImageView image = null; // 项图片
		public TextView name = null; // 楼盘标题/楼盘名
		public TextView price = null; // 楼盘报价
		public TextView city = null; // 城市
		public ImageView hui = null; // 特惠图标
		/**
		 * Holds the commission text and shares the coupon icon's visibility.
		 */
		public TextView huiInfo = null;
		public TextView distance = null; // 距离
		public HouseSummary houseSummary = null;
	}

	/**
	 * Returns the live backing list. Changes made through it alter what getCount and getView see.
	 */
	public List<HouseSummary> getList() {
		return mList;
		
		
	}

}
