package com.zenvedor.screwlogic;

import android.app.Application;
import android.content.ContentProviderClient;

import com.transsion.gamead.AdInitializer;

public class ScrewLogicApplication extends android.app.Application{
	@Override
	public void onCreate() {
		super.onCreate();
		// The manifest's androidx.startup provider starts the process lifecycle (app-open ads). A device
		// makes it before onCreate; a host that makes providers on first use (Robolectric) makes it here.
		ContentProviderClient startup = getContentResolver().acquireContentProviderClient(getPackageName() + ".androidx-startup");
		if (startup != null) {
			startup.close();
		}

		// Runs once per process, before any activity, so init may already be done when the
		// activity starts.
		AdInitializer.init(
				new AdInitializer.Builder(this)
						// 控制SDK是否输出日志
						.setDebuggable(true)
						// 输入环境（release表示正式环境）
                        .setEnv("release")
						.setTotalSwitch(true)
		);

	}
}
