/*
 * Holds the resource ids for one grid cell's background, image and text, plus a Runnable that
 * onClick runs. GridItemClickListener is a ready-made Runnable that opens a chosen Activity from a
 * Context.
 */
package cn.velsafen.leihaowu.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class GridItem {

	private int backgroundId;
	private int imgId;
	private int descId;
	private Runnable listener;
	
	
	public GridItem(int backgroundId, int imgId, int descId, Runnable listener) {
		super();
		this.imgId = imgId;
		this.descId = descId;
		this.backgroundId = backgroundId;
		this.listener = listener;
	}
	protected GridItem() {
	}
	public int getBackgroundId() {
		return backgroundId;
	}
	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}
	public int getImgId() {
		return imgId;
	}
	public void setImgId(int imgId) {
		this.imgId = imgId;
	}
	public int getDescId() {
		return descId;
	}
	public Runnable getListener() {
		return listener;
	}
	public void setDescId(int descId) {
		this.descId = descId;
	}
	public void onClick() {
		// With no listener, as after the protected no-arg constructor, onClick does nothing.
		if(listener != null)
			listener.run();
	}
	
	public static class GridItemClickListener implements Runnable {

		private Context context;
		private Class<? extends Activity> target;
		public GridItemClickListener(Context context, Class<? extends Activity> target) {
			super();
			this.context = context;
			this.target = target;
		}
		@Override
		public void run() {
			// If either the context or the target is null, no Activity is started and no error is
			// raised.
			if(context != null && target != null) {
				context.startActivity(new Intent(context, target));
			}
		}
		
	}
	
}
