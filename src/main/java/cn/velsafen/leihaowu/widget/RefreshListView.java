/*
 * Makes refreshing started from code call the pull-down listener. After the base class shows the
 * header, it reads the library's private listener field and calls it.
 */
package cn.velsafen.leihaowu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

/**
 * 各列表界面的下拉刷新列表。界面用setRefreshing()开始加载，而PullToRefresh 2.1.1的
 * setRefreshing()只显示刷新头部，所以这里像用户下拉一样再调用刷新监听器
 */
public class RefreshListView extends PullToRefreshListView {

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
		// Only refreshing started through setRefreshing is in this state; other states pass
		// through unchanged.
		if (getState() == State.MANUAL_REFRESHING) {
			try {
				// If the library renames this private field, the lookup fails, and the failure
				// surfaces as IllegalStateException.
				Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
				field.setAccessible(true);
				OnRefreshListener2<ListView> listener = (OnRefreshListener2<ListView>) field.get(this);
				if (listener != null) {
					listener.onPullDownToRefresh(this);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
