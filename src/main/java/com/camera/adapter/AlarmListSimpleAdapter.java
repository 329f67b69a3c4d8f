/*
 * Binds alarm-message rows, one map per row, into list items and lets each row download its alarm
 * video or delete its alarm. A download runs in stages: a row click starts a thread that asks
 * ITHKDeviceManager for the video's server, requestSuccess turns the reply into a message for the
 * private handler, and that handler opens a DownloadVideoSocket, tracks progress in the row map
 * and, on finish, registers the file with MediaStore. Deletion goes through a confirm dialog, a
 * worker thread running sendable with a temporary listener, and the same handler. The row maps are
 * the shared state: getView reads them, and the click, cancel and handler code write keys such as
 * downloadStatus, progress, downThread and downloadSocket back into them so the next redraw shows
 * the change.
 */
package com.camera.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.camera.activity.home.AlarmMessageActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.MyTool;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.ServerInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKDeviceManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.network.DownloadVideoSocket;
import com.netsee.cam.R;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 新消息中心报警显示
 */
public class AlarmListSimpleAdapter extends SimpleAdapter implements ITHKRequestListener {
	private static final String TAG = "AlarmListSimpleAdapter";
	/**
	 * Device serial of whichever row was last bound or clicked; getView, the delete confirm and
	 * startDownload all overwrite it.
	 */
	private String sid = null;
	private int mResource;
	private LayoutInflater mInflater;
	/**
	 * Same list object that was handed to SimpleAdapter, so clearing it or removing from it here
	 * changes what the base adapter counts.
	 */
	private List<Map<String, Object>> mData;
	public static int currentPosition = -1;
	public static boolean isShow;
	/**
	 * Static, so all adapters share one array; each constructor replaces it with a new empty one.
	 */
	private static SparseBooleanArray isSelected;// 用来控制CheckBox的选中状况

	public static SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	/**
	 * Empties the caller's list in place and redraws, so the caller's own reference sees the empty
	 * list too.
	 */
	public void clearList() {
		mData.clear();
		this.notifyDataSetChanged();
	}

	public static void setIsSelected(SparseBooleanArray isSelected) {
		AlarmListSimpleAdapter.isSelected = isSelected;
	}

	/**
	 * Codes for messages on handler; the status messages carry the row index in arg1, except
	 * progress and finish, which put it in arg2.
	 */
	private static final int REQUEST_DOWN_FAIL = 61;
	private static final int REQUEST_DOWN_TIMEOUT = 62;
	private static final int REQUEST_DOWN_OK = 60;
	public static final int REQUEST_DOWN_FINISH = 66;
	private static final int REQUEST_DOWN_PROGRESS = 65;

	private Context mContext;
	private Map<String, ?> dataSet;
	/**
	 * Holder of the row bound most recently; setRomoveVisibility acts only on that row and needs
	 * getView to have run at least once, since the field is null until then.
	 */
	private ViewHolder holder;

	/**
	 * Alarm id for the next download or delete request; it is set just before the worker thread is
	 * built.
	 */
	private String alarmID = null;
	public boolean isRemoveBtnVisibility = false;
	/**
	 * Row to drop once the server confirms a delete; it holds only one pending index at a time.
	 */
	private int removeSuccesIndex = -1;
	private ITHKDeviceManager ithkDeviceManager;
	/**
	 * Server details from the last OK download reply, passed to the socket when it is opened.
	 */
	private ServerInfoBean serverBean = null;
	/**
	 * Host's handler, told of offline cameras with R.id.CAMERA_OFFLINE and of a finished delete
	 * with what 9.
	 */
	private Handler mHandler;

	public AlarmListSimpleAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from,
                                  int[] to, Handler mHandler) {
		super(context, data, resource, from, to);
		mContext = context;
		mData = data;
		mResource = resource;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mHandler = mHandler;
		// The manager reports every request back to this adapter; sendable swaps in a temporary
		// listener for deletes and puts this one back afterwards.
		isSelected = new SparseBooleanArray();
		ithkDeviceManager = new ITHKDeviceManager(mContext);
		ithkDeviceManager.setIthkRequestListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(final int position, View convertView, ViewGroup parent, int resource) {

		// Every key read below must be present and non-null, and the numeric ones must parse as
		// integers, or binding this row throws.
		dataSet = mData.get(position);
		// A recycled view reuses its holder, so each visibility below is set in both branches;
		// leaving a branch out would keep the previous row's state.
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.alarmImg = (ImageView) convertView.findViewById(R.id.img);
			holder.palyImg = (ImageView) convertView.findViewById(R.id.play_img);
			holder.newMessageImg = (ImageView) convertView.findViewById(R.id.alarm_new_message_imageV);
			holder.downProgress = (ProgressBar) convertView.findViewById(R.id.message_center_alarma_dwon_progress);
			holder.downImg = (ImageView) convertView.findViewById(R.id.dwon_video_btn);

			holder.deleteImgBtn = (ImageButton) convertView.findViewById(R.id.btnDelAlarmMess);
			holder.nameTv = (TextView) convertView.findViewById(R.id.deviceName);
			holder.alarmTimeTv = (TextView) convertView.findViewById(R.id.tvAlarmTime);
			holder.offLineImg = (ImageView) convertView.findViewById(R.id.offline_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final int alamStatus = Integer.parseInt(dataSet.get("alarmStatus").toString());
		int isDownload = Integer.parseInt(dataSet.get("isDownload").toString());
		String isTerminal = dataSet.get("isTerminal").toString();
		int progress = Integer.parseInt(dataSet.get("progress").toString());
		Object img = mData.get(position).get("img");
		String name = mData.get(position).get("deviceName").toString();
		String alarmTime = mData.get(position).get("tvAlarmTime").toString();
		final String deviceStatus = (String) mData.get(position).get("deviceStatus");
		mContext.getResources().getString(R.string.camera_offline);
		sid = mData.get(position).get("seriaNumber").toString();
		// Stripping separators turns a yyyy-MM-dd HH:mm:ss time into yyyyMMddHHmmss, the suffix of
		// the local video file name.
		String time = mData.get(position).get("tvAlarmTime").toString().replace("-", "").replace(" ", "")
				.replace(":", "");

		final int progressIsShow = Integer.parseInt(mData.get(position).get("progressIsShow").toString());
		final int downloadStatus = Integer.parseInt(mData.get(position).get("downloadStatus").toString());

		holder.nameTv.setText(name);
		holder.alarmTimeTv.setText(alarmTime);

		holder.downProgress.setProgress(progress);

		// Expected local copy: ScreenShotPath, user id, then serial plus compact time, ending in
		// .mp4; it is stored on the row so cancelDownload can find the matching .temp file.
		String path = ConfigInfo.ScreenShotPath + UserInfoBean.getInstance().getUserID() + File.separator + sid + time
				+ ".mp4";

		File f = new File(path);
		mData.get(position).put("path", path);
		// downloadStatus 0 means idle; any other value means a download is running, so the button
		// offers cancel.
		if (downloadStatus == 0) {
			holder.downImg.setImageResource(R.mipmap.message_center_download);
		} else {
			holder.downImg.setImageResource(R.mipmap.message_center_cancel);
		}
		// A downloadable alarm shows play once the file is on disk and the download button
		// otherwise; a non-downloadable one shows neither.
		if (isDownload == 1) {
			if (f.exists()) {
				mData.get(position).put("downloaded", "1");
				holder.palyImg.setVisibility(View.VISIBLE);
				holder.downImg.setVisibility(View.INVISIBLE);
			} else {
				holder.palyImg.setVisibility(View.INVISIBLE);
				holder.downImg.setVisibility(View.VISIBLE);
			}
		} else {
			holder.downImg.setVisibility(View.INVISIBLE);
			holder.palyImg.setVisibility(View.INVISIBLE);
		}

		if (progressIsShow == 1) {
			holder.downProgress.setVisibility(View.VISIBLE);
		} else {
			holder.downProgress.setVisibility(View.INVISIBLE);
		}

		// The listener captures position from this bind, and a recycled view gets a fresh listener
		// on each bind, so the index follows the row now shown.
		holder.deleteImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDialog.dialog2Btn(mContext, mContext.getString(R.string.alarm_del_message_tip),
						mContext.getString(R.string.cancel), mContext.getString(R.string.ok), new MyDialog.Dialog2Listener() {

							@Override
							public void rightOnclick() {

								// Serial and alarm id are read again at confirm time because the
								// sid field may have been overwritten by later binds.
								sid = mData.get(position).get("seriaNumber").toString();
								alarmID = mData.get(position).get("alarmID").toString();
								removeSuccesIndex = position;

								CustomProgress.openprogress(mContext,
										mContext.getString(R.string.normal_wait));
								// Runs sendable off the UI thread; the wait dialog is closed by
								// handler when any reply message arrives.
								new Thread(sendable).start();
							}

							@Override
							public void leftOnclick() {

							}

							@Override
							public void dismiss() {

							}
						});

			}
		});

		// A new Myclick per bind ties the button to this row's progress bar and index.
		holder.downImg.setOnClickListener(new Myclick(holder.downProgress, position));

		if (isRemoveBtnVisibility) {
			holder.deleteImgBtn.setVisibility(View.VISIBLE);
		} else {
			holder.deleteImgBtn.setVisibility(View.GONE);
		}
		if (alamStatus == 0) {
			holder.newMessageImg.setVisibility(View.GONE);
		} else {
			holder.newMessageImg.setVisibility(View.VISIBLE);
		}
		// Offline badge: status "0" shows it unless the row is a terminal, and any other status
		// keeps its space but hides it.
		if (deviceStatus.equals("0")) {
			if (isTerminal.equals("1")) {
				holder.offLineImg.setVisibility(View.GONE);
			} else {
				holder.offLineImg.setVisibility(View.VISIBLE);
			}
		} else {
			holder.offLineImg.setVisibility(View.INVISIBLE);
		}
		// The row image may be a Bitmap or a drawable resource id; any other type leaves the
		// recycled view's previous image in place.
		if (img instanceof Bitmap) {
			setViewImage(holder.alarmImg, (Bitmap) img);
		} else if (img instanceof Integer) {
			setViewImage(holder.alarmImg, (Integer) img);
		}
		MyTool.context = mContext;
		int h = 0;
		h = MyTool.getHight();

		// The thumbnail is sized 5:3 from MyTool's width: if that width is 1080, w = 1080*3/5-70 =
		// 578 and h = 578*3/5 = 346.
		int w = MyTool.getWidth() * 3 / 5 - 70;
		h = w * 3 / 5;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		holder.alarmImg.setLayoutParams(params);

		// Terminal rows have no thumbnail at all.
		if (isTerminal.equals("1")) {
			holder.alarmImg.setVisibility(View.GONE);
		} else {
			holder.alarmImg.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Click handler for a row's download button; the row's downloadStatus, read at click time
	 * rather than bind time, decides between starting and cancelling.
	 */
	class Myclick implements View.OnClickListener {
		private int position;
		private ProgressBar progress;

		public Myclick(ProgressBar progress, int position) {
			this.progress = progress;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int downloadStatus = -1; // 0:未下载状态 1：下载中
			downloadStatus = Integer.parseInt(mData.get(position).get("downloadStatus").toString());
			String deviceStatus = mData.get(position).get("deviceStatus").toString();
			if (downloadStatus == 0) {
				// Status "0" or "2" counts as offline; only the host is told, and the row is left
				// as it was.
				if (deviceStatus.equals("0") || deviceStatus.equals("2")) { // 离线
					mHandler.sendEmptyMessage(R.id.CAMERA_OFFLINE);
					return;
				}
				// Without mounted external storage the row is reset through handler's
				// PHONE_NO_SDCARD case, which also shows a toast.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 无SD
					handler.obtainMessage(R.id.PHONE_NO_SDCARD, position, 0).sendToTarget();
					return;
				}
				startDownload(position);
			} else {
				cancelDownload(position);
			}
		}
	}

	/**
	 * Marks the row as downloading before the worker starts, so the next redraw shows the progress
	 * bar and cancel icon at once.
	 */
	private void startDownload(int position) {
		sid = mData.get(position).get("seriaNumber").toString();
		alarmID = mData.get(position).get("alarmID").toString();
		String time = mData.get(position).get("tvAlarmTime").toString().replace("-", "").replace(" ", "")
				.replace(":", "");
		// The worker reads the device id from this singleton, not from the row, so it must be set
		// before the thread starts. The alarm id is read from the field when the runnable is built.
		UserInfoBean instance = UserInfoBean.getInstance();
		instance.setDevSid(sid);
		instance.setPlayBackDate(time);
		mData.get(position).put("progressIsShow", "1");
		mData.get(position).put("downloadStatus", 1);
		this.notifyDataSetChanged();
		Thread thread = new Thread(downAlarmVideo(position));
		thread.start();
		// Kept on the row so cancelDownload can interrupt the worker.
		mData.get(position).put("downThread", thread);
	}

	/**
	 * Resets a row to idle and tears down whatever stage the download reached: the request thread,
	 * the socket and the partial .temp file. downloadStatus is set first so a REQUEST_DOWN_OK
	 * still queued for this row is dropped.
	 */
	private void cancelDownload(int position) {
		mData.get(position).put("downloadStatus", 0);
		if (mData.get(position).get("downThread") != null) {
			((Thread) mData.get(position).get("downThread")).interrupt();
		}
		if (mData.get(position).get("downloadSocket") != null) {
			((DownloadVideoSocket) mData.get(position).get("downloadSocket")).closeSocket();
		}
		// The progress reset and redraw happen only once getView has stored a path for this row.
		if (mData.get(position).get("path") != null) {
			String path = mData.get(position).get("path").toString().replace(".mp4", ".temp");
			File file = new File(path);
			file.delete();
			mData.get(position).put("progress", "0");
			mData.get(position).put("progressIsShow", "0");
			this.notifyDataSetChanged();
		}
	}

	public void setRomoveVisibility(int visibility) {
		holder.deleteImgBtn.setVisibility(visibility);
	}

	public class ViewHolder {
		public ImageView offLineImg;// 新消息中心内训信息离线状态
		public ImageView downImg;
		public ImageView alarmImg;// 新消息中心内训设备头像
		public TextView nameTv;// 新消息中心内训设备名
		public TextView alarmTimeTv;// 新消息中心报警信息时间
		public ImageView palyImg;
		public ImageView newMessageImg;
		public ImageButton deleteImgBtn;
		public ProgressBar downProgress;
	}

	@Override
	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}

	public void setViewImage(ImageView v, Bitmap bm) {
		v.setImageBitmap(bm);
	}

	/**
	 * Throttle flag for progress redraws: false while a delayed what 100 redraw is pending.
	 */
	private boolean isOk = true;
	/**
	 * Created with the no-argument constructor, so every case runs on the looper of the thread
	 * that built the adapter, one message at a time.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For most codes arg1 is the row index; the progress and finish cases read arg2
			// instead.
			int position = msg.arg1;

			// Every message closes the wait dialog, whichever request it answers.
			CustomProgress.closeprogress();
			switch (msg.what) {
				case R.id.MEDIA_NODEV : // 找不到设备
					cancelDownload(position);
					ToastAlone.showBigToast((Activity) mContext, mContext
							.getString(R.string.media_live_not_find_dev));
					break;
				case -1 :// 网络通信异常
					Toast.makeText(mContext, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
					break;
				case R.id.CAMERA_OFFLINE : // 摄像机不在线
					cancelDownload(position);
					break;
				case R.id.MEDIA_NO_SDCARD : // 无SD	卡
					cancelDownload(position);
					ToastAlone.showBigToast((Activity) mContext, mContext
							.getString(R.string.dev_list_video_no_sd_card));
					break;
				case R.id.link_timeout : // 连接超时
					cancelDownload(position);
					ToastAlone.showBigToast((Activity) mContext, mContext
							.getString(R.string.dev_list_video_timeout));
					break;
				case R.id.BACKVIDEOFILE_EMPTY :
					cancelDownload(position);
					ToastAlone.showBigToast((Activity) mContext, mContext
							.getString(R.string.media_video_no_file));
					break;
				case R.id.MEDIA_ERROR :
					cancelDownload(position);
					ToastAlone.showBigToast((Activity) mContext, mContext
							.getString(R.string.media_live_data_error));
					break;
				case R.id.PHONE_NO_SDCARD : // 手机无SD卡
					cancelDownload(position);
					ToastAlone.showBigToast((Activity) mContext, mContext
							.getString(R.string.media_live_no_sd_card));
					break;
				case REQUEST_DOWN_OK :
					// downloadStatus 0 here means the user cancelled while the server lookup was
					// in flight, so no socket is opened.
					if (Integer.parseInt(mData.get(msg.arg1).get("downloadStatus").toString()) == 0) {
						break;
					}
					// The socket gets this handler and the row index, and is stored on the row so
					// cancelDownload can close it.
					DownloadVideoSocket downloadVideoSocket = new DownloadVideoSocket(handler, msg.arg1, mContext);
					mData.get(msg.arg1).put("downloadSocket", downloadVideoSocket);
					downloadVideoSocket.openAudio(serverBean, true);
					break;
				case REQUEST_DOWN_PROGRESS :
					int progress = msg.arg1;
					int position2 = msg.arg2;
					mData.get(position2).put("progress", progress + "");

					// The first update schedules one redraw a second later, and later updates only
					// change the map; thirty updates within that second cost a single
					// notifyDataSetChanged.
					if (isOk) {
						isOk = false;
						handler.sendEmptyMessageDelayed(100, 1000);
					}
					break;
				case REQUEST_DOWN_FINISH :
					// msg.obj is the file name without extension; updataMediaDB adds the user
					// folder and .mp4.
					updataMediaDB(msg.obj.toString());
					Toast.makeText(mContext, R.string.download_finish, Toast.LENGTH_SHORT).show();
					mData.get(msg.arg2).put("downloaded", "1");
					mData.get(msg.arg2).put("progressIsShow", "0");
					mData.get(msg.arg2).put("downloadStatus", 0);
					AlarmListSimpleAdapter.this.notifyDataSetChanged();
					break;
				case REQUEST_DOWN_FAIL :
					cancelDownload(position);
					Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
					break;
				// Delayed redraw scheduled by the progress case; it re-arms the throttle.
				case 100 :
					AlarmListSimpleAdapter.this.notifyDataSetChanged();
					isOk = true;
					break;
				case R.id.ALARMMESS_REMOVE_NODEV :
					Toast.makeText(mContext, R.string.camera_none, Toast.LENGTH_SHORT).show();
					break;
				case R.id.ALARMMESS_REMOVE_NOPOWER :
					Toast.makeText(mContext, R.string.alarm_del_no_power, Toast.LENGTH_SHORT).show();
					break;
				case R.id.ALARMMESS_REMOVE_ERROR :
					Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
					break;
				// Uses the index saved when the delete was confirmed, not msg.arg1, which is unset
				// for these messages.
				case R.id.ALARMMESS_REMOVE_OK :
					// The host's bean list follows when the host is AlarmMessageActivity.
					mData.remove(removeSuccesIndex);
					if (mContext instanceof AlarmMessageActivity) {
						((AlarmMessageActivity) mContext).alarmBeanList.remove(removeSuccesIndex);
					}
					AlarmListSimpleAdapter.this.notifyDataSetChanged();
					mHandler.sendEmptyMessage(9);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Inserts a MediaStore video row so media apps can list the finished file; DATA is built from
	 * the same folder as the download path, and DATE_TAKEN is the insert time, not the recording
	 * time.
	 */
	private void updataMediaDB(String filePath) {
		long timeStamp = System.currentTimeMillis();
		Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		String test = ConfigInfo.ScreenShotPath + UserInfoBean.getInstance().getUserID() + "/" + filePath + ".mp4";
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Video.VideoColumns.TITLE, filePath);
		values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, filePath + ".mp4");
		values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timeStamp);
		values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.VideoColumns.DATA, test);
		mContext.getContentResolver().insert(mImageUri, values);

	}

	/**
	 * Builds the worker that asks the manager for the video server, passing the row index along;
	 * requestSuccess reads param back as that index.
	 */
	private Runnable downAlarmVideo(final int position) {
		final String sid = UserInfoBean.getInstance().getDevSid();
		final String alarmID = this.alarmID;
		return new Runnable() {

			@Override
			public void run() {
				ithkDeviceManager.downAlarmVideo(sid, position, alarmID);
			}
		};
	}

	/**
	 * Turns a download-info reply into one handler message for the row in param, and acts only on
	 * replies flagged DOWN_ALARM_VIDEO. Explain OK stores the server details and continues the
	 * download, ERROR maps the server's errorMsg to a specific failure, and any other explain
	 * counts as a failed request.
	 */
	@Override
	public void requestSuccess(String explain, String backResponseJson, int flag, Object param) {
		CustomProgress.closeprogress();
		if (flag == RequestType.DOWN_ALARM_VIDEO.code) {
			SolrinorJsonBean resultBean = JSON.parseObject(backResponseJson, SolrinorJsonBean.class);
			if (explain.equalsIgnoreCase("OK")) {
				serverBean = resultBean.getServerBean();
				if (serverBean != null) {
					// Copies the link and transfer addresses and ports into the singleton as well
					// as keeping the bean.
					UserInfoBean.getInstance().setCL_server_ip(serverBean.getLinkIP());
					UserInfoBean.getInstance().setCL_server_tcp_port(serverBean.getLinkPort());
					UserInfoBean.getInstance().setZZ_server_ip(serverBean.getTranIP());
					UserInfoBean.getInstance().setZZ_server_tcp_port(serverBean.getTranPortTcp());
					UserInfoBean.getInstance().setZZ_server_udp_port(serverBean.getTranPortUdp());
				}
				Message message = handler.obtainMessage();
				message.arg1 = (Integer) param;
				message.what = REQUEST_DOWN_OK;
				handler.sendMessage(message);
			} else if (explain.equalsIgnoreCase("ERROR")) {
				String error = resultBean.getErrorMsg();
				// A missing errorMsg is treated as a plain failure.
				if (error == null) {
					Message message = handler.obtainMessage();
					message.arg1 = (Integer) param;
					message.what = REQUEST_DOWN_FAIL;
					handler.sendMessage(message);
					return;
				}
				// Each known code picks its own toast; TIMEOUT and unknown codes end up as
				// REQUEST_DOWN_FAIL, which shows a network error.
				if (error.equals("NOVIDEO")) {
					// 录像文件不存在 (NOVIDEO )
					Message message = handler.obtainMessage();
					message.arg1 = (Integer) param;
					message.what = R.id.BACKVIDEOFILE_EMPTY;
					handler.sendMessage(message);
				} else if (error.equals("NO-SDCARD")) {
					// 摄像机无SD卡
					Message message = handler.obtainMessage();
					message.arg1 = (Integer) param;
					message.what = R.id.MEDIA_NO_SDCARD;
					handler.sendMessage(message);
				} else if (error.equals("NOT-ONLINE")) {
					// 摄像机不在线
					mHandler.sendEmptyMessage(R.id.CAMERA_OFFLINE);
					Message message = handler.obtainMessage();
					message.arg1 = (Integer) param;
					message.what = R.id.CAMERA_OFFLINE;
					handler.sendMessage(message);
				} else if (error.equals("NODEV")) {
					// 未找到设备
					Message message = handler.obtainMessage();
					message.arg1 = (Integer) param;
					message.what = R.id.MEDIA_NODEV;
					handler.sendMessage(message);
				} else if (error.equals("ERRORDATA") || error.equals("NOREL") || error.equals("ERRORTOKEN")) {
					Message message = handler.obtainMessage();
					message.arg1 = (Integer) param;
					message.what = R.id.MEDIA_ERROR;
					handler.sendMessage(message);
				} else if (error.equals("TIMEOUT")) {
					Message message = handler.obtainMessage();
					message.arg1 = (Integer) param;
					message.what = REQUEST_DOWN_FAIL;
					handler.sendMessage(message);
				} else {
					// 无返回 返回失败 返回超时
					Message message = handler.obtainMessage();
					message.arg1 = (Integer) param;
					message.what = REQUEST_DOWN_FAIL;
					handler.sendMessage(message);
				}
			} else {
				// 无返回 返回失败 返回超时
				Message message = handler.obtainMessage();
				message.arg1 = (Integer) param;
				message.what = REQUEST_DOWN_FAIL;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void requestFail(int flag, String msg, int requestCode) {

	}

	/**
	 * Delete worker: installs a one-off listener, sends the delete for alarmID, and lets that
	 * listener restore this adapter as the manager's listener once the delete answers.
	 */
	Runnable sendable = new Runnable() {

		@Override
		public void run() {
			ithkDeviceManager.setIthkRequestListener(new ITHKRequestListener() {

				@Override
				public void requestSuccess(String explain, String backResponseJson, int flag, Object param) {
					// A download reply may arrive while this listener is installed, so it is
					// passed to the adapter's own requestSuccess; in that branch the temporary
					// listener stays in place.
					if (flag == RequestType.DOWN_ALARM_VIDEO.code) {
						AlarmListSimpleAdapter.this.requestSuccess(explain, backResponseJson, flag, param);
						return;
					}
					ithkDeviceManager.setIthkRequestListener(AlarmListSimpleAdapter.this);
					// explain is trimmed and compared case-insensitively; any value other than OK,
					// NODEV or NOPOWER is reported as a generic error.
					if (explain.trim().equalsIgnoreCase("OK")) {
						AlarmListSimpleAdapter.this.handler.sendEmptyMessage(R.id.ALARMMESS_REMOVE_OK);
					} else if (explain.trim().equalsIgnoreCase("NODEV")) {
						AlarmListSimpleAdapter.this.handler.sendEmptyMessage(R.id.ALARMMESS_REMOVE_NODEV);
					} else if (explain.trim().equalsIgnoreCase("NOPOWER")) {
						AlarmListSimpleAdapter.this.handler.sendEmptyMessage(R.id.ALARMMESS_REMOVE_NOPOWER);
					} else {
						AlarmListSimpleAdapter.this.handler.sendEmptyMessage(R.id.ALARMMESS_REMOVE_ERROR);
					}
				}

				@Override
				public void requestFail(int errorCode, String msg, int requestCode) {
					// The adapter is restored first, so later requests report to it again before
					// the failure toast is queued.
					ithkDeviceManager.setIthkRequestListener(AlarmListSimpleAdapter.this);
					AlarmListSimpleAdapter.this.handler.sendEmptyMessage(-1);
				}
			});
			ithkDeviceManager.deleteAlarm(alarmID, "one");
		}
	};
}
