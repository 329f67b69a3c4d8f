/*
 * Lists nearby Wi-Fi networks so the user can pick one, and returns the chosen SSID to the caller
 * under the "WifiName" extra. Loading starts only when location is on and location permission is
 * held; if location is off, the system location settings are offered first. getWifiInfo then
 * obtains the WifiManager, and initDatas scans, filters and binds the list. sortBySSID drops weak,
 * blank and unusable entries and puts WPA or open 2.4 GHz networks ahead of 5 GHz, CJK-named and
 * WEP ones. getScanResult tags those later ones with type "no", and the adapter greys them out.
 */
package com.camera.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class WifiManagersActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	private static final String TAG = WifiManagersActivity.class
			.getSimpleName();
	private View btnBack;
	private Button btnNext;
	private TextView tvTitle;
	@BindView(R.id.wifiResult)
    ListView listView;
	@BindView(R.id.tvRight)
    TextView tvRight;

	private List<ScanResult> listResult;
	private ScanResult mScanResult;
	/**
	 * Set only in getWifiInfo; scan, checkNetCardState and getScanResult dereference it, so they
	 * may run only after getWifiInfo.
	 */
	private WifiManager mWifiManager;
	/**
	 * Rows shown in the list, one map per network with keys such as SSID, frequency, capabilities
	 * and type. The item click listener reads this field at click time, so it must stay the same
	 * list the adapter was given.
	 */
	private List<Map<String, Object>> list;
	private MyAdapter adapter;
	/**
	 * Both location permissions are checked together on every load path except the scan button in
	 * onClick, which checks only coarse location.
	 */
	final String perms[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_wifi_managers;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleString(R.string.add_device_wifi_manager);
		tvRight.setText(R.string.scan);
		tvRight.setOnClickListener(this);
		// Location is checked before permission, so a disabled location service sends the user to
		// settings first; the permission check then happens in onActivityResult when they return.
		if (isLocationEnabled(mContext)){
			if (EasyPermissions.hasPermissions(this, perms)){
				getWifiInfo();
			}else {
				EasyPermissions.requestPermissions(mContext, getString(R.string.all_wifi_name_perssion), 0, perms);
			}
		}else {
			toOpenGPS(this);
		}

	}

	/**
	 * On API 19 and later the LOCATION_MODE setting decides; if that setting is missing, the
	 * exception is logged and the method falls through to return false. Older versions treat any
	 * non-empty list of allowed providers as enabled.
	 */
	public static boolean isLocationEnabled(Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			try {
				return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}else {
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
		return false;
	}

	/**
	 * Request code 1 is what onActivityResult matches when the user comes back from the location
	 * settings screen; Cancel only closes the dialog, so nothing is loaded.
	 */
	public static void toOpenGPS(final Activity activity){
		new AlertDialog.Builder(activity)
				.setTitle(R.string.tip)
				.setMessage(R.string.postion_tip)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.on, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent bIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivityForResult(bIntent, 1);
						dialogInterface.dismiss();
					}
				}).show();
	}


	/**
	 * Every path that loads the list goes through here, and it is the only place mWifiManager is
	 * assigned.
	 */
	private void getWifiInfo(){
		mWifiManager = (WifiManager) getApplicationContext().getSystemService(Service.WIFI_SERVICE);
		initDatas();
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected void hasEventComming(EventCenter eventCenter) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the result, the same check follows: load the list if both permissions are held,
		// otherwise request them with request code 0. Location being enabled is not checked again
		// here.
		if (requestCode == 1){
			if (resultCode == 0){
				if (EasyPermissions.hasPermissions(this, perms)){
					getWifiInfo();
				}else {
					EasyPermissions.requestPermissions(mContext, getString(R.string.all_wifi_name_perssion), 0, perms);
				}
				return;
			}
		}
		if (EasyPermissions.hasPermissions(this, perms)){
			getWifiInfo();
		}else {
			EasyPermissions.requestPermissions(mContext, getString(R.string.all_wifi_name_perssion), 0, perms);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handles a denial for which the system will no longer show a rationale, such as after
		// "don't ask again", by offering this app's details page in system settings. The message
		// text is filled in only when the first permission is coarse location. Any other result
		// goes to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
		if (permissions.length > 0 && grantResults.length > 0
				&& !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
				&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {

			String tip = "";
			if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[0])){
				tip = getString(R.string.all_wifi_name_perssion_tip);
			}
			new AlertDialog.Builder(this)
					.setMessage(tip)
					.setPositiveButton(getString(R.string.to_authorize), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							mIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
							startActivity(mIntent);
						}
					})
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {

						}
					}).show();
		} else {
			EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
		}
	}

	@Override
	protected boolean needsBindEventBus() {
		return false;
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		getWifiInfo();
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvRight) {
			if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
				getWifiInfo();
			}
		}

	}

	/**
	 * getScanResult replaces the list field, so a fresh adapter is built around the new list and
	 * the click listener is reattached each time the scan button is pressed.
	 */
	private void initDatas() {
		list = getScanResult();
		adapter = new MyAdapter(this,list, R.layout.wifi_manager_ssid_list);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		setListener();
	}

	private void setListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				Bundle bundle = new Bundle();
				String wifiname = list.get(index).get("SSID").toString();
				// Placeholder rows are recognised by comparing the SSID with resource strings: the
				// empty-list placeholder opens the system Wi-Fi settings, and the no-Wi-Fi
				// placeholder does nothing.
				if (wifiname.equals(getResources().getString(R.string.add_device_wifi_manager_empty))){
					if (Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					} else {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				}else {
					if (wifiname.equals(getResources().getString(R.string.add_device_wifi_manager_no_wifi))) {
						return;
					}
					// Rows tagged "no" (5 GHz, CJK name or WEP) are refused with a toast. Every
					// row built from a scan result has a type, because sortBySSID keeps 2.4 GHz
					// non-CJK networks only when their capabilities are non-empty.
					if (list.get(index).get("type").toString().equals("no")) {//设备WiFi判断过滤
						Toast.makeText(mContext, R.string.add_device_wifi_manager_not_support, Toast.LENGTH_SHORT).show();
						return;
					}
					bundle.putString("WifiName", wifiname);
					setResult(RESULT_OK, getIntent().putExtras(bundle));
					finish();
				}

			}
		});
	}

	/**
	 * 检查网卡状态
	 */
	private int checkNetCardState() {
		// The values 0 to 3 are WifiManager's WIFI_STATE_DISABLING, DISABLED, ENABLING and
		// ENABLED; any other value, such as WIFI_STATE_UNKNOWN, returns -1.
		if (mWifiManager.getWifiState() == 0) {
			Log.i(TAG, "网卡正在关闭");
			return 0;
		} else if (mWifiManager.getWifiState() == 1) {
			Log.i(TAG, "网卡已经关闭");
			return 1;
		} else if (mWifiManager.getWifiState() == 2) {
			Log.i(TAG, "网卡正在打开");
			return 2;
		} else if (mWifiManager.getWifiState() == 3) {
			Log.i(TAG, "网卡已经打开");
			return 3;
		} else {
			Log.i(TAG, "---_---晕......没有获取到状态---_---");
			return -1;
		}

	}

	/**
	 * 扫描网络
	 */
	private int scan() {
		// startScan only requests a new scan; getScanResults returns whatever results the system
		// holds at that moment, which may come from an earlier scan.
		mWifiManager.startScan();
		listResult = mWifiManager.getScanResults();
		if (listResult != null) {
			Log.i(TAG, "当前区域存在无线网络，请查看扫描结果");
			return 1;
		} else {
			Log.i(TAG, "当前区域没有无线网络");
			return 0;
		}
	}

	/**
	 * 得到网络列表
	 */
	private List<Map<String, Object>> getScanResult() {
		// 每次点击扫描之前清空上一次的扫描结果
		list = new ArrayList<Map<String, Object>>();
		scan();

		// Only the disabled state (1) yields the single no-Wi-Fi placeholder row; disabling,
		// enabling, enabled and unknown states all go on to read the scan results.
		int code = checkNetCardState();
		listResult = mWifiManager.getScanResults();

		if (code == 1) {
			//网络没打开
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("SSID", getString(R.string.add_device_wifi_manager_no_wifi));
			list.add(map);
			return list;
		}else{
			// If every result is filtered out, the returned list is empty and no placeholder row
			// is added.
			List<ScanResult> sortedResult = sortBySSID(listResult);
			if (sortedResult != null) {
				for (int i = 0; i < sortedResult.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					// 取出该数据
					mScanResult = sortedResult.get(i);
					String SSID = mScanResult.SSID;
					String capabilities = mScanResult.capabilities;
					String BSSID = mScanResult.BSSID;
					int frequency = mScanResult.frequency;
					int level = mScanResult.level;
					int content = mScanResult.describeContents();
					map.put("SSID", SSID);
					map.put("capabilities", capabilities);
					map.put("BSSID", BSSID);
					map.put("frequency", frequency);
					map.put("level", level);
					map.put("describeContents", content);
					// The type rules match sortBySSID: 5 GHz (5000 MHz or more) or any CJK
					// character in the SSID gives "no". Otherwise WPA in capabilities gives "yes",
					// WEP gives "no", and anything else, such as an open network, gives "yes". For
					// example, "[WPA2-PSK-CCMP][ESS]" at 2437 MHz becomes "yes", and the same at
					// 5180 MHz becomes "no".
					if (frequency >= 5000) {
						map.put("type", "no");
					} else {
						if (isChinese(SSID)) {
							map.put("type", "no");
						} else {
							if (!TextUtils.isEmpty(capabilities)) {
								if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
									map.put("type", "yes");
								} else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
									map.put("type", "no");
								} else {
									map.put("type", "yes");
								}
							}
						}
					}
					list.add(map);
				}
			}else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("SSID", getString(R.string.add_device_wifi_manager_no_wifi));
				list.add(map);
			}
		}
		return list;
	}

	/**
	 * 判断字符是否是中文
	 * @param c 字符
	 * @return 是否是中文
	 */
	public boolean isChinese(char c) {
		if(c >= 19968 && c <= 40869){//汉字范围 \u4e00-\u9fa5 (中文)
			return true;
		}
		return false;
	}
	/**
	 * Returns true as soon as one character in the range is found, so "Home家" counts; null returns
	 * false.
	 */
	public boolean isChinese(String str){
		if(str == null) return false;
		for(char c : str.toCharArray()){
			if(isChinese(c)) return true;//有一个中文字符就返回
		}
		return false;
	}

	public class MyAdapter extends BaseAdapter {
		public class ViewHolder {
			private TextView ssidTextView;
		}

		private LayoutInflater mInflater;
		private Context mContext;
		private List<Map<String, Object>> mData;
		private int mResource;

		public MyAdapter(Context context, List<Map<String, Object>> data,
						 int resource) {
			mContext = context;
			mData = data;
			mResource = resource;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(mResource, null);
				holder = new ViewHolder();
				holder.ssidTextView = convertView.findViewById(R.id.ssidTxt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String ssid = mData.get(position).get("SSID").toString();

			// Placeholder rows carry no frequency and are shown as plain text. Scan rows get a
			// suffix and grey text when unsupported, mirroring the type rules in getScanResult,
			// while WPA and other non-WEP rows are black.
			if(mData.get(position).get("frequency") == null){
				holder.ssidTextView.setText(ssid);
			}else{
				int frequency = Integer.parseInt(mData.get(position).get("frequency").toString());
				String capabilities = mData.get(position).get("capabilities").toString();
				if (frequency >= 5000){
					ssid = ssid + "(" + getString(R.string.add_device_wifi_manager_not_support_5G) + ")";
					holder.ssidTextView.setTextColor(getResources().getColor(R.color.gray));
				}else {
					if (!TextUtils.isEmpty(capabilities)){
						if (isChinese(ssid)){
							ssid = ssid + "(" + getString(R.string.wifi_chinese_error) + ")";
							holder.ssidTextView.setTextColor(getResources().getColor(R.color.gray));
						}else {
							if (capabilities.contains("WPA") || capabilities.contains("wpa")){
								holder.ssidTextView.setTextColor(getResources().getColor(R.color.black));
							}else if (capabilities.contains("WEP") || capabilities.contains("wep")){
								ssid = ssid +"(" + getString(R.string.add_device_wifi_manager_not_support) + ")";
								holder.ssidTextView.setTextColor(getResources().getColor(R.color.gray));
							}else {
								holder.ssidTextView.setTextColor(getResources().getColor(R.color.black));
							}
						}
					}
				}
				holder.ssidTextView.setText(ssid);
			}
			return convertView;
		}
	}

	/**
	 * Reads the SSID of the network the device is currently connected to, through
	 * getConnectionInfo.
	 */
	private String getInfo(){
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Service.WIFI_SERVICE);
		//返回当前连接的一个已配置的WIFI的链接信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getSSID();
	}

	/**
	 * Partitions rather than sorts, so each group keeps scan order. A result is dropped when the
	 * absolute value of its level in dBm is 80 or more, when its trimmed SSID is empty, or when it
	 * is a 2.4 GHz non-CJK network with empty capabilities. For example, A at 2412 MHz, -60 dBm,
	 * WPA2; B at 5180 MHz, -50 dBm; and C at 2437 MHz, -90 dBm give [A, B], with C dropped.
	 */
	private List<ScanResult> sortBySSID(List<ScanResult> list) {
		List<ScanResult> sortList = new ArrayList<ScanResult>();
		List<ScanResult> wpaList = new ArrayList<ScanResult>();

		getInfo();

		for (int i = 0, lenI = list.size(); i < lenI; i++) {
			int frequency = list.get(i).frequency;
			String capabilities = list.get(i).capabilities;
			int level =Math.abs(list.get(i).level);
			String SSID = list.get(i).SSID.trim();
			if (level < 80){
				if (SSID.length() > 0) {
					if (frequency >= 5000){
						sortList.add(list.get(i));
					}else {
						if (isChinese(SSID)){
							sortList.add(list.get(i));
						}else {
							if (!TextUtils.isEmpty(capabilities)) {
								if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
									wpaList.add(list.get(i));
								} else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
									sortList.add(list.get(i));
								} else {
									wpaList.add(list.get(i));
								}
							}
						}
					}
				}
			}
		}

		// Usable networks first, unsupported ones after them
		wpaList.addAll(sortList);
		return wpaList;
	}
}
