package com.transsion.gamead;

/**
 * <p>
 * 	设置广告显示监听器.
 */
public interface GameAdRewardShowListener extends GameAdShowListener {
	/**
	 * 	描述：用户达到奖励标准后预留给广告的回调.<br>
	 * @param item	奖励对象
	 */
	void onUserEarnedReward(GameRewardItem item);
}
