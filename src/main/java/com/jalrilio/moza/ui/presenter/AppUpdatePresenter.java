/*
 * Checks once per application run whether a newer app version exists, and if so reuses or
 * downloads its install package and starts installation. It also ties the shake-to-feedback
 * feature to the lifecycle of the activity that hosts it. The constructor registers a lifecycle
 * observer. checkAppUpdate reads and sets a flag on the application object, so repeat calls do
 * nothing. The version callback reports to the view first, then runs the database lookup, download
 * and install on a background thread.
 */
package com.jalrilio.moza.ui.presenter;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.FragmentActivity;

import com.jalrilio.library.activity.BaseActivity;
import com.jalrilio.library.util.L;
import com.jalrilio.library.util.ThreadUtils;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.storage.Database;
import com.jalrilio.moza.storage.bean.Apk;
import com.jalrilio.moza.storage.bean.AppVersion;
import com.jalrilio.moza.ui.biz.ApkBiz;
import com.jalrilio.moza.ui.biz.IApkBiz;
import com.jalrilio.moza.ui.biz.OnCheckApkVersionListener;
import com.jalrilio.moza.ui.view.IAppUpdateView;
import com.pgyersdk.activity.FeedbackActivity;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

public class AppUpdatePresenter {

	private static final String KEY_FLAG_UPDATE = "com.jalrilio.library.base.KEY_FLAG_UPDATE";

	private IAppUpdateView mView;
	private IApkBiz mBiz;

	public AppUpdatePresenter(IAppUpdateView view, FragmentActivity activity) {

		mView = view;
		mBiz = new ApkBiz();

		// Shake feedback is registered only while the activity is resumed and is unregistered on
		// pause; the observer removes itself on destroy.
		activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
			@Override
			public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
				switch (event) {
					case ON_RESUME:
						PgyFeedbackShakeManager.register(activity, false);
						FeedbackActivity.setBarImmersive(true);
						break;
					case ON_PAUSE:
						PgyFeedbackShakeManager.unregister();
						break;
					case ON_DESTROY:
						activity.getLifecycle().removeObserver(this);
						break;
				}
			}
		});

	}

	public void checkAppUpdate(BaseActivity activity) {

		// The flag is stored on the application instance, so it outlives activity recreation; it
		// reads as false until first set.
		Boolean updateChecked = (Boolean) MainApplication.getInstance().getTag(KEY_FLAG_UPDATE, false);

		if (!updateChecked) {

			// The flag is set before the check is sent, so a second call made while the check is
			// still pending does nothing.
			MainApplication.getInstance().putTag(KEY_FLAG_UPDATE, true);

			/*
			 * 检查更新
			 */
			mBiz.checkAppVersion(activity, new OnCheckApkVersionListener() {
				@Override
				public void hasUpdate(AppVersion appVersion) {

					L.i("发现新版本");
					mView.showHasUpdate(String.format(activity.findStringById(R.string.HasUpdate), appVersion.getVersionName()));

					// The view message above is shown first; the database and network work then
					// runs off the calling thread.
					ThreadUtils.asyncRun(() -> {

						Database database = MainApplication.getInstance().getDatabase();

						/*
						检查是否已有该版本的安装包
						 */
						Apk apk = database.queryApkByVersionCode(appVersion.getVersionCode());
						// A stored record for this version code means the package is already on
						// disk, so it goes straight to installation.
						if (apk == null) {

							L.i("需重新下载安装包");

							/*
							 * 新建安装包
							 */
							apk = database.createApk(appVersion.getVersionCode(), appVersion.getVersionName());

							L.i("下载、写入安装包");

							/*
							 * 下载
							 */
							// A failed download is neither stored nor installed.
							if (!mBiz.downloadApk(appVersion.getDownloadUrl(), apk.getApkPath())) return;

							// The record is written only after the download has succeeded, so a
							// later check will not find a record without a package.
							database.insertOrReplaceApk(apk);

						}

						L.i("开始安装");
						/*
						安装
						 */
						mBiz.installApk(activity, apk.getApkPath());

					});

				}

				@Override
				public void noUpdate() {
					L.i("无新版本");
					mView.showNotHasUpdate(activity.findStringById(R.string.NotHasUpdate));
				}
			});

		}


	}


}
