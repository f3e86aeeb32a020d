/*
 * Shows one image, loaded from a URL and stretched to fill its container, for use as a page of a
 * banner. The URL is passed in a field and in the saved-state bundle, not in fragment arguments,
 * so restoring it depends on onSaveInstanceState and onCreateView using the same key.
 */
package cn.velsafen.leihaowu.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velsafen.leihaowu.R;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * @description 用于在banner中让图片显示的Fragment类。 
 */
public final class ImageFragment extends Fragment {
	
	/**
	 * Stays null unless it is set by newInstance or read back from a saved bundle.
	 */
	private String mUrl;
	
	/**
	 * 创建新的实例
	 * @param url
	 * @return
	 */
	public static ImageFragment newInstance(String url) {
		final ImageFragment f = new ImageFragment();

		// The URL is kept in this field and saved in onSaveInstanceState, so a recreated
		// fragment gets it back in onCreateView.
		f.mUrl = url;
		
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle bundle) {
		// A non-null bundle means the fragment is being recreated from saved state, so the stored
		// "url" value replaces the field.
		if (bundle != null) {
			mUrl = bundle.getString("url");
		}
		ImageView imageView = new ImageView(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		// FIT_XY scales the image to both dimensions independently, ignoring its aspect ratio, so
		// the banner area is filled with no gaps.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// The frame drawable is shown until the image from the URL loads.
		UrlImageViewHelper.setUrlDrawable(imageView, mUrl, R.drawable.ic_filter_frame_image);
		
		return imageView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Must use the same "url" key that onCreateView reads.
		outState.putString("url", mUrl);
	}
	
}
