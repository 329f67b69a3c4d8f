/*
 * Shows the accounts bound to one camera as a list of the non-admin users' uids, with an "add" row
 * at the end, and lets the user add another account by name. The bound-user list and sid come from
 * the intent extras. initViewsAndEvents sets up the device manager and texts, then initDatas
 * builds the rows and adapter. The add dialog sends addUser with the sid and the typed account.
 * The manager reports back through requestSuccess or requestFail: on OK the returned JSON becomes
 * the new user list and the list is rebuilt, and other results show a toast.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.adapter.DeletableAdapter;
import com.camera.base.BaseActivity;
import com.solrinor.bean.BindUserInfoBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户账户页面
 * 
 */
public class UserAccountActivity extends BaseActivity implements ITHKRequestListener{
	
	private final String TAG = UserAccountActivity.class.getSimpleName();
	
	/** SID */
	private String sid;
	/** 设备登录账号 */
	private String name;
	/** mac */
	private String mac;
	/** 用户uid */
	private String uid;
	/** 用户umac */
	private String umac;
	/** token */
	private String token;
	
	private SolrinorJsonBean solrinorJsonBean;
	/**
	 * Starts as the list from the extras and is replaced by the list the device returns after each
	 * successful add.
	 */
	private List<BindUserInfoBean> bindUserInfoBeanList;
	private DeletableAdapter adapter;
	private View btnBack;
	/** 设备控制 */
	private ITHKDeviceSetManager ithkDeviceSetManager;
	@BindView(R.id.tv_name)TextView tv_name;
	/**
	 * Not bound by annotation; getData looks it up, so it stays null until getData has run.
	 */
	private ListView list_view;
	@BindView(R.id.tvRight) TextView tvRight;
	
	/**
	 * Rows shown by the adapter: the uids of non-admin users, then the "add" label as the last
	 * row; each getData call makes a new list.
	 */
	private ArrayList<String> text;
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_user_account;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// The "camera" extra must be an SolrinorJsonBean; another type fails the cast, and a missing
		// one leaves solrinorJsonBean null so the next line throws.
		solrinorJsonBean = (SolrinorJsonBean) extras.getSerializable("camera");
		// May be null; getData then shows only the "add" row.
		bindUserInfoBeanList = solrinorJsonBean.getUserList();
		sid = extras.getString("sid");
		name = extras.getString("name");
		mac = BaseApplication.getInstance().getMac();
		uid = BaseApplication.getInstance().getUserId_2();
		umac = BaseApplication.getInstance().getUMac();
		token = BaseApplication.getInstance().getToken();
	}

	@Override
	protected void initViewsAndEvents() {
		ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
		ithkDeviceSetManager.setIthkRequestListener(this);
		setTitleString(R.string.user_list_title);//用户列表
		tvRight.setText(R.string.add);
		tvRight.setOnClickListener(this);
		// The header button is hidden, so adding is done through the last list row.
		tvRight.setVisibility(View.GONE);
		tv_name.setText(String.format(getResources().getString(R.string.user_list_tip), name));
		initDatas();
	}

	/**
	 * init datas
	 */
	private void initDatas() {
		// Must run before the lines below, because getData is what assigns list_view and creates
		// adapter.
		getData();
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// 最后一行是"添加"
				int count = list_view.getCount();
				// The "add" row is always last. For example, with two non-admin users count is 3
				// and position 2 opens the dialog; other rows do nothing here.
				if(position==count-1){
					addUserDialog();
				}
			}
		});
		adapter.notifyDataSetChanged();
		// Each call attaches the adapter just created, replacing the one from the previous call.
		list_view.setAdapter(adapter);
	}
	
	/**
	 * 添加用户弹框
	 */
	private void addUserDialog() {
		MyDialog.dialog2BtnEdit(mContext, // context
				getString(R.string.add), // title
				getString(R.string.login_name_hint),//""
				"", 
				getString(R.string.cancel), getString(R.string.add),
				new MyDialog.Dialog2EditListener() {
					
				public void dismiss() {}

				public void leftOnclick(){}
				
				public void rightOnclick(final EditText editText,final Dialog dialogLoginTx)
				{
					// Blank or whitespace-only input returns without sending a request.
					String otherAccount = editText.getText().toString().trim();
					if(otherAccount.equals("")){
						return;
					}
					// Closed again in requestSuccess or requestFail when the manager answers.
					CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
					ithkDeviceSetManager.addUser(sid, otherAccount);
				}
			});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==tvRight)
		{
			addUserDialog();
		}
	}
	/**
	 * 获取用户列表
	 */
	private List<String> getData() {
		// 数据
		text = new ArrayList<String>();
		if(bindUserInfoBeanList!=null)
		{
			for (int i = 0; i < bindUserInfoBeanList.size(); i++) {
				String userName=bindUserInfoBeanList.get(i).getUid();
				// Accounts with isAdmin equal to 1 are left out; only the others are listed, by
				// uid.
				if(bindUserInfoBeanList.get(i).getIsAdmin()!=1)//不是管理员才添加到可编辑用户列表
				{
					text.add(userName);
				}
			}
		}
		text.add(getString(R.string.add));
		list_view = (ListView) findViewById(R.id.userListView);
		adapter = new DeletableAdapter(this, text, sid);
		return text;
	}

	/**
	 * 控制软件键盘
	 * 
	 */
	public void KeyBoard(final EditText txtSearchKey, final String status) {
		// Waits 300 ms on a Timer thread, then shows the soft keyboard for the field when status
		// is "open" and hides it for any other value.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager m = (InputMethodManager) txtSearchKey
						.getContext().getSystemService(
								mContext.INPUT_METHOD_SERVICE);
				if (status.equals("open")) {
					m.showSoftInput(txtSearchKey,
							InputMethodManager.SHOW_IMPLICIT);
				} else {
					m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
				}
			}

		}, 300);
	}
	
	@Override
	public void requestSuccess(String result, String deviceInfoListString, int command,Object passthroughObj) {
		CustomProgress.closeprogress();
		if(command==RequestType.ADD_USER.code)	//添加用户
		{
			if(result.equals("OK"))
			{
				// This local bean is separate from the field read from the extras; only the user
				// list field takes the new value.
				SolrinorJsonBean		solrinorJsonBean = JSON.parseObject(deviceInfoListString,SolrinorJsonBean.class);
				bindUserInfoBeanList = solrinorJsonBean.getUserList();
				// Rebuilds the rows from the new list, creates a new adapter and sets the click
				// listener again.
				initDatas();
			}
			else if(result.equals("OUTMAX"))
			{
				ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.user_list_add_limit));//已达到最大限制数量
			}
			else if(result.equals("REPEAT"))
			{
				ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.user_list_add_repeat));//重复的用户账号
			}
			else if(result.equals("NOUSER"))
			{
				ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.user_list_nonentity));//用户账号不存在
			}
		}
		// Checked outside the ADD_USER branch, so an "ERROR" result gives this toast for any
		// command.
		if(result.equals("ERROR"))
		{
			ToastAlone.showBigToast((Activity)mContext, mContext.getString(R.string.request_error));//参数错误
		}
	}

	@Override
	public void requestFail(int errorMsg, String result, int command) {
		CustomProgress.closeprogress();
		// String concatenation turns a null result into the text "null" rather than throwing.
		ToastAlone.showBigToast((Activity)mContext, ""+result);
	}

	@Override
	protected boolean needsBindEventBus() {
		return false;
	}

	@Override
	protected void hasEventComming(EventCenter eventCenter) {
		
	}
}
