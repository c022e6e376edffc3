package com.transsion.gamead;

/**
 * <p>
 * 	设置广告显示监听器.
 */
public interface GameAdShowListener {

	/**
	 * 	描述：广告展示.<br>
	 */
	void onShow();
	/**
	 * 	描述：必须被过度绘制后才会被调用.<br>
	 */
	void onAdImpression();
	/**
	 * 	描述：广告被点击的时候会被调用.<br>
	 */
	void onClick();
	/**
	 * 	描述：广告关闭的时候会调用.<br>
	 */
	void onClose();
	
	/**
	 * 	描述：展示广告错误.<br>
	 * @param code	错误码
	 * @param reason	错误原因
	 */
	void onShowFailed(int code, String reason);
}
