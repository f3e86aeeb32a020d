/*
 * Feeds a ViewPager with pages that each load one picture URL into an image view, taken from the
 * caller's layout. The count is huge so the pager can scroll far, and each position maps to a
 * picture by modulo. With showBigImage set, a tap opens BigImageActivity at that picture through
 * the activity's child fragment container.
 */
package cn.velsafen.leihaowu.adapter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.activity.BaseActivity;
import cn.velsafen.leihaowu.activity.BigImageActivity;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of pictures for GuideGallery. Positions wrap modulo the picture count, so the pager can
 * start far from zero and scroll both ways.
 */
public class ImageAdapter extends PagerAdapter {
	private BaseActivity activity;
	/**
	 * Indexed with modulo in instantiateItem, so it must not be empty whenever the count is
	 * non-zero.
	 */
	private List<String> imagePathes;
	/**
	 * When true a tapped picture opens BigImageActivity.
	 */
	private boolean showBigImage;
	private int layoutId;
	private int imageViewId;

	public ImageAdapter(BaseActivity activity, List<String> imagePathes, int layoutId, int imageViewId) {
		this(activity, imagePathes, false, layoutId, imageViewId);
	}

	public ImageAdapter(BaseActivity activity, List<String> imagePathes, boolean showBigImage, int layoutId, int imageViewId) {
		this.activity = activity;
		this.imagePathes = imagePathes;
		this.showBigImage = showBigImage;
		this.layoutId = layoutId;
		this.imageViewId = imageViewId;
	}

	@Override
	public int getCount() {
		// An empty list gives no pages, which also keeps the modulo below from dividing by zero.
		return imagePathes.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself serves as the key object that instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
		ImageView imageView = (ImageView) view.findViewById(imageViewId);
		// Folds the virtual position onto the list; e.g. with three pictures, position 7 shows
		// picture 1.
		final int index = position % imagePathes.size();
		// The frame drawable is shown until the URL has loaded.
		UrlImageViewHelper.setUrlDrawable(imageView, imagePathes.get(index), R.drawable.ic_filter_frame_image);
		if (showBigImage) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Bundle needs an ArrayList, so the paths are copied into one.
					bundle.putStringArrayList("imagePathes", new ArrayList<String>(imagePathes));
					// The folded index, not the virtual position, so the big view opens on the
					// picture that was tapped.
					bundle.putInt("position", index);
					activity.startChildFragment(new BigImageActivity(), bundle, activity.getContainerViewId());
				}
			});
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added and returned for this page.
		container.removeView((View) object);
	}
}
