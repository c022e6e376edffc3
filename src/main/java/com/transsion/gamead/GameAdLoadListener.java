package com.transsion.gamead;

/**
 * <p>
 * 	设置加载广告监听器.
 */
public interface GameAdLoadListener {
	/**
	 * 	描述：成功加载广告.<br>
	 */
	void onAdLoaded();
	/**
	 * 	描述：加载广告错误.<br>
	 * @param code	错误码
	 * @param reason	错误原因
	 */
	void onAdFailedToLoad(int code, String reason);
}
