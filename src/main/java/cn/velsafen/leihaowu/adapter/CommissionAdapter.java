/*
 * Binds a list of Commission records to ListView rows built from listview_item_commission. Each
 * row's child views are looked up once and cached in a ViewHolder kept as the view's tag, and
 * recycled rows reuse that holder. getView fills the name, commission, region and recommend date
 * texts. It also loads the picture from the server base address plus the record's picture path.
 * The record list is held by reference: setmList swaps it, and getCount reports zero while it is
 * null.
 */
package cn.velsafen.leihaowu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.model.Commission;
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * @title CommissionAdapter(佣金)
 * @description 佣金列表适配器
 */
public class CommissionAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	/**
	 * Shared by all rows. It formats a day as four-digit year, month and day joined by hyphens in
	 * the default time zone, and SuppressLint silences the lint warning about the implicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Held by reference, not copied. getItem and getView index into it directly, so they rely on
	 * the list view asking only for positions below getCount.
	 */
	private List<Commission> mList = null;
	private Context context;

	/**
	 * 构造函数 (创建新的对象时自动调用)
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public CommissionAdapter(Context context, List<Commission> list) {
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
		// The row position serves as the ID, so IDs follow list order rather than any field of the
		// record.
		return position;
	}

	/**
	 * 适配器的数据是否为空
	 * 
	 * @return 始终返回false
	 */
	public boolean isEmpty() {
		// Reports non-empty even with zero rows, so an AdapterView never switches to its empty
		// view because of this adapter.
		return false;
	}

	public List<Commission> getmList() {
		return mList;
	}

	/**
	 * Replaces the list by reference. Rows already on screen keep their old text until they are
	 * bound again.
	 */
	public void setmList(List<Commission> mList) {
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
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// children are found once. A recycled row gets its holder back from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so the layout_* attributes on the layout's root element
			// are not resolved against the list.
			convertView = mLayoutInflater.inflate(
					R.layout.listview_item_commission, null);

			// 获取图片框控件和文本框控件
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_commission_photo);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_commission_housename);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_commission_price);
			holder.city = (TextView) convertView
					.findViewById(R.id.tv_commission_city);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_commission_recommenddate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Commission cs = mList.get(position);
		// A new HouseSummary is built on every bind, so the holder describes the record now shown
		// and not the one the row held before it was recycled.
		holder.houseSummary = new HouseSummary();
		holder.houseSummary.setId(cs.getId());
		holder.houseSummary.setName(cs.getName());
		holder.houseSummary.setCity(cs.getCity());
		holder.houseSummary.setRegion(cs.getRegion());
		holder.houseSummary.setPrice(cs.getReprice());
		holder.houseSummary.setDischargenotice(cs.getHsale());
		holder.houseSummary.setReprice(cs.getPrice());

		// 复用的行先清空，空字段不显示上一项的内容
		holder.name.setText("");
		holder.price.setText("");
		holder.city.setText("");
		// 获取楼盘名称
		if (!StringUtil.isEmpty(cs.getName())) {
			// Each text is set only when its value is non-empty; otherwise it stays blank.
			holder.name.setText(cs.getName());
		}
		// 佣金
		if (!StringUtil.isEmpty(cs.getPrice())) {
			// For example, a price of "500" is shown as "佣金: 500元".
			holder.price.setText("佣金: " + cs.getPrice() + "元");
		}
		// 城市
		if (!StringUtil.isEmpty(cs.getCity())
				&& !StringUtil.isEmpty(cs.getRegion())) {
			// The region text appears only when both the city and the region are non-empty. The
			// city itself is never shown.
			holder.city.setText(cs.getRegion());
		}

		// 推荐日期（createtime 以秒为单位）
		if (!StringUtil.isEmpty(cs.getCreatetime() + "")) {
			// Multiplying by the long 1000L keeps the product in long arithmetic, so 1500000
			// seconds becomes 1500000000 milliseconds for the Date constructor.
			Long time = cs.getCreatetime() * 1000L;
			holder.date.setText("推荐日期  "+ format.format(new Date(time)));
		}

		// The picture path is appended to the server base, so a relative path is expected. The
		// frame drawable is shown while the image loads.
		String pic = HttpRequestUtil.getServer() + cs.getPic();
		UrlImageViewHelper.setUrlDrawable(holder.image, pic,
				R.drawable.ic_filter_frame_image);
		return convertView;
	}

	/**
	 * 
	 * 
	 * @title CommissionAdapter.java
	 * @description 内部类，封装视图。(表示列表项中包含的各视图组件)
	 */
	public final class ViewHolder {
		public ImageView image = null; // 项图片
		public TextView name = null; // 楼盘标题/楼盘名
		public TextView price = null; // 佣金
		public TextView city = null; // 城市
		public TextView date = null; // 推荐日期
		/**
		 * Not looked up in getView, so it stays null.
		 */
		public TextView distance = null;
		/**
		 * Rebuilt on every bind, which lets code holding the row view reach the record's summary
		 * through the view tag.
		 */
		public HouseSummary houseSummary = null;
	}

}
