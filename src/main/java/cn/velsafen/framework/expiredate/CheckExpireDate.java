/*
 * Checks at app startup whether a remote service still allows the app to run, and shuts the app
 * down once the reported expiry date has passed. A static entry point builds the request URL and
 * skips everything if the stored "checkLocal" flag is false or no network is connected. Otherwise
 * an AsyncTask fetches the response on a background thread and copies its JSON fields into the
 * shared ValidateInfo on the UI thread. checkValidateInfo then either compares the expiry date
 * with now and shows a blocking exit dialog, or stores a flag that turns off all later checks. The
 * singleton keeps the last Context, which the preference, connectivity and dialog calls all read.
 */
package cn.velsafen.framework.expiredate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CheckExpireDate {
	public static final String TAG = "CheckExpireDate";
	
	private static CheckExpireDate instance;
	
	/**
	 * Set by each entry point before any other call, since preferences, connectivity and the
	 * dialog all depend on it.
	 */
	private Context context;
	// the server need to adapt there URL
	private String sUrl = "http://www.vendor.example/api/getvalidate/id:%s"; // remote
	
	/**
	 * Status "1" means compare the expiry date, "2" means stop checking for good; any other status
	 * does nothing.
	 */
	private final String STATUS_CHECK = "1";
	private final String STATUS_NOT_CHECK = "2";
	/**
	 * Key in the SharedPreferences file named after the package; a missing key counts as true, so
	 * a first run always checks.
	 */
	private final String CHECK_LOCAL = "checkLocal";
	
	/**
	 * One object reused across checks: onPostExecute overwrites its fields, then isInDate and
	 * showDialog read them.
	 */
	private ValidateInfo info = new ValidateInfo();
	
	private boolean checkLocal = true;
	
	private CheckExpireDate() {
		
	}
	
	private static CheckExpireDate getInstance() {
		if( instance == null ) {
			instance = new CheckExpireDate();
		}
		return instance;
	}
	
	/**
	 * call this static method
	 * this method must call in the begin of the app
	 * suggest( eg: application's onCreate method)
	 * @param context
	 * @param appId -- the application has was assigned
	 */
	public static void checkById( Context context, String appId ) {
		getInstance().checkLocalById(context, appId);
	}
	
	/**
	 * call this static method
	 * this method must call in the begin of the app
	 * suggest( eg: application's onCreate method)
	 * @param context
	 * @param sUrl -- the application has was assigned
	 */
	public static void checkByURL( Context context, String sUrl ) {
		getInstance().checkLocalByURL(context, sUrl);
	}

	/**
	 * 根据指定的URL，校验它是否可用
	 * @param sUrl
	 */
	private void checkLocalByURL( Context context, String sUrl ) {
		this.context = context;
		// The stored flag is read before the network test, so once status "2" has been saved no
		// request is ever sent again.
		if( isCheckLocal() ) {
			if( checkConnected() ) {
				// With no connected network the check is skipped entirely and the app keeps
				// running.
				new Task_getExpireDate().execute(sUrl);
			}
		}
	}
	
	/**
	 * check app is ok or not
	 * according to it's return info, show the result
	 * then if the server reset it, can see it and dialog or not
	 * @param id
	 */
	private void checkLocalById( Context context, String id ) {
		// Use Task to run it in different thread
		this.context = context;
		if( isCheckLocal() ) {
			if( checkConnected() ) {
				// The id replaces the single %s in sUrl; for example id "42" ends the URL with
				// "id:42".
				new Task_getExpireDate().execute( String.format(sUrl, id) );
			}
		}
	}
	
	/**
	 * according to the VaildateInfo object, do the right thing to app
	 * @param info
	 */
	private void checkValidateInfo( ValidateInfo info ) {
		// A null object or a false "result" flag ends the check with no action.
		if( info == null || !info.result ) return;
		
		// 判断应用的状态是否校验日期
		// 如果是，则判断当前日期是否过期
		if( info.status != null && info.status.equals(STATUS_CHECK) ) {
			if( !isInDate() ) {
				showDialog(context);
			}
		} else if( info.status != null && info.status.equals(STATUS_NOT_CHECK)) {
			// Stop checking from now on
			setCheckLocal(false);
		}
	}
	
	/**
	 * 判断超期时间是否在当前日期之后
	 * @return true 还在超期时间内
	 * 		   false 超期了
	 */
	private boolean isInDate() {
		Calendar cur = Calendar.getInstance();
		Calendar expireDate = getCalendarByString( info.expiredate );
		// The parsed date sits at 00:00 in the default time zone, so the app counts as expired
		// from the first moment of the expiry day itself.
		boolean isInDate = cur.before(expireDate);
		
		return isInDate;
	}
	
	/**
	 * 根据指定的日期串，生成Calendar对象
	 * @param sDate 该sDate的格式yyyy-MM-dd
	 * @return
	 */
	private Calendar getCalendarByString( String sDate ) {
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// If sDate does not parse, date keeps the time it was created, so the Calendar holds
			// roughly the current moment instead of a parsed day.
			date = ft.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.setTime(date);
		
		return cal;
	}
	
	/**
	 * 显示超期Dialog
	 * @param context
	 */
	private void showDialog( Context context ) {
		
		// The dialog cannot be cancelled and shows the server's tip text; its only button ends the
		// whole process.
		new AlertDialog.Builder(context)
					   .setMessage( info.tip )
					   .setCancelable(false)
					   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}
						}).show();
	}
	
    /**
     * 判断本地是否进行了校验......
     * @return
     */
    private boolean isCheckLocal() {
    	checkLocal = 
	    	context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE )
	        	   .getBoolean( CHECK_LOCAL, true );
    	return checkLocal;
    }
    
    /**
     * 设置本地校验标记
     * @param checkLocal
     */
    private void setCheckLocal( boolean checkLocal ) {
    	SharedPreferences preferences = context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE );
    	this.checkLocal = checkLocal;
    	// commit writes synchronously, so the stop flag is stored before this method returns.
    	preferences.edit()
    		   .putBoolean(CHECK_LOCAL, checkLocal)
    		   .commit();
    }
    
    
    /**
     * Reads the context field, so it gives a correct answer only after an entry point has set it;
     * false when there is no active network.
     */
    public boolean checkConnected() {
		ConnectivityManager manager = 
    		(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info!=null && info.isConnected();
	}
    
    /**
     * doInBackground runs the blocking HTTP read off the UI thread; onPostExecute runs back on the
     * UI thread, where the dialog can be shown.
     */
    private class Task_getExpireDate extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String sResult = getData(params[0]);
			return sResult;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// getData returns "" when the request fails, which skips parsing.
			if( !TextUtils.isEmpty(result) ) {
				try {
					Log.v(TAG, "result from server:" + result);
					JSONObject objJSON = new JSONObject(result);
					// Each getter throws JSONException on a missing key; the catch below then
					// leaves info partly updated and checkValidateInfo is not called.
					info.result = objJSON.getBoolean("result");
					info.status = objJSON.getString("status");
					info.tip = objJSON.getString("tip");
					info.expiredate = objJSON.getString("expiredate");
					
					checkValidateInfo( info );
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the whole body in 1024-byte chunks, decodes it with the platform default charset,
	 * trims it and drops any text before the first "{"; any exception before the first assignment
	 * leaves "".
	 */
	private String getData(String sUrl){
		String urlPath = sUrl;
		String sResult = "";
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int len;
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream inStream = conn.getInputStream();
			while ((len = inStream.read(data)) != -1) {
				outStream.write(data, 0, len);
			}
			inStream.close();
			sResult = new String(outStream.toByteArray()).trim();
			// delete others character that before the '{"result":'
			int i = sResult.indexOf("{");
			// With no "{" in the body, indexOf gives -1 and substring throws; the catch then
			// leaves sResult holding the trimmed body, which later fails JSON parsing.
			sResult = sResult.substring(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sResult;
	}
	
	class ValidateInfo {
		boolean result;
		String status = "";
		String tip = "";
		String expiredate = "";
	}
}
