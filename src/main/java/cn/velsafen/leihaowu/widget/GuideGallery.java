/*
 * A ViewPager that keeps a row of dot images in bottomFrame in step with the selected page and
 * records which way the user is dragging. Callers must assign bottomFrame and call setImageSize
 * before initPoints, which builds one dot per image and registers listener. After that, listener
 * turns the previous dot grey and the new one white on each page change. Its scroll callbacks set
 * the left and right flags that getMoveLeft and getMoveRight return. The auto-play flag and
 * interval are only stored and returned here.
 */
package cn.velsafen.leihaowu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velsafen.leihaowu.R;

public class GuideGallery extends ViewPager {
	/**
	 * Index of the dot currently shown white; onPageSelected turns it grey before whitening the
	 * new one.
	 */
	private int prePosition;// 上一个小圆点位置
	private int curPosition;// 当前滚动条位置
	private int imageSize;//图片的数量

	private boolean left = false;// 是否向左
	private boolean right = false;// 是否向右

	private boolean isScrolling = false;// 是否滚动
	/**
	 * Starts at -1, so the first dragging callback with an offset of 0 or more counts as a rising
	 * offset (left).
	 */
	private int lastValue = -1;

	public LinearLayout bottomFrame;// 底部小圆点图片的容器
	/**
	 * 是否自动播放,默认false
	 */
	private boolean isAutoPlay = false;
	/**
	 * 自动播放间隔时间,默认5000ms
	 */
	private long timeInterval = 5000;
	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 小圆点图片的初始化
	public void initPoints() {
		Context context = getContext();
		// With a null bottomFrame no dots are built, but the listener is still registered below.
		if (bottomFrame != null) {
			bottomFrame.setOrientation(android.widget.LinearLayout.HORIZONTAL);

			// The first dot is white to mark page 0 and the loop adds imageSize - 1 grey ones; for
			// example imageSize 4 gives 1 white and 3 grey children, while 0 or 1 gives only the
			// white dot.
			ImageView image = new ImageView(context);
			android.widget.LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// One LayoutParams instance with equal margins on all sides is shared by every dot.
			int margin=getResources().getDimensionPixelSize(R.dimen.bd_bottomframe_margins);
			lyParams.setMargins(margin, margin, margin, margin);
			
			image.setLayoutParams(lyParams);	
			image.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_point_white));

			bottomFrame.addView(image);

			for (int i = 1; i < imageSize; i++) {
				ImageView image1 = new ImageView(context);
				image1.setLayoutParams(lyParams);
				image1.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_point_grey));
				bottomFrame.addView(image1);
			}

			prePosition = 0;
		}
		// setOnPageChangeListener holds a single listener, so this replaces any listener set on
		// the pager earlier.
		this.setOnPageChangeListener(listener);
	}

	/**
	 * 滚动监听器
	 */
	public OnPageChangeListener listener = new OnPageChangeListener() {
		/**
		 * 滚动状态改变时调用，state=1开始滚动，state=2正在滑向目标页，state=0滚动完成。
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			// Only a drag marks the pager as scrolling; settling and idle clear the flag, so
			// onPageScrolled stops changing the direction flags but keeps updating lastValue.
			if (state == SCROLL_STATE_DRAGGING) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
			
			// Once the finger lifts and the pager settles, both direction flags are cleared, so
			// getMoveLeft and getMoveRight return false.
			if (state == SCROLL_STATE_SETTLING) {
				left = right = false;
			}
		}
		/**
		 * 当前滚动条的位置
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			if (isScrolling) {
                // positionOffsetPixels is the scroll offset. Comparing it with the previous callback
                // gives the drag direction: a falling offset counts as right and a rising one as
                // left.
                if (lastValue > positionOffsetPixels) {
                    // 递减向右侧滚动
                    right = true;
                    left = false;
                } else if (lastValue < positionOffsetPixels) {
                    // 递增向左侧滚动
                    right = false;
                    left = true;
                } else if (lastValue == positionOffsetPixels) {
                    right = left = false;
                }
            }
            lastValue = positionOffsetPixels;
		}
        /**
         * 页卡切换后调用该函数
         * 
         */
		@Override
		public void onPageSelected(int position) {
			// Maps any adapter position onto a dot index, e.g. position 7 with 4 images gives dot
			// 3; an imageSize of 0 throws ArithmeticException here.
			position = position % imageSize;
            if (bottomFrame!=null) {
                ImageView preView=(ImageView)bottomFrame.getChildAt(prePosition);
                curPosition=position;
                ImageView curView=(ImageView)bottomFrame.getChildAt(curPosition);
                // When the same page is selected again, preView and curView are the same dot; it
                // is set grey and then white, so it stays white.
                preView.setImageResource(R.drawable.ic_point_grey);
                curView.setImageResource(R.drawable.ic_point_white);
                // Saved so the next selection knows which dot to grey.
                prePosition=curPosition;
            }
		}
	};
	/**
	 * 获取图片数量
	 */
	public int getImageSize() {
		return imageSize;
	}

	/**
	 * 设置图片数量
	 * @param imageSize 图片数量
	 */
	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	/**
	 * 是否向右移动
	 */
	public boolean getMoveRight(){
		return right;
	}
	/**
	 * 是否向左移动
	 */
	public boolean getMoveLeft(){
		return left;
	}
	/**
	 * 是否轮播
	 */
	public boolean isAutoPlay() {
		return isAutoPlay;
	}
	/**
	 * 设置是否自动轮播
	 */
	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
	/**
	 * 获取轮播的时间间隔
	 */
	public long getTimeInterval() {
		return timeInterval;
	}
	/**
	 * 设置轮播的时间间隔
	 */
	public void setTimeInterval(long timeInterval) {
		this.timeInterval = timeInterval;
	}
}
