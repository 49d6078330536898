/*
 * Shows up to three top entries of a novel's reward ranking. Each entry gets an avatar with a
 * rank-specific border color, a name and an amount with a fixed suffix. A tap on the row opens the
 * ranking's schema and, when the context is a NovelDetailActivity, logs an analytics event with
 * its content type. This code only makes the ranking views visible and never hides them, so slots
 * beyond the ranking's length keep the visibility set by the layout or by an earlier bind.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.RewardRanking.RewardRankingItem;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

class RewardHolder {
    LinearLayout rewardLayout;
    LinearLayout rewardItemsLayout;
    RelativeLayout rewardItem1Layout;
    CircleImageView avatar1;
    TextView name1;
    TextView money1;
    RelativeLayout rewardItem2Layout;
    CircleImageView avatar2;
    TextView name2;
    TextView money2;
    RelativeLayout rewardItem3Layout;
    CircleImageView avatar3;
    TextView name3;
    TextView money3;

    public RewardHolder(View convertView) {
        rewardLayout = (LinearLayout)convertView.findViewById(R.id.ll_reward);
        rewardItemsLayout = (LinearLayout)convertView.findViewById(R.id.ll_reward_item);
        rewardItem1Layout = (RelativeLayout) convertView.findViewById(R.id.rl_reward_item1);
        avatar1 = (CircleImageView)convertView.findViewById(R.id.reward_item_user_avatar_1);
        name1 = (TextView) convertView.findViewById(R.id.reward_item_user_name_1);
        money1 = (TextView) convertView.findViewById(R.id.reward_item_user_money_1);
        rewardItem2Layout = (RelativeLayout) convertView.findViewById(R.id.rl_reward_item2);
        avatar2 = (CircleImageView)convertView.findViewById(R.id.reward_item_user_avatar_2);
        name2 = (TextView) convertView.findViewById(R.id.reward_item_user_name_2);
        money2 = (TextView) convertView.findViewById(R.id.reward_item_user_money_2);
        rewardItem3Layout = (RelativeLayout) convertView.findViewById(R.id.rl_reward_item3);
        avatar3 = (CircleImageView)convertView.findViewById(R.id.reward_item_user_avatar_3);
        name3 = (TextView) convertView.findViewById(R.id.reward_item_user_name_3);
        money3 = (TextView) convertView.findViewById(R.id.reward_item_user_money_3);
    }

    public void bind(final Context context, final Novel novel) {
        if (novel != null) {
            // Only novel is null-checked; rewardRanking and its items must be non-null.
            if (novel.rewardRanking.items.size() > 0) {
                rewardLayout.setVisibility(View.VISIBLE);
                // The tap handler is set only when the ranking has at least one entry.
                rewardItemsLayout.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        SchemaRouter.openSchema(context, novel.rewardRanking.schema);
                        // Any exception from the cast or the analytics call is swallowed; the
                        // schema has already been opened by then.
                        try {
                            if (NovelDetailActivity.class.isInstance(context)) {
                                // Concatenating with "" turns the content type into a string event
                                // label.
                                MobclickAgent.onEvent(context, "NOVEL_DETAIL_ENTER_REWARD_LIST", "" +((NovelDetailActivity) context).contentType);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                rewardItem1Layout.setVisibility(View.VISIBLE);
                RewardRankingItem rewardRankingItem1 = novel.rewardRanking.items.get(0);
                ImageLoader.loadImage(avatar1, rewardRankingItem1.avatarUrl, R.drawable.default_user_head_view);
                // Each rank has its own border color resource: one for first, one for second, one
                // for third. The border width of 3 is passed as is.
                avatar1.setBorderColor(context.getResources().getColor(R.color.c_f16c15));
                avatar1.setBorderWidth(3);
                name1.setText(rewardRankingItem1.userName);
                // The format uses a fixed locale for %d, so an amount of 1500 becomes "1500书豆".
                money1.setText(String.format(Locale.CHINA, "%d书豆", rewardRankingItem1.amount));
            }
            // These checks are independent of each other. A ranking of 2 fills slots one and two,
            // and an empty ranking fills none and leaves rewardLayout as the layout sets it.
            if (novel.rewardRanking.items.size() > 1) {
                rewardItem2Layout.setVisibility(View.VISIBLE);
                RewardRankingItem rewardRankingItem2 = novel.rewardRanking.items.get(1);
                ImageLoader.loadImage(avatar2, rewardRankingItem2.avatarUrl, R.drawable.default_user_head_view);
                avatar2.setBorderColor(context.getResources().getColor(R.color.c_f89303));
                avatar2.setBorderWidth(3);
                name2.setText(rewardRankingItem2.userName);
                money2.setText(String.format(Locale.CHINA, "%d书豆", rewardRankingItem2.amount));
            }
            if (novel.rewardRanking.items.size() > 2) {
                rewardItem3Layout.setVisibility(View.VISIBLE);
                RewardRankingItem rewardRankingItem3 = novel.rewardRanking.items.get(2);
                ImageLoader.loadImage(avatar3, rewardRankingItem3.avatarUrl, R.drawable.default_user_head_view);
                avatar3.setBorderColor(context.getResources().getColor(R.color.c_ffc821));
                avatar3.setBorderWidth(3);
                name3.setText(rewardRankingItem3.userName);
                money3.setText(String.format(Locale.CHINA, "%d书豆", rewardRankingItem3.amount));
            }
        }
    }
}
