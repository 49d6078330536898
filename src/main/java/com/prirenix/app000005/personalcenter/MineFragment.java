package com.prirenix.app000005.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;

import com.prirenix.app000005.R;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.event.AccountObtainEvent;
import com.prirenix.app000005.account.bean.LoginEvent;
import com.prirenix.app000005.account.bean.LogoutEvent;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.ReadHistory;
import com.prirenix.app000005.common.bean.ReddotEvent;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NightModeChangeEvent;
import com.prirenix.app000005.common.utils.NightModeHelper;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   k = 1,
   mv = {1, 1, 10},
   bv = {1, 0, 2},
   d1 = "\0\u0097\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u001c\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\b*\u0001\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010Q\u001a\u00020R2\b\u0010S\u001a\u0004\u0018\u00010TH\u0016J$\u0010U\u001a\u00020P2\u0006\u0010V\u001a\u00020W2\b\u0010X\u001a\u0004\u0018\u00010Y2\b\u0010S\u001a\u0004\u0018\u00010TH\u0016J\b\u0010Z\u001a\u00020RH\u0016J\b\u0010[\u001a\u00020RH\u0016J\u000e\u0010\\\u001a\u00020R2\u0006\u0010]\u001a\u00020^J\u000e\u0010\\\u001a\u00020R2\u0006\u0010]\u001a\u00020_J\u000e\u0010\\\u001a\u00020R2\u0006\u0010]\u001a\u00020`J\u000e\u0010\\\u001a\u00020R2\u0006\u0010]\u001a\u00020aJ\u000e\u0010\\\u001a\u00020R2\u0006\u0010]\u001a\u00020bJ\u0010\u0010c\u001a\u00020R2\u0006\u0010d\u001a\u00020eH\u0016J\b\u0010f\u001a\u00020RH\u0016J\u001a\u0010g\u001a\u00020R2\u0006\u0010h\u001a\u00020P2\b\u0010S\u001a\u0004\u0018\u00010TH\u0016J\b\u0010i\u001a\u00020RH\u0016J\u0006\u0010j\u001a\u00020RJ\u0006\u0010k\u001a\u00020RJ\u0006\u0010l\u001a\u00020RR\u0010\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u0005R\u001c\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001c\u0010\f\u001a\u0004\u0018\u00010\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001c\u0010\u0012\u001a\u0004\u0018\u00010\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u000f\"\u0004\b\u0014\u0010\u0011R\u0010\u0010\u0015\u001a\u0004\u0018\u00010\u0016X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0017\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u001c\u0010\u001d\u001a\u0004\u0018\u00010\u001eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010 \"\u0004\b!\u0010\"R\u0010\u0010#\u001a\u0004\u0018\u00010\u001eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010$\u001a\u0004\u0018\u00010\u001eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010%\u001a\u0004\u0018\u00010\u001eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010 \"\u0004\b'\u0010\"R\u001c\u0010(\u001a\u0004\u0018\u00010)X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b*\u0010+\"\u0004\b,\u0010-R\u000e\u0010.\u001a\u00020/X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u00100\u001a\u0004\u0018\u000101X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u00102\u001a\u0004\u0018\u000103X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u00104\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b5\u0010\u001a\"\u0004\b6\u0010\u001cR\u001c\u00107\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b8\u0010\u001a\"\u0004\b9\u0010\u001cR\u001c\u0010:\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b;\u0010\u001a\"\u0004\b<\u0010\u001cR\u0010\u0010=\u001a\u0004\u0018\u00010\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010>\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b?\u0010\u001a\"\u0004\b@\u0010\u001cR\u0010\u0010A\u001a\u0004\u0018\u00010\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010B\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bC\u0010\u001a\"\u0004\bD\u0010\u001cR\u0010\u0010E\u001a\u0004\u0018\u00010\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010F\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bG\u0010\u001a\"\u0004\bH\u0010\u001cR\u001c\u0010I\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bJ\u0010\u001a\"\u0004\bK\u0010\u001cR\u001c\u0010L\u001a\u0004\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bM\u0010\u001a\"\u0004\bN\u0010\u001cR\u0010\u0010O\u001a\u0004\u0018\u00010PX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006m",
   d2 = {"Lcom/prirenix/app000005/personalcenter/MineFragment;", "Lcom/prirenix/app000005/common/uibase/BaseFragment;", "()V", "handler", "com/prirenix/app000005/personalcenter/MineFragment$handler$1", "Lcom/prirenix/app000005/personalcenter/MineFragment$handler$1;", "ivAvatar", "Lcom/prirenix/app000005/common/widget/roundedimageview/CircleImageView;", "getIvAvatar", "()Lcom/prirenix/app000005/common/widget/roundedimageview/CircleImageView;", "setIvAvatar", "(Lcom/prirenix/app000005/common/widget/roundedimageview/CircleImageView;)V", "ivExpired", "Landroid/widget/ImageView;", "getIvExpired", "()Landroid/widget/ImageView;", "setIvExpired", "(Landroid/widget/ImageView;)V", "ivPayStatus", "getIvPayStatus", "setIvPayStatus", "ll_type", "Landroid/widget/LinearLayout;", "mineBanlanceText", "Landroid/widget/TextView;", "getMineBanlanceText", "()Landroid/widget/TextView;", "setMineBanlanceText", "(Landroid/widget/TextView;)V", "rlAuthor", "Landroid/widget/RelativeLayout;", "getRlAuthor", "()Landroid/widget/RelativeLayout;", "setRlAuthor", "(Landroid/widget/RelativeLayout;)V", "rlShare", "rlWallet", "rl_system_bind", "getRl_system_bind", "setRl_system_bind", "switch", "Landroid/widget/Switch;", "getSwitch", "()Landroid/widget/Switch;", "setSwitch", "(Landroid/widget/Switch;)V", "time", "", "timer", "Ljava/util/Timer;", "timerTask", "Ljava/util/TimerTask;", "tvBond", "getTvBond", "setTvBond", "tvMineHeaderShareText", "getTvMineHeaderShareText", "setTvMineHeaderShareText", "tvName", "getTvName", "setTvName", "tvShareIncome", "tvVip", "getTvVip", "setTvVip", "tvWalletRed", "tv_feed_back_red", "getTv_feed_back_red", "setTv_feed_back_red", "tv_level", "tv_mine_header_bindphone_info", "getTv_mine_header_bindphone_info", "setTv_mine_header_bindphone_info", "tv_share_red", "getTv_share_red", "setTv_share_red", "tv_system_message_red", "getTv_system_message_red", "setTv_system_message_red", "v_split", "Landroid/view/View;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onDestroy", "onDestroyView", "onEventMainThread", "event", "Lcom/prirenix/app000005/account/bean/AccountObtainEvent;", "Lcom/prirenix/app000005/account/bean/LoginEvent;", "Lcom/prirenix/app000005/account/bean/LogoutEvent;", "Lcom/prirenix/app000005/common/bean/ReddotEvent;", "Lcom/prirenix/app000005/common/utils/NightModeChangeEvent;", "onHiddenChanged", "hidden", "", "onResume", "onViewCreated", "view", "setTime", "updateRedPoint", "updateUI", "updateUserUI", "app_mianfeiRelease"}
)
public final class MineFragment extends BaseFragment {
   @Nullable
   private CircleImageView ivAvatar;
   @Nullable
   private TextView tvName;
   @Nullable
   private TextView tvMineHeaderShareText;
   @Nullable
   private TextView tvVip;
   @Nullable
   private ImageView ivPayStatus;
   @Nullable
   private RelativeLayout rlSystemBind;
   @Nullable
   private TextView tvMineHeaderBindphoneInfo;
   @Nullable
   private TextView tvSystemMessageRed;
   @Nullable
   private TextView tvFeedBackRed;
   @Nullable
   private TextView tvShareRed;
   @Nullable
   private TextView mineBanlanceText;
   @Nullable
   private TextView tvBond;
   @Nullable
   private RelativeLayout rlAuthor;
   @Nullable
   private Switch switchNightMode;
   @Nullable
   private ImageView ivExpired;
   private TextView tvLevel;
   private View vSplit;
   private LinearLayout llType;
   private RelativeLayout rlShare;
   private TextView tvShareIncome;
   private Timer timer;
   private TimerTask timerTask;
   private int time;
   private RelativeLayout rlWallet;
   private TextView tvWalletRed;
   // Refreshes the income text on the main thread whenever the timer ticks
   private Handler handler = new Handler() {
      @Override
      public void handleMessage(@Nullable Message msg) {
         super.handleMessage(msg);
         MineFragment.this.setTime();
      }
   };

   public static final int getTime(MineFragment fragment) {
      return fragment.time;
   }

   public static final void setTime(MineFragment fragment, int time) {
      fragment.time = time;
   }

   public static final void setTvWalletRed(MineFragment fragment, @Nullable TextView tvWalletRed) {
      fragment.tvWalletRed = tvWalletRed;
   }

   public static final void setHandler(MineFragment fragment, @NotNull Handler handler) {
      fragment.handler = handler;
   }

   @NotNull
   public static final Handler getHandler(MineFragment fragment) {
      return fragment.handler;
   }

   @Nullable
   public static final TextView getTvWalletRed(MineFragment fragment) {
      return fragment.tvWalletRed;
   }

   @Nullable
   public final CircleImageView getIvAvatar() {
      return this.ivAvatar;
   }

   public final void setIvAvatar(@Nullable CircleImageView ivAvatar) {
      this.ivAvatar = ivAvatar;
   }

   public final void setTvName(@Nullable TextView tvName) {
      this.tvName = tvName;
   }

   @Nullable
   public final TextView getTvName() {
      return this.tvName;
   }

   public final void setTvMineHeaderShareText(@Nullable TextView tvMineHeaderShareText) {
      this.tvMineHeaderShareText = tvMineHeaderShareText;
   }

   @Nullable
   public final TextView getTvMineHeaderShareText() {
      return this.tvMineHeaderShareText;
   }

   public final void setTvVip(@Nullable TextView tvVip) {
      this.tvVip = tvVip;
   }

   @Nullable
   public final TextView getTvVip() {
      return this.tvVip;
   }

   public final void setIvPayStatus(@Nullable ImageView ivPayStatus) {
      this.ivPayStatus = ivPayStatus;
   }

   @Nullable
   public final ImageView getIvPayStatus() {
      return this.ivPayStatus;
   }

   public final void setRlSystemBind(@Nullable RelativeLayout rlSystemBind) {
      this.rlSystemBind = rlSystemBind;
   }

   @Nullable
   public final RelativeLayout getRlSystemBind() {
      return this.rlSystemBind;
   }

   public final void setTvMineHeaderBindphoneInfo(@Nullable TextView tvMineHeaderBindphoneInfo) {
      this.tvMineHeaderBindphoneInfo = tvMineHeaderBindphoneInfo;
   }

   @Nullable
   public final TextView getTvMineHeaderBindphoneInfo() {
      return this.tvMineHeaderBindphoneInfo;
   }

   public final void setTvSystemMessageRed(@Nullable TextView tvSystemMessageRed) {
      this.tvSystemMessageRed = tvSystemMessageRed;
   }

   @Nullable
   public final TextView getTvSystemMessageRed() {
      return this.tvSystemMessageRed;
   }

   public final void setTvFeedBackRed(@Nullable TextView tvFeedBackRed) {
      this.tvFeedBackRed = tvFeedBackRed;
   }

   @Nullable
   public final TextView getTvFeedBackRed() {
      return this.tvFeedBackRed;
   }

   public final void setTvShareRed(@Nullable TextView tvShareRed) {
      this.tvShareRed = tvShareRed;
   }

   @Nullable
   public final TextView getTvShareRed() {
      return this.tvShareRed;
   }

   public final void setMineBanlanceText(@Nullable TextView mineBanlanceText) {
      this.mineBanlanceText = mineBanlanceText;
   }

   @Nullable
   public final TextView getMineBanlanceText() {
      return this.mineBanlanceText;
   }

   public final void setTvBond(@Nullable TextView tvBond) {
      this.tvBond = tvBond;
   }

   @Nullable
   public final TextView getTvBond() {
      return this.tvBond;
   }

   public final void setRlAuthor(@Nullable RelativeLayout rlAuthor) {
      this.rlAuthor = rlAuthor;
   }

   @Nullable
   public final RelativeLayout getRlAuthor() {
      return this.rlAuthor;
   }

   public final void setSwitch(@Nullable Switch switchNightMode) {
      this.switchNightMode = switchNightMode;
   }

   @Nullable
   public final Switch getSwitch() {
      return this.switchNightMode;
   }

   public final void setIvExpired(@Nullable ImageView ivExpired) {
      this.ivExpired = ivExpired;
   }

   @Nullable
   public final ImageView getIvExpired() {
      return this.ivExpired;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.timerTask = (TimerTask)(new TimerTask() {
         @Override
         public void run() {
            MineFragment fragment = MineFragment.this;
            MineFragment.setTime(fragment, MineFragment.getTime(fragment) + 1);
            MineFragment.getHandler(MineFragment.this).sendMessage(new Message());
         }
      });
      this.timer = new Timer();
      Timer timer = this.timer;
      if(timer == null) {
         Intrinsics.throwNpe();
      }

      timer.schedule(this.timerTask, 0L, 3000L);
   }

   @Override
   @NotNull
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      View rootview = inflater.inflate(R.layout.fragment_mine, null);
      this.tvName = (TextView)rootview.findViewById(R.id.tv_mine_name);
      this.ivAvatar = (CircleImageView)rootview.findViewById(R.id.iv_admin);
      this.tvVip = (TextView)rootview.findViewById(R.id.tv_mine_vip);
      this.tvMineHeaderShareText = (TextView)rootview.findViewById(R.id.tv_mine_header_share_text);
      this.ivPayStatus = (ImageView)rootview.findViewById(R.id.iv_mine_pay);
      this.rlSystemBind = (RelativeLayout)rootview.findViewById(R.id.rl_mine_header_bindphone);
      this.tvMineHeaderBindphoneInfo = (TextView)rootview.findViewById(R.id.tv_mine_header_bindphone_info);
      this.tvSystemMessageRed = (TextView)rootview.findViewById(R.id.tv_mine_header_feedback_system);
      this.tvFeedBackRed = (TextView)rootview.findViewById(R.id.tv_mine_header_feedback_count);
      this.tvShareRed = (TextView)rootview.findViewById(R.id.tv_mine_header_share_red);
      this.mineBanlanceText = (TextView)rootview.findViewById(R.id.tv_mine_account_banlance);
      this.tvBond = (TextView)rootview.findViewById(R.id.tv_bond);
      this.tvLevel = (TextView)rootview.findViewById(R.id.tv_level);
      this.vSplit = rootview.findViewById(R.id.v_split);
      this.llType = (LinearLayout)rootview.findViewById(R.id.ll_type);
      this.rlShare = (RelativeLayout)rootview.findViewById(R.id.rl_mine_header_share);
      this.tvShareIncome = (TextView)rootview.findViewById(R.id.tv_mine_wallet_share);
      this.rlAuthor = (RelativeLayout)rootview.findViewById(R.id.rl_mine_header_author);
      this.switchNightMode = (Switch)rootview.findViewById(R.id.switch_night_mode);
      this.rlWallet = (RelativeLayout)rootview.findViewById(R.id.rl_mine_header_wallet);
      this.tvWalletRed = (TextView)rootview.findViewById(R.id.tv_mine_header_wallet_red);
      this.ivExpired = (ImageView)rootview.findViewById(R.id.iv_expired);
      Switch nightSwitch = this.switchNightMode;
      if(nightSwitch == null) {
         Intrinsics.throwNpe();
      }

      nightSwitch.setChecked(NightModeHelper.isNightMode());
      nightSwitch = this.switchNightMode;
      if(nightSwitch == null) {
         Intrinsics.throwNpe();
      }

      nightSwitch.setOnCheckedChangeListener(NightModeSwitchListener.INSTANCE);
      RelativeLayout layout = this.rlShare;
      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            AccountManager accountManager = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
            if(accountManager.isLoggedIn()) {
               ReadHistory.INSTANCE.markRead(ReadHistory.UserKeys.shareKey());
               TextView redPoint = MineFragment.this.getTvShareRed();
               if(redPoint == null) {
                  Intrinsics.throwNpe();
               }

               redPoint.setVisibility(8);
               Intent intent = new Intent(MineFragment.this.getContext(), ShareIncomeActivity.class);
               MineFragment.this.startActivity(intent);
            } else {
               AccountManager.getInstance().openLogin(MineFragment.this.getContext());
            }

         }
      }));
      layout = this.rlWallet;
      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            AccountManager accountManager = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
            if(accountManager.isLoggedIn()) {
               MobclickAgent.onEvent(MineFragment.this.getContext(), "MINE_WALLET");
               TextView redPoint = MineFragment.getTvWalletRed(MineFragment.this);
               if(redPoint == null) {
                  Intrinsics.throwNpe();
               }

               redPoint.setVisibility(8);
               ReadHistory.INSTANCE.markRead(ReadHistory.UserKeys.walletKey());
               Intent intent = new Intent(MineFragment.this.getContext(), ShareGetMoneyActivity.class);
               MineFragment.this.startActivity(intent);
            } else {
               AccountManager.getInstance().openLogin(MineFragment.this.getContext());
            }

         }
      }));
      layout = this.rlAuthor;
      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            Intent intent = WebshellActivity.createIntent(MineFragment.this.getContext(), "https://portal.example/attention/writer");
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            intent.setFlags(268435456);
            Context context = MineFragment.this.getContext();
            if(context == null) {
               Intrinsics.throwNpe();
            }

            context.startActivity(intent);
         }
      }));
      layout = this.rlSystemBind;
      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            Intent intent = new Intent(MineFragment.this.getContext(), BindPhoneActivity.class);
            MineFragment.this.startActivity(intent);
         }
      }));
      View item = rootview.findViewById(R.id.rl_mine_header);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            Intent intent = new Intent(MineFragment.this.getContext(), PersonalActivity.class);
            intent.putExtra("personal_id", "");
            MineFragment.this.startActivity(intent);
         }
      }));
      item = rootview.findViewById(R.id.rl_mine_header_system);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            ReadHistory.INSTANCE.markRead(ReadHistory.SystemKeys.systemMessageKey());
            TextView redPoint = MineFragment.this.getTvSystemMessageRed();
            if(redPoint == null) {
               Intrinsics.throwNpe();
            }

            redPoint.setVisibility(8);
            Intent intent = new Intent(MineFragment.this.getContext(), SystemMessageActivity.class);
            MineFragment.this.startActivity(intent);
            MobclickAgent.onEvent((Context)MineFragment.this.getActivity(), "MINE_SYS_MSG_ENTER");
         }
      }));
      item = rootview.findViewById(R.id.btn_mine_login);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            AccountManager.getInstance().openLogin((Context)MineFragment.this.getActivity());
         }
      }));
      item = rootview.findViewById(R.id.tv_mine_header_go_pay);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            AccountManager accountManager = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
            if(accountManager.isLoggedIn()) {
               AccountManager.getInstance().openRecharge((Context)MineFragment.this.getActivity(), new Pair[0]);
            } else {
               AccountManager.getInstance().openLogin((Context)MineFragment.this.getActivity());
            }

            MobclickAgent.onEvent((Context)MineFragment.this.getActivity(), "MINE_FRAG_RECHARGE");
         }
      }));
      item = rootview.findViewById(R.id.rl_mine_header_account);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            AccountManager accountManager = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
            if(accountManager.isLoggedIn()) {
               ActivityUtils.startActivity((Activity)MineFragment.this.getActivity(), MineAccountActivity.class);
            } else {
               AccountManager.getInstance().openLogin((Context)MineFragment.this.getActivity());
            }

         }
      }));
      item = rootview.findViewById(R.id.rl_mine_header_feedback);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            ReadHistory.INSTANCE.markRead(ReadHistory.UserKeys.feedbackKey());
            TextView redPoint = MineFragment.this.getTvFeedBackRed();
            if(redPoint == null) {
               Intrinsics.throwNpe();
            }

            redPoint.setVisibility(8);
            ActivityUtils.startActivity((Activity)MineFragment.this.getActivity(), TalkActivity.class);
         }
      }));
      item = rootview.findViewById(R.id.rl_mine_header_help);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            FragmentActivity activity = MineFragment.this.getActivity();
            if(activity == null) {
               Intrinsics.throwNpe();
            }

            activity.startActivity(WebshellActivity.createIntent((Context)MineFragment.this.getActivity(), AppConstants.HELP_URL));
         }
      }));
      item = rootview.findViewById(R.id.rl_mine_header_setting);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            ActivityUtils.startActivity((Activity)MineFragment.this.getActivity(), SettingActivity.class);
         }
      }));
      item = rootview.findViewById(R.id.tv_shudou_hint);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            FragmentActivity activity = MineFragment.this.getActivity();
            if(activity == null) {
               Intrinsics.throwNpe();
            }

            activity.startActivity(WebshellActivity.createIntent((Context)MineFragment.this.getActivity(), AppConstants.SHUDOU_HINT_URL));
         }
      }));
      item = rootview.findViewById(R.id.rl_dou);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("pos", 0);
            ActivityUtils.startActivity((Activity)MineFragment.this.getActivity(), MineAccountFinancialRecordActivity.class, bundle);
         }
      }));
      item = rootview.findViewById(R.id.rl_quan);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener((View.OnClickListener)(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("pos", 1);
            ActivityUtils.startActivity((Activity)MineFragment.this.getActivity(), MineAccountFinancialRecordActivity.class, bundle);
         }
      }));
      // The share entry is hidden either way; only the share text depends on the config
      if(FunctionConfig.getInstance().isShareEnabled()) {
         layout = this.rlShare;
         if(layout == null) {
            Intrinsics.throwNpe();
         }

         layout.setVisibility(8);
         TextView shareText = this.tvMineHeaderShareText;
         if(shareText == null) {
            Intrinsics.throwNpe();
         }

         FunctionConfig config = FunctionConfig.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(config, "FunctionConfig.getInstance()");
         shareText.setText((CharSequence)config.getShareText());
      } else {
         layout = this.rlShare;
         if(layout == null) {
            Intrinsics.throwNpe();
         }

         layout.setVisibility(8);
      }

      Intrinsics.checkExpressionValueIsNotNull(rootview, "rootview");
      return rootview;
   }

   // Alternates between total and today's earnings on every timer tick
   public void setTime() {
      AccountManager accountManager = AccountManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
      UserInfo userData = accountManager.getUserInfo();
      if(this.time % 2 == 0) {
         TextView incomeText = this.tvShareIncome;
         if(incomeText == null) {
            Intrinsics.throwNpe();
         }

         incomeText.setText((CharSequence)("总收益:" + userData.total_earnings + userData.earnings_unit));
      } else {
         if(!TextUtils.isEmpty((CharSequence)userData.today_earnings)) {
            String todayEarnings = userData.today_earnings;
            Intrinsics.checkExpressionValueIsNotNull(todayEarnings, "userData.today_earnings");
            if(0.0D != Double.parseDouble(todayEarnings)) {
               TextView incomeText = this.tvShareIncome;
               if(incomeText == null) {
                  Intrinsics.throwNpe();
               }

               incomeText.setText((CharSequence)("今日收益:" + userData.today_earnings + userData.earnings_unit));
               return;
            }
         }

         TextView incomeText = this.tvShareIncome;
         if(incomeText == null) {
            Intrinsics.throwNpe();
         }

         incomeText.setText((CharSequence)("总收益:" + userData.total_earnings + userData.earnings_unit));
      }

   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      if(!hidden) {
         this.updateUI();
         AccountManager.getInstance().refreshUserInfo();
      }

   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.updateUI();
      AccountManager.getInstance().refreshUserInfo();
      EventBus.getDefault().register(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      if(this.isVisible()) {
         this.updateUI();
         AccountManager.getInstance().refreshUserInfo();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      TimerTask task = this.timerTask;
      if(task == null) {
         Intrinsics.throwNpe();
      }

      task.cancel();
      Timer timer = this.timer;
      if(timer == null) {
         Intrinsics.throwNpe();
      }

      timer.cancel();
   }

   public final void updateRedPoint() {
      TextView redPoint;
      if(ReadHistory.INSTANCE.hasUnread(ReadHistory.SystemKeys.systemMessageKey())) {
         redPoint = this.tvSystemMessageRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(0);
      } else {
         redPoint = this.tvSystemMessageRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(8);
      }

      if(ReadHistory.INSTANCE.hasUnread(ReadHistory.UserKeys.feedbackKey())) {
         redPoint = this.tvFeedBackRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(0);
      } else {
         redPoint = this.tvFeedBackRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(8);
      }

      if(ReadHistory.INSTANCE.hasUnread(ReadHistory.UserKeys.shareKey())) {
         redPoint = this.tvShareRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(0);
      } else {
         redPoint = this.tvShareRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(8);
      }

      if(ReadHistory.INSTANCE.hasUnread(ReadHistory.UserKeys.walletKey())) {
         redPoint = this.tvWalletRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(0);
      } else {
         redPoint = this.tvWalletRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(8);
      }

   }

   public final void updateUserUI() {
      AccountManager accountManager;
      TextView nameText = this.tvName;
      if(nameText != null) {
         accountManager = AccountManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
         nameText.setText((CharSequence)accountManager.getUserInfo().nickname);
      }

      ImageView avatarView = (ImageView)this.ivAvatar;
      accountManager = AccountManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
      ImageLoader.load(avatarView, accountManager.getUserInfo().avatar, R.drawable.default_user_head_view);
      TextView balanceText = this.mineBanlanceText;
      if(balanceText != null) {
         accountManager = AccountManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
         balanceText.setText((CharSequence)String.valueOf(accountManager.getUserInfo().balance));
      }

      TextView bondText = this.tvBond;
      if(bondText != null) {
         accountManager = AccountManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
         bondText.setText((CharSequence)String.valueOf(accountManager.getUserInfo().bond));
      }

      accountManager = AccountManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
      CircleImageView avatar;
      TextView vipText;
      if(accountManager.getUserInfo().vip_level > 0) {
         vipText = this.tvVip;
         if(vipText != null) {
            accountManager = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
            vipText.setText((CharSequence)("VIP" + accountManager.getUserInfo().vip_level));
         }

         vipText = this.tvVip;
         if(vipText != null) {
            vipText.setVisibility(0);
         }

         avatar = this.ivAvatar;
         if(avatar != null) {
            avatar.setBorderColor(this.getResources().getColor(R.color.c_ffc821));
         }

         avatar = this.ivAvatar;
         if(avatar != null) {
            avatar.setBorderWidth(3);
         }
      } else {
         vipText = this.tvVip;
         if(vipText != null) {
            vipText.setVisibility(8);
         }

         avatar = this.ivAvatar;
         if(avatar != null) {
            avatar.setBorderWidth(0);
         }
      }

      accountManager = AccountManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
      RelativeLayout bindLayout;
      if(accountManager.getUserInfo().bind_phone > 0) {
         bindLayout = this.rlSystemBind;
         if(bindLayout == null) {
            Intrinsics.throwNpe();
         }

         bindLayout.setVisibility(8);
         TextView bindInfo = this.tvMineHeaderBindphoneInfo;
         if(bindInfo != null) {
            FunctionConfig config = FunctionConfig.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(config, "FunctionConfig.getInstance()");
            bindInfo.setText((CharSequence)config.getBindPhoneText());
         }
      } else {
         bindLayout = this.rlSystemBind;
         if(bindLayout == null) {
            Intrinsics.throwNpe();
         }

         bindLayout.setVisibility(0);
      }

      boolean shouldShowUserLevel = false;
      final Ref.ObjectRef<UserInfo> userRef = new Ref.ObjectRef<>();
      accountManager = AccountManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
      userRef.element = accountManager.getUserInfo();
      boolean shouldShowUserType;
      ImageView payStatus;
      if(userRef.element.hide_pay_type > 0) {
         shouldShowUserType = false;
      } else if(userRef.element.month_vip > 0) {
         shouldShowUserType = true;
         payStatus = this.ivPayStatus;
         if(payStatus != null) {
            payStatus.setImageResource(R.drawable.icon_mine_pay_month);
         }
      } else if(userRef.element.quarter_vip > 0) {
         shouldShowUserType = true;
         payStatus = this.ivPayStatus;
         if(payStatus != null) {
            payStatus.setImageResource(R.drawable.icon_mine_pay_quarter);
         }
      } else if(userRef.element.year_vip > 0) {
         shouldShowUserType = true;
         payStatus = this.ivPayStatus;
         if(payStatus != null) {
            payStatus.setImageResource(R.drawable.icon_mine_pay_year);
         }
      } else if(userRef.element.changdu_vip > 0) {
         shouldShowUserType = true;
         payStatus = this.ivPayStatus;
         if(payStatus != null) {
            payStatus.setImageResource(R.drawable.icon_changdu);
         }
      } else {
         shouldShowUserType = false;
      }

      TextView levelText;
      if(userRef.element.user_level > 0) {
         shouldShowUserLevel = true;
         levelText = this.tvLevel;
         if(levelText != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Object[] formatArgs = new Object[]{userRef.element.user_level};
            String levelLabel = String.format("用户等级:  Lv.%d", Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(levelLabel, "java.lang.String.format(format, *args)");
            levelText.setText((CharSequence)levelLabel);
         }
      }

      View split;
      if(shouldShowUserLevel && shouldShowUserType) {
         split = this.vSplit;
         if(split != null) {
            split.setVisibility(0);
         }
      } else {
         split = this.vSplit;
         if(split != null) {
            split.setVisibility(8);
         }
      }

      if(shouldShowUserLevel) {
         levelText = this.tvLevel;
         if(levelText != null) {
            levelText.setVisibility(0);
         }
      } else {
         levelText = this.tvLevel;
         if(levelText != null) {
            levelText.setVisibility(8);
         }
      }

      LinearLayout typeLayout;
      if(shouldShowUserType) {
         typeLayout = this.llType;
         if(typeLayout != null) {
            typeLayout.setVisibility(0);
         }
      } else {
         typeLayout = this.llType;
         if(typeLayout != null) {
            typeLayout.setVisibility(8);
         }
      }

      ImageView expiredView;
      if(userRef.element.expired == 1) {
         expiredView = this.ivExpired;
         if(expiredView == null) {
            Intrinsics.throwNpe();
         }

         expiredView.setVisibility(0);
         expiredView = this.ivExpired;
         if(expiredView == null) {
            Intrinsics.throwNpe();
         }

         expiredView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               SchemaRouter.openSchema(MineFragment.this.getContext(), userRef.element.expired_schema);
            }
         }));
      } else {
         expiredView = this.ivExpired;
         if(expiredView == null) {
            Intrinsics.throwNpe();
         }

         expiredView.setVisibility(8);
      }

   }

   public final void updateUI() {
      AccountManager accountManager = AccountManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
      View root;
      View child;
      TextView incomeText;
      if(accountManager.isLoggedIn()) {
         root = this.getView();
         if(root != null) {
            child = root.findViewById(R.id.rl_mine_loged);
            if(child != null) {
               child.setVisibility(0);
            }
         }

         root = this.getView();
         if(root != null) {
            child = root.findViewById(R.id.rl_mine_login);
            if(child != null) {
               child.setVisibility(8);
            }
         }

         this.updateUserUI();
         incomeText = this.tvShareIncome;
         if(incomeText == null) {
            Intrinsics.throwNpe();
         }

         incomeText.setVisibility(0);
      } else {
         root = this.getView();
         if(root != null) {
            child = root.findViewById(R.id.rl_mine_loged);
            if(child != null) {
               child.setVisibility(8);
            }
         }

         root = this.getView();
         if(root != null) {
            child = root.findViewById(R.id.rl_mine_login);
            if(child != null) {
               child.setVisibility(0);
            }
         }

         RelativeLayout bindLayout = this.rlSystemBind;
         if(bindLayout == null) {
            Intrinsics.throwNpe();
         }

         bindLayout.setVisibility(8);
         // The 书豆 and 书券 row sits outside rl_mine_loged, so its counts go back to 0 here.
         this.mineBanlanceText.setText((CharSequence)"0");
         this.tvBond.setText((CharSequence)"0");
         incomeText = this.tvShareIncome;
         if(incomeText == null) {
            Intrinsics.throwNpe();
         }

         incomeText.setVisibility(8);
      }

      TextView shareText = this.tvMineHeaderShareText;
      if(shareText == null) {
         Intrinsics.throwNpe();
      }

      FunctionConfig config = FunctionConfig.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(config, "FunctionConfig.getInstance()");
      shareText.setText((CharSequence)config.getShareText());
      this.updateRedPoint();
   }

   public final void onEventMainThread(@NotNull LoginEvent event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      this.updateUI();
   }

   public final void onEventMainThread(@NotNull LogoutEvent event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      this.updateUI();
   }

   public final void onEventMainThread(@NotNull AccountObtainEvent event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      this.updateUserUI();
   }

   public final void onEventMainThread(@NotNull ReddotEvent event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      this.updateRedPoint();
   }

   public final void onEventMainThread(@NotNull NightModeChangeEvent event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      Switch nightSwitch = this.switchNightMode;
      if(nightSwitch == null) {
         Intrinsics.throwNpe();
      }

      nightSwitch.setChecked(event.nightMode);
   }
}
