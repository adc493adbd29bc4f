/*
 * Drives a path-based time-lapse screen for a connected Bluetooth device. It holds one parameter
 * object whose concrete type follows the device's command type. That object is edited from
 * seek-bar results, angle picker choices and path points read from the device, and is sent when a
 * run starts. mState gates edits: runOfState runs an action only in PREPARE, shows a tip in
 * RUNNING and ignores it in WAITING. A device observer handles connection changes and start/stop
 * notifications on the UI thread, switching state and resetting or restoring parameters.
 * Parameters are saved per device on each start.
 */
package com.jalrilio.moza.ui.presenter;

import android.arch.lifecycle.Lifecycle;

import com.jalrilio.library.activity.BaseActivity;
import com.jalrilio.library.base.BasePresenter;
import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile;
import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Lite;
import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Mini;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.L;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.storage.MozaSharedPreferences;
import com.jalrilio.moza.ui.biz.ITimeLapsePlusBiz;
import com.jalrilio.moza.ui.biz.SeekBarActivitySetting;
import com.jalrilio.moza.ui.biz.TimeLapsePlusBiz;
import com.jalrilio.moza.ui.view.ITimeLapsePlusView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.collections.ArraysKt;

public class TimeLapsePlusPresenter extends BasePresenter {

	/**
	 * Holds 361 labels running from +180° down to -180°, with index 180 as "0°"; for example,
	 * index 0 gives "+180°" and index 200 gives "-20°".
	 */
	String[] descs = CollectionUtils.newStringArray(361, index -> {
		if (index < 180) return "+" + (180 - index) + "°";
		else if (index == 180) return "0°";
		else return "-" + (index - 180) + "°";

	});

	/**
	 * Every index maps to 180 - index, so values[i] matches descs[i]; for example, index 200 gives
	 * -20.
	 */
	Integer[] values = CollectionUtils.newIntegerArray(361, index -> {
		if (index < 180) return 180 - index;
		else if (index == 180) return 0;
		else return 180 - index;
	});

	private ITimeLapsePlusView mView;
	private ITimeLapsePlusBiz mBiz;
	private JalrilioDevice mDevice;
	private SeekBarActivitySetting mSeekBarActivitySetting;
	private MozaSharedPreferences mPreferences;

	/**
	 * Holds either a TimeLapsePlusParams_Mini or a TimeLapsePlusParams_Lite, chosen by
	 * getLayoutType(); every cast below assumes the stored type matches the current layout type.
	 */
	private Object mParams;

	/**
	 * PREPARE allows edits; start() sets WAITING until the device reports the start, and RUNNING
	 * lasts until it reports the stop.
	 */
	private State mState;

	/**
	 * When a run stops, PREVIEW restores the saved params and FORMAL resets to defaults.
	 */
	private RunType mRunType = RunType.FORMAL;

	private JalrilioDevice.Observer mObserver;

	public TimeLapsePlusPresenter(ITimeLapsePlusView view, BaseActivity activity, Lifecycle lifecycle) {

		super(lifecycle);

		mView = view;

		mBiz = new TimeLapsePlusBiz();
		mDevice = MainApplication.getInstance().getDevice();
		mPreferences = MainApplication.getInstance().getMozaSharedPreferences();

		mParams = getDefaultParams();

		mObserver = new JalrilioDevice.Observer() {

			@Override
			public void onTimeLapsePlus_readPathPoint(short[] angle) {

				// The point is drawn only if the params accepted it; angles arrive in hundredths
				// of a degree, so 4500 is drawn as 45.
				if (addPathPoint(angle, 0)) {
					mView.addPathPoint((short) (angle[1] / 100), (short) (angle[2] / 100));
				}

			}

			@Override
			public void onConnectionStateChanged(ConnectionState state) {
				// The views change on each state, and the callback comes on the Bluetooth thread.
				activity.runOnUiThread(() -> changeConnectionState(state));
			}

			private void changeConnectionState(ConnectionState state) {

				switch (state) {

					case DISCONNECT:

						// 修改布局格式
						mView.updateLayoutTypeOfConnectionState();
						// Any run is over once the device disconnects, so edits are allowed again.
						mState = State.PREPARE;
						// stop动画
						mView.stopTimeLapse();

						// The seek-bar setting and the params are rebuilt for whatever layout type
						// the device now reports.
						initSeekBarSetting(activity);

						// 获取默认的参数
						setParams(getDefaultParams());

						break;

					case CONNECTED:

						// 修改布局格式
						mView.updateLayoutTypeOfConnectionState();

						// 根据cmdtype的不同设置seekBarActivitySetting
						initSeekBarSetting(activity);

						// 获取默认的参数
						setParams(getDefaultParams());

						// 解锁控件
						mView.setControlViewEnable(true);

						// The device is told to prepare only after the screen and params have been
						// reset.
						mDevice.getConsole().timeLapsePlus_prepare();

						mState = State.PREPARE;

						break;
				}

			}

			@Override
			public void onTimeLapsePlus_start(boolean start) {

				L.i("onTimeLapsePlus_start isStarting=" + start);

				L.i("mState=" + mState);
				L.i("mRunType=" + mRunType);

				activity.runOnUiThread(() -> {

					// On start, the view animation runs for the preview video time or the formal
					// total time in milliseconds, and its end callback re-enters this method with
					// false.
					if (start) {

						// 隐藏tipView
						mView.hideTip(3);

						// 修改状态
						mState = State.RUNNING;

						switch (mRunType) {

							case PREVIEW:
								// Seconds are turned into milliseconds; for example, a 10 s video
								// time animates for 10000 ms.
								mView.startTimeLapse(getVideoTimeValue() * 1000, 0, () -> onTimeLapsePlus_start(false));

								break;

							case FORMAL:
								mView.startTimeLapse(getTotalTimeValue() * 1000, 0, () -> onTimeLapsePlus_start(false));

								break;

						}

					} else {

						// 停止动画
						mView.stopTimeLapse();
						// 解锁界面控件
						mView.setControlViewEnable(true);
						// 修改状态
						mState = State.PREPARE;

						// 显示提示
						mView.showTip(5);

						// 根据mode的不同恢复参数
						switch (mRunType) {

							case PREVIEW:

								// mState was set to PREPARE just above, which runOfState inside
								// recoverParams and resetParams requires before it will run.
								recoverParams();

								break;

							case FORMAL:

								resetParams();

								break;
						}

						// Only a formal run re-prepares the device after stopping.
						if (mRunType == RunType.FORMAL) mDevice.getConsole().timeLapsePlus_prepare();

					}

				});

			}

		};
		// This observer is unregistered in onDestroy.
		mDevice.registerObserver(mObserver);

		// 设置为准备状态
		mState = State.PREPARE;

		// 根据cmdtype的不同设置seekBarActivitySetting
		initSeekBarSetting(activity);

	}

	public void startTimeLapse(int totalTime, int videoTime) {

		mState = State.RUNNING;

		mView.startTimeLapse(totalTime, videoTime, null);

	}

	/**
	 * Restores the defaults, re-enables the selection cursor and disables the progress cursor; it
	 * acts only in PREPARE.
	 */
	public void resetParams() {

		runOfState(() -> {

			setParams(getDefaultParams());

			mView.setTimeLapseViewSelectCursorEnable(true);

			mView.setTimeLapseViewProgressCursorEnable(false);

		});

	}

	public void recoverParams() {

		runOfState(() -> {

			// Reads the params that start() saved for this device; if none are saved, the current
			// params stay. setParams swaps a saved object of the other layout's type for the
			// defaults.
			Object params = mPreferences.timeLapsePlus_getParams(mDevice.getBluetoothDevice());
			if (params != null) setParams(params);

		});

	}

	/**
	 * Lite takes the time multiplied by 1000 and Mini takes it as given; with time 0 both receive
	 * 0.
	 */
	private boolean addPathPoint(short[] euler, int time) {

		switch (getLayoutType()) {
			case MINI:
				return ((TimeLapsePlusParams_Mini) mParams).addPathPoint(euler, time);

			case LITE:
				return ((TimeLapsePlusParams_Lite) mParams).addPathPoint(euler, time * 1000);

		}

		return false;

	}

	public void getPathPoint() {

		runOfState(() -> {

			if (!mDevice.isConnected()) return;

			// 检测路径点个数
			int pathPointCount = getPathPointCount();
			// Allows at most 8 points; the requested point arrives later through
			// onTimeLapsePlus_readPathPoint.
			if (pathPointCount >= 8) {
				mView.showTip(1);
				return;
			}

			mDevice.getConsole().timeLapsePlus_readPathPoint();

		});

	}

	public int getPathPointCount() {

		switch (getLayoutType()) {
			case MINI:
				return ((TimeLapsePlusParams_Mini) mParams).getPathPointCount();

			case LITE:
				return ((TimeLapsePlusParams_Lite) mParams).getPathPointCount();

		}

		return -1;

	}

	public void changedPathPointTime(int index, long time) {

		switch (getLayoutType()) {
			case MINI:
				((TimeLapsePlusParams_Mini) mParams).changedPathPointTime(index, time);

				break;

			case LITE:
				((TimeLapsePlusParams_Lite) mParams).changedPathPointTime(index, time);

				break;
		}

	}

	private void changedPathPointAngle(int index, int axis, int angle) {

		switch (getLayoutType()) {
			case MINI:
				((TimeLapsePlusParams_Mini) mParams).changedPathPointAngle(index, axis, angle * 100);
				break;

			case LITE:
				((TimeLapsePlusParams_Lite) mParams).changedPathPointAngle(index, axis, angle * 100);
				break;
		}

	}

	public void setPathPointAngle(int index, int axis) {

		if (!mDevice.isConnected()) return;

		// Only CMD4 and CMD5 open the picker; other command types do nothing.
		switch (mDevice.getCmdType()) {
			case CMD5:
			case CMD4:

				// The initial selection is the index of the current angle in values;
				// ArraysKt.indexOf gives -1 when the angle is not in the table.
				mView.showPicker((i) -> {

					int value = values[i];

					mView.setPathPointAngle(index, axis, value);

					changedPathPointAngle(index, axis, value);

				}, descs, ArraysKt.indexOf(values, mView.getPathPointAngle(index, axis)));

				break;
		}

	}

	public void reCenter() {

		runOfState(() -> {

			mDevice.getConsole().returnCenter();

		});

	}

	/**
	 * Returns a fresh object of the layout's type with an empty path-point list.
	 */
	public Object getDefaultParams() {

		switch (getLayoutType()) {
			case MINI:

				// 返回默认参数
				return new TimeLapsePlusParams_Mini((short) 30
						, (byte) 2, (byte) 1, (byte) 15, new ArrayList<>(), false, false);

			case LITE:

				return new TimeLapsePlusParams_Lite(1000, 2000, 30 * 1000, new ArrayList<>(), (byte) 0);
		}

		return null;

	}

	private byte[] getParamsForBytes() {

		switch (getLayoutType()) {

			case MINI:
				return ((TimeLapsePlusParams_Mini) mParams).toBytes();

			case LITE:
				return ((TimeLapsePlusParams_Lite) mParams).toBytes();

		}

		return null;

	}

	public Object getParams() {
		return mParams;
	}

	/**
	 * The checks run in this order: connected, at least 2 path points (tip 2), then a non-zero
	 * video time and a shutter interval strictly greater than the shutter duration (tip 0); an
	 * interval of 3 with a duration of 3 is rejected.
	 */
	public void start(RunType runType) {

		if (!mDevice.isConnected()) return;

		// 检测路径点个数
		if (getPathPointCount() < 2) {
			mView.showTip(2);
			return;
		}

		if (getVideoTimeValue() == 0 || getShutterIntervalValue() <= getShutterContinueValue()) {
			mView.showTip(0);
			return;
		}

		runOfState(() -> {

			mState = State.WAITING;
			mRunType = runType;

			// 设置参数
			mDevice.getConsole().timeLapsePlus_setParams(getParamsForBytes());
			L.i("mParams=" + mParams);
			// 保存参数
			mPreferences.timeLapsePlus_setParams(mDevice.getBluetoothDevice(), (Serializable) mParams);

			int totalTime;

			switch (getLayoutType()) {
				case MINI:
					// Mini stores its duration in seconds and Lite in milliseconds; for example, a
					// duration of 30 gives 30000.
					totalTime = ((TimeLapsePlusParams_Mini) mParams).duration * 1000;
					break;
				case LITE:
					totalTime = ((TimeLapsePlusParams_Lite) mParams).t_total_ms;
					break;
				default:
					totalTime = 0;
					break;
			}

			// 保存总时长
			mPreferences.timeLapsePlus_setTotalTime(mDevice.getBluetoothDevice(), totalTime);

			// 根据mode的不同启动状态设置
			switch (mRunType) {

				case PREVIEW:
					mDevice.getConsole().timeLapsePlus_preview();
					// For CMD4 and CMD5 the presenter feeds the observer itself: a start after 1 s
					// and a stop after the video time in milliseconds, both from timer threads,
					// which the observer hands to the UI thread.
					if (mDevice.getCmdType() == JalrilioDeviceProfile.CmdType.CMD4
							|| mDevice.getCmdType() == JalrilioDeviceProfile.CmdType.CMD5) {
						/*
						一秒后模拟预览开始，视频时长后模拟预览结束
						 */
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {

								mObserver.onTimeLapsePlus_start(true);

								new Timer().schedule(new TimerTask() {
									@Override
									public void run() {
										mObserver.onTimeLapsePlus_start(false);
									}
								}, getVideoTimeValue() * 1000);

							}
						}, 1000);

					}
					break;

				case FORMAL:
					mDevice.getConsole().timeLapsePlus_start();
					break;


			}

			// 禁用选择游标
			mView.setTimeLapseViewSelectCursorEnable(false);

			// 锁定界面控件
			mView.setControlViewEnable(false);

			// 显示提示
			mView.showTip(3);

		});

	}

	@Override
	protected void onCreate() {
		super.onCreate();

		// Replays the current connection state so the screen is set up as if that state had just
		// been reported.
		mObserver.onConnectionStateChanged(mDevice.getConnectionState());

	}

	@Override
	protected void onDestroy() {

		/*
		 * 停止监听
		 */
		mDevice.unregisterObserver(mObserver);

		super.onDestroy();
	}

	/**
	 * 在准备状态才可操作的方法使用
	 */
	private void runOfState(Runnable runnable) {

		// WAITING matches neither case, so the action is dropped without a tip.
		switch (mState) {

			case RUNNING:
				mView.showTip(4);
				break;

			case PREPARE:
				runnable.run();
				break;

		}

	}

	public State getState() {
		return mState;
	}

	public ITimeLapsePlusView.LayoutType getLayoutType() {

		// Switching on a null command type throws NullPointerException; that case and any unlisted
		// type fall back to MINI.
		try {

			switch (mDevice.getCmdType()) {

				case CMD1:
					return ITimeLapsePlusView.LayoutType.MINI;

				case CMD3:
				case CMD4:
				case CMD5:
				case CMD6:
				case CMD2:
					return ITimeLapsePlusView.LayoutType.LITE;

			}

		} catch (NullPointerException e) {
		}

		return ITimeLapsePlusView.LayoutType.MINI;


	}

	private void initSeekBarSetting(BaseActivity activity) {

		// The setting of the former connection state no longer hears seek-bar results: it casts
		// the params to its own layout's type.
		if (mSeekBarActivitySetting != null) mSeekBarActivitySetting.release();

		// Each layout gets its own listener, which writes seek-bar results into the params with
		// that layout's cast.
		switch (getLayoutType()) {

			case MINI:

				mSeekBarActivitySetting = new SeekBarActivitySetting(activity, false, false);

				mSeekBarActivitySetting.mOnProgressChangedListener = (type, progress, value, text, videoTime, photoNumber) -> {

					switch (type) {

						case SeekBarActivitySetting.REQUEST_CODE_SET_SHUTTER_INTERVAL:
							((TimeLapsePlusParams_Mini) mParams).interval = (byte) value;
							mView.setShutterInterval(text, videoTime, photoNumber);
							break;

						case SeekBarActivitySetting.REQUEST_CODE_SET_SHUTTER_CONTINUE:
							((TimeLapsePlusParams_Mini) mParams).shutter = (byte) value;
							mView.setShutterContinue(text);
							break;

						case SeekBarActivitySetting.REQUEST_CODE_SET_FPS:
							((TimeLapsePlusParams_Mini) mParams).fps = (byte) value;
							mView.setFps(text, videoTime, photoNumber);
							break;

						case SeekBarActivitySetting.REQUEST_CODE_SET_TOTAL_TIME:
							((TimeLapsePlusParams_Mini) mParams).duration = (short) value;
							mView.setTotalTime(text, videoTime, photoNumber);
							mView.setTimeLapseViewTime((short) value);
							break;

					}

				};

				break;

			case LITE:

				// 根据cmdtype的不同设置seekBarActivitySetting
				if (mDevice.isConnected()) {

					switch (mDevice.getCmdType()) {
						case CMD4:
						case CMD5:
							mSeekBarActivitySetting = new SeekBarActivitySetting(activity, true, true);
							break;
						default:
							mSeekBarActivitySetting = new SeekBarActivitySetting(activity, true, false);
							break;
					}

				}

				// 设置进度条变换监听器
				mSeekBarActivitySetting.mOnProgressChangedListener = (type, progress, value, text, videoTime, photoNumber) -> {

					switch (type) {

						case SeekBarActivitySetting.REQUEST_CODE_SET_SHUTTER_INTERVAL:
							((TimeLapsePlusParams_Lite) mParams).t_interval_ms = (value) * 1000;
							mView.setShutterInterval(text, videoTime, photoNumber);
							break;

						case SeekBarActivitySetting.REQUEST_CODE_SET_SHUTTER_CONTINUE:
							((TimeLapsePlusParams_Lite) mParams).t_shutter_ms = (value) * 1000;
							mView.setShutterContinue(text);
							break;

						case SeekBarActivitySetting.REQUEST_CODE_SET_TOTAL_TIME:
							((TimeLapsePlusParams_Lite) mParams).t_total_ms = (value) * 1000;
							mView.setTotalTime(text, videoTime, photoNumber);
							mView.setTimeLapseViewTime((short) value);
							break;

					}

				};

				break;

		}

	}

	public void startSeekBarActivity(int type) {

		runOfState(() -> mSeekBarActivitySetting.startSeekBarActivity(type));

	}

	public void back() {

		// During WAITING or RUNNING, closing asks for confirmation; confirming cancels the
		// time-lapse on the device and then closes the page.
		switch (getState()) {

			case WAITING:
			case RUNNING:

				mView.showCloseTip(() -> {

					mDevice.getConsole().timeLapsePlus_cancel();

					mView.closePage();

				}, null);
				break;

			case PREPARE:
				mView.closePage();
				break;

		}

	}

	/**
	 * Each of these getters reads from the current seek-bar setting, which initSeekBarSetting must
	 * have created.
	 */
	public int getTotalTimeValue() {
		return mSeekBarActivitySetting.getTotalTimeValue();
	}

	public int getVideoTimeValue() {
		return mSeekBarActivitySetting.getVideoTimeValue();
	}

	public int getShutterIntervalValue() {
		return mSeekBarActivitySetting.getShutterIntervalValue();
	}

	public int getShutterContinueValue() {
		return mSeekBarActivitySetting.getShutterContinueValue();
	}

	/**
	 * 恢复参数
	 */
	private void setParams(Object params) {

		// A parameter object of the wrong type is replaced by the defaults, and the view's points
		// are cleared before being re-added so none are shown twice.
		switch (getLayoutType()) {

			case MINI:

				// 验证参数格式
				params = params instanceof TimeLapsePlusParams_Mini ? params : getDefaultParams();

				// 清除所有路径点
				mView.clearTimeLapseViewAllPathPoints();

				// 为目标参数赋值
				mParams = params;

				// 恢复seekbar的值
				mSeekBarActivitySetting.setShutterIntervalValue(((TimeLapsePlusParams_Mini) mParams).interval);
				mSeekBarActivitySetting.setShutterContinueValue(((TimeLapsePlusParams_Mini) mParams).shutter);
				mSeekBarActivitySetting.setFpsValue(((TimeLapsePlusParams_Mini) mParams).fps);
				mSeekBarActivitySetting.setTotalTimeValue(((TimeLapsePlusParams_Mini) mParams).duration);

				// 恢复圆环的时长
				mView.setTimeLapseViewTime(((TimeLapsePlusParams_Mini) mParams).duration);

				// 添加路径点
				for (TimeLapsePlusParams_Mini.PathPoint pathPoint : ((TimeLapsePlusParams_Mini) mParams).pathPoints) {
					// Stored hundredths of a degree become whole degrees for the view.
					mView.addPathPoint((short) (pathPoint.angle[1] / 100), (short) (pathPoint.angle[2] / 100));
				}

				// 恢复模式
				mView.setTimeLapseViewPathMode_Mini(((TimeLapsePlusParams_Mini) mParams).pathMode[1] == 1, ((TimeLapsePlusParams_Mini) mParams).pathMode[2] == 1);

				break;

			case LITE:

				// 验证参数格式
				params = params instanceof TimeLapsePlusParams_Lite ? params : getDefaultParams();

				// 清除所有路径点
				mView.clearTimeLapseViewAllPathPoints();

				// 为目标参数赋值
				mParams = params;

				// 恢复seekbar的值
				mSeekBarActivitySetting.setShutterIntervalValue(((TimeLapsePlusParams_Lite) mParams).t_interval_ms / 1000);
				mSeekBarActivitySetting.setShutterContinueValue(((TimeLapsePlusParams_Lite) mParams).t_shutter_ms / 1000);
				mSeekBarActivitySetting.setTotalTimeValue(((TimeLapsePlusParams_Lite) mParams).t_total_ms / 1000);

				// 恢复圆环的时长
				mView.setTimeLapseViewTime((short) (((TimeLapsePlusParams_Lite) mParams).t_total_ms / 1000f));

				// 添加路径点
				for (TimeLapsePlusParams_Lite.PathPoint pathPoint : ((TimeLapsePlusParams_Lite) mParams).pathPoints) {
					mView.addPathPoint((short) (pathPoint.euler[1] / 100), (short) (pathPoint.euler[2] / 100));
				}

				// 恢复模式
				mView.setTimeLapseViewPathMode_Lite(((TimeLapsePlusParams_Lite) mParams).smooth_en == 1);

				break;

		}

	}

	public void setPathMode_Mini(boolean smooth, boolean automatic) {

		// The cast inside assumes the MINI layout, and the action runs only in PREPARE.
		runOfState(() -> {

			((TimeLapsePlusParams_Mini) mParams).setPathMode(smooth, automatic);

			mView.setTimeLapseViewPathMode_Mini(smooth, automatic);

		});

	}

	public void setPathMode_Lite(boolean automatic) {

		// The cast inside assumes the LITE layout.
		runOfState(() -> {

			((TimeLapsePlusParams_Lite) mParams).setPathMode(automatic);

			mView.setTimeLapseViewPathMode_Lite(automatic);

		});

	}

	public enum State {
		PREPARE, WAITING, RUNNING
	}

	public enum RunType {
		PREVIEW, FORMAL
	}

}
