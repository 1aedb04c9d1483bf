/*
 * Application subclass that keeps a static reference to itself so static helpers can reach
 * preferences, the app context and display metrics. On creation it looks up the current process
 * name. It runs config, image-loader and default-site setup only when that name resolves;
 * otherwise it stops after storing the instance.
 */
package org.noear.siteder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.Iterator;
import java.util.List;

import org.noear.siteder.core.ConfigLoader;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.DefaultSite;
import org.noear.siteder.dao.entity.PrefsStorage;
import org.noear.siteder.dao.entity.SiteFactory;

public class App extends Application {

	private static App instance;

	public static SharedPreferences getPrefs(String prefsFile) {
		return instance.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
	}
	/**
	 * Scans running processes for the given pid. The label lookup throws when the process name is
	 * not an installed package name, so the catch skips such a match and the method ends by
	 * returning null.
	 */
	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
		PackageManager pm = getPackageManager();
		while (it.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = it.next();
			try {
				if (info.pid != pid) continue;
				pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
				return info.processName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 获取当前Application的实例
	 * @return 当前Application的实例
	 */
	public static App getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static DisplayMetrics getDisplayMetrics() {
		return App.getAppContext().getResources().getDisplayMetrics();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		int pid = android.os.Process.myPid();
		String processName = getProcessName(pid);

		// Set before the early return so that getInstance, getPrefs and getAppContext work in
		// every process, including ones that skip setup.
		instance = this;

		if (processName == null || processName.equals("")) {
			return;
		}

		ConfigLoader.init(this);

		//初始化图片加载组件
		ImageLoaderHelper.init(instance.getApplicationContext());

		DefaultSite.init(new SiteFactory(), new PrefsStorage(), ThemeManager.current());
	}
}
