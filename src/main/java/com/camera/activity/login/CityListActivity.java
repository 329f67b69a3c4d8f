/*
 * Shows countries with their international dialing codes as a list grouped under letter headings,
 * and returns the row the user taps to the calling screen. initViewsAndEvents wires the views,
 * adds a list header and a floating letter overlay, opens a progress dialog and requests the code
 * list from ITHKAccountManager. The reply arrives in requestSuccess, which picks the Chinese or
 * English list from the JSON, flattens its A to Z groups into one list tagged by letter, and hands
 * it to ListAdapter. The adapter's constructor fills alphaIndexer, which the letter sidebar reads
 * to jump to a group. The overlay is added to the window in initOverlay and removed in onDestroy.
 */
package com.camera.activity.login;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.bean.CityModel;
import com.camera.bean.InternationalCodeBean;
import com.camera.log.Log;
import com.solrinor.utils.CustomProgress;
import com.camera.widgets.MyLetterListView;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity implements ITHKRequestListener {
    private ListView mCityLit;
    private ArrayList<CityModel> mCityNames;
    /**
     * Maps a group letter to the data-list index of that group's first row; indexes do not count
     * the header view, so callers add one for the ListView.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Same length as the data list; holds the letter only at indexes where a new group starts and
     * null everywhere else.
     */
    private String[] sections;
    /**
     * Runs overlayThread after a delay to hide the letter overlay.
     */
    private Handler handler;
    private OverlayThread overlayThread;
    private TextView overlay;
    private MyLetterListView letterListView;
    private BaseAdapter adapter;
    private ITHKAccountManager ithkAccountManager;
    /**
     * Set from the device locale before the request; picks which list is read from the response
     * and which name each row shows.
     */
    boolean isChinese=false;

	@Override
	protected void initViewsAndEvents() {
		// Registering this activity as the listener routes the request's result to requestSuccess
		// or requestFail below.
		ithkAccountManager=new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);
		setTitleString(getString(R.string.select_city));
		mCityLit = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		initHeaderView();
		// getCityNames returns a new empty list; the rows shown on screen come from
		// requestSuccess.
		mCityNames=getCityNames();
		letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        // Starts empty so the letter listener can query it before any data arrives; ListAdapter's
        // constructor replaces it with a filled map.
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();
		initOverlay();
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		 // Only the language part of the locale is compared, case-insensitively, so any Chinese
		 // region such as zh_CN or zh_TW sets isChinese.
		 String language = this.getResources().getConfiguration().locale.getLanguage();  
	        if(language.equalsIgnoreCase("zh")) {  
	        	 isChinese=true;
	        }else {  
	        	 isChinese=false;
	        }
		// The progress dialog opened here is closed by either requestSuccess or requestFail.
		CustomProgress.openprogress(mContext, "");
		getInternationalCode();
	}

    /**
     * A null list leaves any current adapter in place; otherwise a new ListAdapter is built, which
     * also rebuilds alphaIndexer and sections.
     */
    private void setAdapter(List<CityModel> list) {
       if(list==null){
        }else{
        	adapter = new ListAdapter(this, list);
            mCityLit.setAdapter(adapter);
        }
    }

	private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // A letter with no group in the data leaves the list where it is but still shows the
            // overlay.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                // Adds one to skip the header view at ListView position 0; for example, if "B"
                // maps to index 3, row 4 of the ListView is selected.
                mCityLit.setSelection(position + 1);
            }
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Removing the pending hide first means each new touch restarts the 700 ms countdown,
            // so the overlay stays visible while the finger keeps moving.
            handler.removeCallbacks(overlayThread);
            handler.postDelayed(overlayThread, 700);
        }
    }
    
    class CityListOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) { 
        	// Position 0 is the header view, so a tap on it returns nothing and leaves the screen
        	// open.
        	if(position==0){
        		
        	}else{
        		// The ListView's adapter wraps ListAdapter together with the header and subtracts
        		// the header count in getItem, so position 1 yields data item 0.
        		Object object = mCityLit.getAdapter().getItem(position);
                CityModel cityModel = (CityModel) object;
                Bundle bundle = new Bundle();
                bundle.putSerializable("cityModel", cityModel);
                // The chosen model is put into the intent that started this screen, under the key
                // "cityModel", and returned with RESULT_OK.
                setResult(RESULT_OK, getIntent().putExtras(bundle));
            	finish();
                }
            }
    }

    /**
     * Builds one row per CityModel and relies on rows with the same nameSort being next to each
     * other, because a row starts a group only when its nameSort differs from the row before it.
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityModel> list;

        public ListAdapter(Context context, List<CityModel> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;

            // Comparing each row with the previous one records only the first index of each run.
            // For nameSorts A, A, B this gives alphaIndexer A to 0 and B to 2, and sections
            // becomes ["A", null, "B"].
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String currentStr = list.get(i).getNameSort();
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeating the
            // findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.view_item_top_line=(View) convertView.findViewById(R.id.view_item_top_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String todayNum;
            // The name shown follows the locale, while the code line is the same in both
            // languages.
            if(isChinese){
            	todayNum = list.get(position).getCountryNameCn();
            }else{
			todayNum = list.get(position).getCountryNameEn();
            }

			holder.name.setText(todayNum);
			// Prefixes "+", so a stored code of 86 is displayed as "+86".
			holder.code.setText("+"+list.get(position).getInternationalCode());
            String currentStr = list.get(position).getNameSort();
            String previewStr = (position - 1) >= 0 ? list.get(position - 1).getNameSort() : " ";
            // Same group-start test as the constructor. The first row of a group shows its letter
            // and hides the divider line; later rows in the group hide the letter and show the
            // divider.
            if (!previewStr.equals(currentStr)) {
                String name = list.get(position).getNameSort();
				holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(name);
                holder.view_item_top_line.setVisibility(View.GONE);
            } else {
                holder.alpha.setVisibility(View.GONE);
				holder.view_item_top_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

		private class ViewHolder {
			TextView alpha;
			TextView name;
			TextView code;
			View view_item_top_line;
		}
    }

    /**
     * Posted through handler, so it runs on the main thread and only hides the overlay.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * The overlay is a separate window on top of the activity. FLAG_NOT_TOUCHABLE and
     * FLAG_NOT_FOCUSABLE let touches and focus pass through to the list, and it starts INVISIBLE
     * until a letter is touched.
     */
    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.addView(overlay, lp);
    }

    @Override
    protected void onDestroy() {
        // The overlay exists only once initOverlay has run. It must be removed from the
        // WindowManager before the activity is destroyed, or Android reports a leaked window.
        if (overlay != null) {
            WindowManager wm = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(overlay);
        }
        super.onDestroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_city_list;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null gives the base class no view to use for loading states; progress is shown
        // with CustomProgress instead.
        return null;
    }

    private ArrayList<CityModel> getCityNames(){
        ArrayList<CityModel> cityNames = new ArrayList<>();

        return cityNames;
    }
    
    /**
     * The header occupies ListView position 0, which is why the click handler ignores position 0
     * and the letter jump adds one.
     */
    private void initHeaderView(){
		AbsListView.LayoutParams params =
			new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
		View headerView = View.inflate(this, R.layout.header_view, null);
		headerView.setLayoutParams(params);
		mCityLit.addHeaderView(headerView);
	}

    /**
     * Fires the request without waiting; the outcome arrives later through requestSuccess or
     * requestFail.
     */
    private void getInternationalCode(){
    	ithkAccountManager.getInternationalCode();
    }

    @Override
    public void requestSuccess(String url, String result, int requestCode, Object obj) {
    	// The dialog is closed before parsing, so it also goes away when the JSON turns out to be
    	// malformed.
    	CustomProgress.closeprogress();
    	Log.e(TAG_LOG, ""+result);
		try {
			JSONObject json=new JSONObject(result);
			// Expected shape: an "internationalCode" object holding "internationalCodeListCn" and
			// "internationalCodeListEn". Only the list for the current language is parsed, with
			// fastjson, into per-letter lists.
			JSONObject getInternationalCODEobj=json.getJSONObject("internationalCode");
			InternationalCodeBean bean=null;
			if(isChinese){
				bean=JSON.parseObject(getInternationalCODEobj.getJSONObject("internationalCodeListCn").toString(),InternationalCodeBean.class);
			}else{
				bean=JSON.parseObject(getInternationalCODEobj.getJSONObject("internationalCodeListEn").toString(),InternationalCodeBean.class);
			}
			// Each letter list is copied into new CityModel objects tagged with that letter.
			// Because the letters are appended in order A to Z, every group stays contiguous,
			// which ListAdapter's previous-row comparison needs. For example, two A entries and
			// one B entry give nameSorts A, A, B.
			List<CityModel> list = new ArrayList();
			for(int i=0;i<bean.getA().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getA().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getA().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getA().get(i).getInternationalCode());
				cityModel.setNameSort("A");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getB().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getB().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getB().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getB().get(i).getInternationalCode());
				cityModel.setNameSort("B");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getC().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getC().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getC().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getC().get(i).getInternationalCode());
				cityModel.setNameSort("C");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getD().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getD().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getD().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getD().get(i).getInternationalCode());
				cityModel.setNameSort("D");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getE().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getE().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getE().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getE().get(i).getInternationalCode());
				cityModel.setNameSort("E");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getF().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getF().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getF().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getF().get(i).getInternationalCode());
				cityModel.setNameSort("F");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getG().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getG().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getG().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getG().get(i).getInternationalCode());
				cityModel.setNameSort("G");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getH().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getH().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getH().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getH().get(i).getInternationalCode());
				cityModel.setNameSort("H");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getI().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getI().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getI().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getI().get(i).getInternationalCode());
				cityModel.setNameSort("I");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getJ().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getJ().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getJ().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getJ().get(i).getInternationalCode());
				cityModel.setNameSort("J");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getK().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getK().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getK().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getK().get(i).getInternationalCode());
				cityModel.setNameSort("K");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getL().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getL().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getL().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getL().get(i).getInternationalCode());
				cityModel.setNameSort("L");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getM().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getM().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getM().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getM().get(i).getInternationalCode());
				cityModel.setNameSort("M");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getN().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getN().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getN().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getN().get(i).getInternationalCode());
				cityModel.setNameSort("N");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getO().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getO().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getO().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getO().get(i).getInternationalCode());
				cityModel.setNameSort("O");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getP().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getP().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getP().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getP().get(i).getInternationalCode());
				cityModel.setNameSort("P");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getQ().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getQ().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getQ().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getQ().get(i).getInternationalCode());
				cityModel.setNameSort("Q");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getR().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getR().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getR().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getR().get(i).getInternationalCode());
				cityModel.setNameSort("R");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getS().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getS().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getS().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getS().get(i).getInternationalCode());
				cityModel.setNameSort("S");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getT().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getT().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getT().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getT().get(i).getInternationalCode());
				cityModel.setNameSort("T");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getU().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getU().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getU().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getU().get(i).getInternationalCode());
				cityModel.setNameSort("U");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getV().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getV().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getV().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getV().get(i).getInternationalCode());
				cityModel.setNameSort("V");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getW().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getW().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getW().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getW().get(i).getInternationalCode());
				cityModel.setNameSort("W");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getX().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getX().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getX().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getX().get(i).getInternationalCode());
				cityModel.setNameSort("X");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getY().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getY().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getY().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getY().get(i).getInternationalCode());
				cityModel.setNameSort("Y");
				list.add(cityModel);
			}
			for(int i=0;i<bean.getZ().size();i++){
				CityModel cityModel=new CityModel();
				cityModel.setCountryNameCn(bean.getZ().get(i).getCountryNameCn());
				cityModel.setCountryNameEn(bean.getZ().get(i).getCountryNameEn());
				cityModel.setInternationalCode(bean.getZ().get(i).getInternationalCode());
				cityModel.setNameSort("Z");
				list.add(cityModel);
			}
			// This rebuilds alphaIndexer from the new list, so the letter sidebar only works once
			// this call has been made.
			setAdapter(list);
		} catch (JSONException e) {
			// A JSONException is only logged; no adapter is set, so the list shows just its
			// header.
			Log.i(TAG_LOG,e.toString());
		}
    }

	@Override
	public void requestFail(int requestId, String errorMessage, int id) {
        CustomProgress.closeprogress();
	}

}
