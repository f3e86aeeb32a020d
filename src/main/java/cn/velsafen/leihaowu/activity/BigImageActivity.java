/*
 * Shows a full-screen gallery of images. initData reads the path list and the start position from
 * the fragment arguments, then hands them to a GuideGallery through an ImageAdapter.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.adapter.ImageAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.widget.GuideGallery;

import java.util.List;

/***
 * 大图介绍界面
 */
@ContentView(R.layout.activity_bigimage)
@SuppressLint("NewApi")
public class BigImageActivity extends BaseActivity {
	@ViewById(R.id.default_gallery)
	private GuideGallery gallery;
	private List<String> imagePathes;
	private int initPosition;

	@Override
	protected void initData(){
		// Both keys must be present. A missing "imagePathes" list gives null, and size() below
		// then throws. A missing "position" reads as 0.
		Bundle bundle = this.getArguments();
		imagePathes = bundle.getStringArrayList("imagePathes");
		initPosition = bundle.getInt("position");
		
		gallery.setImageSize(imagePathes.size());
		ImageAdapter galleryImageAdapter = new ImageAdapter(this, imagePathes, R.layout.gallery_item_bigimage, R.id.iv_gallery);  
		gallery.setAdapter(galleryImageAdapter);  
		gallery.setCurrentItem(initPosition);
	}
}
