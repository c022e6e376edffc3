package com.zenvedor.screwlogic;

import android.app.Application;

import com.transsion.gamead.AdInitializer;

public class ScrewLogicApplication extends android.app.Application{
	@Override
	public void onCreate() {
		super.onCreate();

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
