/*
 * Binds a list of Friend rows to list items through the view-holder pattern: a new row view is
 * inflated once and tagged with its holder, and recycled views reuse that holder. Each row shows
 * the name, the phone and the registration date as yyyy-MM-dd.
 */
package cn.velsafen.leihaowu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.model.Friend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的团队列表适配器: name, phone and join date (regtime in seconds) of each member.
 */
public class FriendListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	/**
	 * One formatter serves all rows, since getView runs only on the UI thread.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Kept by reference; getmList returns the same list, so changes made through it appear after
	 * the adapter is notified.
	 */
	private List<Friend> mList = null;

	public FriendListAdapter(Context context, List<Friend> list) {
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public List<Friend> getmList() {
		return mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (mList != null ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; rows have no stable id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up the row views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.listview_item_friend, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			holder.tel = (TextView) convertView.findViewById(R.id.tv_friend_tel);
			holder.date = (TextView) convertView.findViewById(R.id.tv_friend_regtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Friend friend = mList.get(position);
		holder.name.setText(friend.getName());
		holder.tel.setText(friend.getTel());
		// regtime is in seconds and Date wants milliseconds; e.g. 86400 becomes 86400000, which is
		// 1970-01-02 in UTC.
		holder.date.setText(format.format(new Date(friend.getRegtime() * 1000L)));
		return convertView;
	}

	public final class ViewHolder {
		public TextView name = null;
		public TextView tel = null;
		public TextView date = null;
	}

}
