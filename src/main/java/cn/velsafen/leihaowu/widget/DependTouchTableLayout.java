/*
 * A TableLayout that intercepts every touch event by always returning true from
 * onInterceptTouchEvent, so touches never reach its rows or cells.
 */
package cn.velsafen.leihaowu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TableLayout;

/**
 * 可拦截掉点击事件的表格
 *
 */
public class DependTouchTableLayout extends TableLayout {

	public DependTouchTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DependTouchTableLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
