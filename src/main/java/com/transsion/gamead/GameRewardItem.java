package com.transsion.gamead;

/**
 * 奖励对象: the reward a rewarded ad gives the user.
 */
public interface GameRewardItem {

    GameRewardItem DEFAULT_REWARD = new GameRewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };

    int getAmount();

    String getType();
}
