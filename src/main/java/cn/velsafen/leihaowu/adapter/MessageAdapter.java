/*
 * Binds Message records to a list whose first row uses a head layout and whose other rows use a
 * plain one. Both layouts provide a title and a date text. getViewTypeCount and getItemViewType
 * tell the list view about the two layouts so that a recycled row only goes to a position of the
 * same kind. Item IDs come from each message's own id rather than its position, and a null list
 * counts as zero rows.
 */
package cn.velsafen.leihaowu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.model.Message;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<Message> msgList;
	private Context context;
	private SharedPreferences spf;

	public MessageAdapter(List<Message> msgList, Context context) {
		this.msgList = msgList;
		this.context = context;
		spf = context.getSharedPreferences("MessageSPF", Context.MODE_PRIVATE);
	}

	@Override
	public boolean isEmpty() {
		// Returns false even with no messages, so the AdapterView's empty view is not shown.
		return false;
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null instead of throwing. With a list, an out-of-range position still
		// throws.
		return msgList == null ? null : msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the message's own id, or -1 when there is no list.
		return msgList == null ? -1 : msgList.get(position).getId();
	}

	@Override
	public int getViewTypeCount() {
		// The two types are 0 for the head row and 1 for all other rows. getItemViewType must only
		// return values below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 第一项使用头部布局，其余项使用普通布局
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount is zero for a null list, so the list view does not call getView without a list.
		Message msg = msgList.get(position);
		MsgViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			// 第一项使用头部布局
			if (position != 0) {
				// The layout is chosen only when a view is inflated: position 0 gets the head
				// layout and all others the plain one. getItemViewType keeps the list from handing
				// a view of one layout to a row of the other.
				convertView = mInflater.inflate(
						R.layout.listview_item_message, null);
			} else {
				convertView = mInflater.inflate(
						R.layout.listview_item_message_head, null);
			}
			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.tv_message_name);
			TextView tvDate = (TextView) convertView
					.findViewById(R.id.tv_message_date);
			holder = new MsgViewHolder(tvTitle, tvDate);
			convertView.setTag(holder);
		} else {
			holder = (MsgViewHolder) convertView.getTag();
		}
		// Title and date are set on every bind, so a recycled row never keeps the previous
		// message's text.
		holder.tvTitle.setText(msg.getTitle());
		holder.tvDate.setText(msg.getPostTimeStr());
		return convertView;
	}

	/**
	 * Holds the two text views found once per inflated row. Both layouts must define
	 * tv_message_name and tv_message_date, or the lookups return null.
	 */
	class MsgViewHolder {
		TextView tvTitle;
		TextView tvDate;

		public MsgViewHolder(TextView tvTitle, TextView tvDate) {
			this.tvTitle = tvTitle;
			this.tvDate = tvDate;
		}

		public TextView getTvTitle() {
			return tvTitle;
		}

		public void setTvTitle(TextView tvTitle) {
			this.tvTitle = tvTitle;
		}

		public TextView getTvDate() {
			return tvDate;
		}

		public void setTvDate(TextView tvDate) {
			this.tvDate = tvDate;
		}
	}

	public List<Message> getList() {
		return msgList;
	}

	/**
	 * Replaces the list by reference. Rows already on screen keep their old text until they are
	 * bound again.
	 */
	public void setList(List<Message> msgList) {
		this.msgList = msgList;
	}
}
