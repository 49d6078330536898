/*
 * Shows up to three top entries of a novel's reward ranking, each with an avatar, name and amount.
 * The constructor looks up the section and the three fixed slots once. bindRewards fills slot N
 * only when the ranking has more than N-1 items, and a tap on the section opens the ranking's
 * schema.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.RewardRanking.RewardRankingItem;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

import java.util.Locale;

class NovelRewardHolder {
    ViewGroup rewardLayout;
    ViewGroup rewardItem1Layout;
    ViewGroup rewardItem2Layout;
    ViewGroup rewardItem3Layout;

    CircleImageView rewardItem1Avatar;
    CircleImageView rewardItem2Avatar;
    CircleImageView rewardItem3Avatar;
    TextView rewardItem1Name;
    TextView rewardItem1Money;
    TextView rewardItem2Name;
    TextView rewardItem2Money;
    TextView rewardItem3Name;
    TextView rewardItem3Money;

    public NovelRewardHolder(View convertView) {
        rewardLayout = (ViewGroup) convertView.findViewById(R.id.ll_reward);
        rewardItem1Layout = (ViewGroup) convertView.findViewById(R.id.rl_reward_item1);
        rewardItem1Avatar = (CircleImageView) convertView.findViewById(R.id.reward_item_user_avatar_1);
        rewardItem1Name = (TextView) convertView.findViewById(R.id.reward_item_user_name_1);
        rewardItem1Money = (TextView) convertView.findViewById(R.id.reward_item_user_money_1);
        rewardItem2Layout = (ViewGroup) convertView.findViewById(R.id.rl_reward_item2);
        rewardItem2Avatar = (CircleImageView) convertView.findViewById(R.id.reward_item_user_avatar_2);
        rewardItem2Name = (TextView) convertView.findViewById(R.id.reward_item_user_name_2);
        rewardItem2Money = (TextView) convertView.findViewById(R.id.reward_item_user_money_2);
        rewardItem3Layout = (ViewGroup) convertView.findViewById(R.id.rl_reward_item3);
        rewardItem3Avatar = (CircleImageView) convertView.findViewById(R.id.reward_item_user_avatar_3);
        rewardItem3Name = (TextView) convertView.findViewById(R.id.reward_item_user_name_3);
        rewardItem3Money = (TextView) convertView.findViewById(R.id.reward_item_user_money_3);
    }

    /**
     * A null novel leaves every view as it was. Otherwise rewardRanking and its item list are read
     * directly, so both must be present.
     */
    public void bindRewards(final Context context, final Novel novel) {
        if (novel != null) {
            // The section becomes visible and clickable only when at least one entry exists. The
            // click listener captures this call's context and novel, so a later bind replaces it
            // with a new one.
            if (novel.rewardRanking.items.size() > 0) {
                rewardLayout.setVisibility(View.VISIBLE);
                rewardLayout.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        SchemaRouter.openSchema(context, novel.rewardRanking.schema);
                        // Only when the context is a NovelDetailActivity does the analytics event
                        // carry its content type. Any exception from logging the event is
                        // swallowed, so a tap still opens the list.
                        if (NovelDetailActivity.class.isInstance(context)) {
                            try {
                                com.umeng.analytics.MobclickAgent.onEvent(context, "NOVEL_DETAIL_ENTER_REWARD_LIST", "" + ((NovelDetailActivity) context).contentType);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }
                    }
                });

                // The first slot takes item 0. Each slot uses its own border color on the round
                // avatar, with a 2 dp border converted to pixels.
                rewardItem1Layout.setVisibility(View.VISIBLE);
                RewardRankingItem rewardItem = novel.rewardRanking.items.get(0);
                com.prirenix.app000005.common.utils.ImageLoader.loadAvatar(rewardItem1Avatar,
                        rewardItem.avatarUrl, R.drawable.default_user_head_view);
                rewardItem1Avatar.setBorderColor(context.getResources().getColor(R.color.c_ffb726));
                rewardItem1Avatar.setBorderWidth(DensityUtils.dip2px(context, 2.0F));
                rewardItem1Name.setText(rewardItem.userName);
                // The amount fills the %d placeholder in Locale.CHINA; for example, an amount of
                // 120 yields the template with "120" in place of %d.
                rewardItem1Money.setText(String.format(Locale.CHINA, "打赏%d书豆", rewardItem.amount));
            }

            // The second slot is filled only when there are at least two items, and it shows item
            // 1 the same way with a different border color.
            if (novel.rewardRanking.items.size() > 1) {
                rewardItem2Layout.setVisibility(View.VISIBLE);
                RewardRankingItem rewardItem = novel.rewardRanking.items.get(1);
                com.prirenix.app000005.common.utils.ImageLoader.loadAvatar(rewardItem2Avatar,
                        rewardItem.avatarUrl, R.drawable.default_user_head_view);
                rewardItem2Avatar.setBorderColor(context.getResources().getColor(R.color.c_c0c0c0));
                rewardItem2Avatar.setBorderWidth(DensityUtils.dip2px(context, 2.0F));
                rewardItem2Name.setText(rewardItem.userName);
                rewardItem2Money.setText(String.format(Locale.CHINA, "打赏%d书豆", rewardItem.amount));
            }

            // The third slot needs at least three items and shows item 2. Items past index 2 are
            // not displayed.
            if (novel.rewardRanking.items.size() > 2) {
                rewardItem3Layout.setVisibility(View.VISIBLE);
                RewardRankingItem rewardItem = novel.rewardRanking.items.get(2);
                com.prirenix.app000005.common.utils.ImageLoader.loadAvatar(rewardItem3Avatar,
                        rewardItem.avatarUrl, R.drawable.default_user_head_view);
                rewardItem3Avatar.setBorderColor(context.getResources().getColor(R.color.c_e6a240));
                rewardItem3Avatar.setBorderWidth(DensityUtils.dip2px(context, 2.0F));
                rewardItem3Name.setText(rewardItem.userName);
                rewardItem3Money.setText(String.format(Locale.CHINA, "打赏%d书豆", rewardItem.amount));
            }
        }
    }
}
