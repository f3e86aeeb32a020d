/*
 * Binds MyCollection records to rows of the house list layout listview_item_houselist and caches
 * the child views in a ViewHolder stored as the view tag. getView clears and then fills the name,
 * price, area name and commission text, and starts an image load from the server base address plus
 * the record's picture path. The coupon icon and distance text are looked up like the house
 * list's, but this adapter leaves them as the layout declares them. The commission uses the
 * info_mycollection_reprice format string. The holder keeps a reference to the bound record.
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
import cn.velsafen.leihaowu.model.MyCollection;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	private List<MyCollection> mList = null;
	/**
	 * Used in the shown code only to read the info_mycollection_reprice string resource.
	 */
	private Context context;

	/**
	 * 构造函数 (创建新的对象时自动调用)
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public MyCollectionAdapter(Context context, List<MyCollection> list) {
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
		// The row position is the ID, so IDs do not follow the record.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and searched only when no recycled one is offered. Otherwise the
		// holder comes back from the tag.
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
			holder.city = (TextView) convertView.findViewById(R.id.tv_hl_city);
			// The coupon icon and distance text are stored here but never changed in getView, so
			// they keep the visibility and text from the layout.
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

		MyCollection hs = mList.get(position);
		// 复用的行先清空，空字段不显示上一项的内容
		holder.huiInfo.setText("");
		holder.name.setText("");
		holder.price.setText("");
		holder.city.setText("");
		// 佣金
		if (!StringUtil.isEmpty(hs.getReprice())) {
			// The reprice value fills the placeholder of the info_mycollection_reprice string.
			holder.huiInfo.setText(String.format(context.getResources()
					.getString(R.string.info_mycollection_reprice), hs.getReprice()));
		}
		// 楼盘名字
		if (!StringUtil.isEmpty(hs.getName())) {
			holder.name.setText(hs.getName());
		}
		// 楼盘均价
		if (!StringUtil.isEmpty(hs.getPrice())) {
			// A price of "0" shows 待定. An empty price leaves the row's price blank.
			if ("0".equals(hs.getPrice())) {
				holder.price.setText("待定");
			}else {
				holder.price.setText(hs.getPrice() + "元/m²");
			}
			
		}
		// 楼盘的行政区
		if (!StringUtil.isEmpty(hs.getAreaname())) {
			// Shows the area name in the view where the house list shows the region.
			holder.city.setText(hs.getAreaname());
		}

		// 加载图片
		holder.myCollection = hs;
		String pic = HttpRequestUtil.getServer() + hs.getPic();
		UrlImageViewHelper.setUrlDrawable(holder.image, pic,
				R.drawable.ic_filter_frame_image);

		return convertView;

	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<MyCollection> getList() {
		return mList;
	}

	/**
	 * 
	 * 
	 * @title MyCollectionAdapter.java
	 * @description 内部类，封装视图。(表示列表项中包含的各视图组件)
	 */
	public final class ViewHolder {
		public ImageView image = null; // 项图片
		public TextView name = null; // 楼盘标题/楼盘名
		public TextView price = null; // 楼盘报价
		public TextView city = null; // 城市
		public ImageView hui = null; // 特惠图标
		public TextView huiInfo = null;
		public TextView distance = null; // 距离
		public MyCollection myCollection = null;
	}

}
