package com.prirenix.app000005.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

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

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
         MineFragment.this.showShareIncome();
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
      this.timerTask = new TimerTask() {
         @Override
         public void run() {
            MineFragment fragment = MineFragment.this;
            MineFragment.setTime(fragment, MineFragment.getTime(fragment) + 1);
            MineFragment.getHandler(MineFragment.this).sendMessage(new Message());
         }
      };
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
      View rootview = inflater.inflate(R.layout.fragment_mine, null);
      this.tvName = rootview.findViewById(R.id.tv_mine_name);
      this.ivAvatar = rootview.findViewById(R.id.iv_admin);
      this.tvVip = rootview.findViewById(R.id.tv_mine_vip);
      this.tvMineHeaderShareText = rootview.findViewById(R.id.tv_mine_header_share_text);
      this.ivPayStatus = rootview.findViewById(R.id.iv_mine_pay);
      this.rlSystemBind = rootview.findViewById(R.id.rl_mine_header_bindphone);
      this.tvMineHeaderBindphoneInfo = rootview.findViewById(R.id.tv_mine_header_bindphone_info);
      this.tvSystemMessageRed = rootview.findViewById(R.id.tv_mine_header_feedback_system);
      this.tvFeedBackRed = rootview.findViewById(R.id.tv_mine_header_feedback_count);
      this.tvShareRed = rootview.findViewById(R.id.tv_mine_header_share_red);
      this.mineBanlanceText = rootview.findViewById(R.id.tv_mine_account_banlance);
      this.tvBond = rootview.findViewById(R.id.tv_bond);
      this.tvLevel = rootview.findViewById(R.id.tv_level);
      this.vSplit = rootview.findViewById(R.id.v_split);
      this.llType = rootview.findViewById(R.id.ll_type);
      this.rlShare = rootview.findViewById(R.id.rl_mine_header_share);
      this.tvShareIncome = rootview.findViewById(R.id.tv_mine_wallet_share);
      this.rlAuthor = rootview.findViewById(R.id.rl_mine_header_author);
      this.switchNightMode = rootview.findViewById(R.id.switch_night_mode);
      this.rlWallet = rootview.findViewById(R.id.rl_mine_header_wallet);
      this.tvWalletRed = rootview.findViewById(R.id.tv_mine_header_wallet_red);
      this.ivExpired = rootview.findViewById(R.id.iv_expired);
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

      layout.setOnClickListener(new View.OnClickListener() {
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

               redPoint.setVisibility(View.GONE);
               Intent intent = new Intent(MineFragment.this.getContext(), ShareIncomeActivity.class);
               MineFragment.this.startActivity(intent);
            } else {
               AccountManager.getInstance().openLogin(MineFragment.this.getContext());
            }

         }
      });
      layout = this.rlWallet;
      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(new OnNoRepeatClickListener() {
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

               redPoint.setVisibility(View.GONE);
               ReadHistory.INSTANCE.markRead(ReadHistory.UserKeys.walletKey());
               Intent intent = new Intent(MineFragment.this.getContext(), ShareGetMoneyActivity.class);
               MineFragment.this.startActivity(intent);
            } else {
               AccountManager.getInstance().openLogin(MineFragment.this.getContext());
            }

         }
      });
      layout = this.rlAuthor;
      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            Intent intent = WebshellActivity.createIntent(MineFragment.this.getContext(), "https://portal.example/attention/writer");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = MineFragment.this.getContext();
            if(context == null) {
               Intrinsics.throwNpe();
            }

            context.startActivity(intent);
         }
      });
      layout = this.rlSystemBind;
      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            Intent intent = new Intent(MineFragment.this.getContext(), BindPhoneActivity.class);
            MineFragment.this.startActivity(intent);
         }
      });
      View item = rootview.findViewById(R.id.rl_mine_header);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            Intent intent = new Intent(MineFragment.this.getContext(), PersonalActivity.class);
            intent.putExtra("personal_id", "");
            MineFragment.this.startActivity(intent);
         }
      });
      item = rootview.findViewById(R.id.rl_mine_header_system);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            ReadHistory.INSTANCE.markRead(ReadHistory.SystemKeys.systemMessageKey());
            TextView redPoint = MineFragment.this.getTvSystemMessageRed();
            if(redPoint == null) {
               Intrinsics.throwNpe();
            }

            redPoint.setVisibility(View.GONE);
            Intent intent = new Intent(MineFragment.this.getContext(), SystemMessageActivity.class);
            MineFragment.this.startActivity(intent);
            MobclickAgent.onEvent(MineFragment.this.getActivity(), "MINE_SYS_MSG_ENTER");
         }
      });
      item = rootview.findViewById(R.id.btn_mine_login);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            AccountManager.getInstance().openLogin(MineFragment.this.getActivity());
         }
      });
      item = rootview.findViewById(R.id.tv_mine_header_go_pay);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            AccountManager accountManager = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
            if(accountManager.isLoggedIn()) {
               AccountManager.getInstance().openRecharge(MineFragment.this.getActivity());
            } else {
               AccountManager.getInstance().openLogin(MineFragment.this.getActivity());
            }

            MobclickAgent.onEvent(MineFragment.this.getActivity(), "MINE_FRAG_RECHARGE");
         }
      });
      item = rootview.findViewById(R.id.rl_mine_header_account);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            AccountManager accountManager = AccountManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
            if(accountManager.isLoggedIn()) {
               ActivityUtils.startActivity(MineFragment.this.getActivity(), MineAccountActivity.class);
            } else {
               AccountManager.getInstance().openLogin(MineFragment.this.getActivity());
            }

         }
      });
      item = rootview.findViewById(R.id.rl_mine_header_feedback);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            ReadHistory.INSTANCE.markRead(ReadHistory.UserKeys.feedbackKey());
            TextView redPoint = MineFragment.this.getTvFeedBackRed();
            if(redPoint == null) {
               Intrinsics.throwNpe();
            }

            redPoint.setVisibility(View.GONE);
            ActivityUtils.startActivity(MineFragment.this.getActivity(), TalkActivity.class);
         }
      });
      item = rootview.findViewById(R.id.rl_mine_header_help);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            FragmentActivity activity = MineFragment.this.getActivity();
            if(activity == null) {
               Intrinsics.throwNpe();
            }

            activity.startActivity(WebshellActivity.createIntent(MineFragment.this.getActivity(), AppConstants.HELP_URL));
         }
      });
      item = rootview.findViewById(R.id.rl_mine_header_setting);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            ActivityUtils.startActivity(MineFragment.this.getActivity(), SettingActivity.class);
         }
      });
      item = rootview.findViewById(R.id.tv_shudou_hint);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            FragmentActivity activity = MineFragment.this.getActivity();
            if(activity == null) {
               Intrinsics.throwNpe();
            }

            activity.startActivity(WebshellActivity.createIntent(MineFragment.this.getActivity(), AppConstants.SHUDOU_HINT_URL));
         }
      });
      item = rootview.findViewById(R.id.rl_dou);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("pos", 0);
            ActivityUtils.startActivity(MineFragment.this.getActivity(), MineAccountFinancialRecordActivity.class, bundle);
         }
      });
      item = rootview.findViewById(R.id.rl_quan);
      if(item == null) {
         Intrinsics.throwNpe();
      }

      item.setOnClickListener(new OnNoRepeatClickListener() {
         @Override
         public void onNoRepeatClick(@Nullable View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("pos", 1);
            ActivityUtils.startActivity(MineFragment.this.getActivity(), MineAccountFinancialRecordActivity.class, bundle);
         }
      });
      // The share entry is hidden either way; only the share text depends on the config
      if(FunctionConfig.getInstance().isShareEnabled()) {
         layout = this.rlShare;
         if(layout == null) {
            Intrinsics.throwNpe();
         }

         layout.setVisibility(View.GONE);
         TextView shareText = this.tvMineHeaderShareText;
         if(shareText == null) {
            Intrinsics.throwNpe();
         }

         FunctionConfig config = FunctionConfig.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(config, "FunctionConfig.getInstance()");
         shareText.setText(config.getShareText());
      } else {
         layout = this.rlShare;
         if(layout == null) {
            Intrinsics.throwNpe();
         }

         layout.setVisibility(View.GONE);
      }

      return rootview;
   }

   // Alternates between total and today's earnings on every timer tick
   public void showShareIncome() {
      AccountManager accountManager = AccountManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
      UserInfo userData = accountManager.getUserInfo();
      if(this.time % 2 == 0) {
         TextView incomeText = this.tvShareIncome;
         if(incomeText == null) {
            Intrinsics.throwNpe();
         }

         incomeText.setText("总收益:" + userData.total_earnings + userData.earnings_unit);
      } else {
         if(!TextUtils.isEmpty(userData.today_earnings)) {
            String todayEarnings = userData.today_earnings;
            Intrinsics.checkExpressionValueIsNotNull(todayEarnings, "userData.today_earnings");
            if(0.0D != Double.parseDouble(todayEarnings)) {
               TextView incomeText = this.tvShareIncome;
               if(incomeText == null) {
                  Intrinsics.throwNpe();
               }

               incomeText.setText("今日收益:" + userData.today_earnings + userData.earnings_unit);
               return;
            }
         }

         TextView incomeText = this.tvShareIncome;
         if(incomeText == null) {
            Intrinsics.throwNpe();
         }

         incomeText.setText("总收益:" + userData.total_earnings + userData.earnings_unit);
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

         redPoint.setVisibility(View.VISIBLE);
      } else {
         redPoint = this.tvSystemMessageRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(View.GONE);
      }

      if(ReadHistory.INSTANCE.hasUnread(ReadHistory.UserKeys.feedbackKey())) {
         redPoint = this.tvFeedBackRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(View.VISIBLE);
      } else {
         redPoint = this.tvFeedBackRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(View.GONE);
      }

      if(ReadHistory.INSTANCE.hasUnread(ReadHistory.UserKeys.shareKey())) {
         redPoint = this.tvShareRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(View.VISIBLE);
      } else {
         redPoint = this.tvShareRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(View.GONE);
      }

      if(ReadHistory.INSTANCE.hasUnread(ReadHistory.UserKeys.walletKey())) {
         redPoint = this.tvWalletRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(View.VISIBLE);
      } else {
         redPoint = this.tvWalletRed;
         if(redPoint == null) {
            Intrinsics.throwNpe();
         }

         redPoint.setVisibility(View.GONE);
      }

   }

   public final void updateUserUI() {
      AccountManager accountManager;
      TextView nameText = this.tvName;
      if(nameText != null) {
         accountManager = AccountManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
         nameText.setText(accountManager.getUserInfo().nickname);
      }

      ImageView avatarView = this.ivAvatar;
      accountManager = AccountManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
      ImageLoader.load(avatarView, accountManager.getUserInfo().avatar, R.drawable.default_user_head_view);
      TextView balanceText = this.mineBanlanceText;
      if(balanceText != null) {
         accountManager = AccountManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
         balanceText.setText(String.valueOf(accountManager.getUserInfo().balance));
      }

      TextView bondText = this.tvBond;
      if(bondText != null) {
         accountManager = AccountManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
         bondText.setText(String.valueOf(accountManager.getUserInfo().bond));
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
            vipText.setText("VIP" + accountManager.getUserInfo().vip_level);
         }

         vipText = this.tvVip;
         if(vipText != null) {
            vipText.setVisibility(View.VISIBLE);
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
            vipText.setVisibility(View.GONE);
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

         bindLayout.setVisibility(View.GONE);
         TextView bindInfo = this.tvMineHeaderBindphoneInfo;
         if(bindInfo != null) {
            FunctionConfig config = FunctionConfig.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(config, "FunctionConfig.getInstance()");
            bindInfo.setText(config.getBindPhoneText());
         }
      } else {
         bindLayout = this.rlSystemBind;
         if(bindLayout == null) {
            Intrinsics.throwNpe();
         }

         bindLayout.setVisibility(View.VISIBLE);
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
            levelText.setText(String.format("用户等级:  Lv.%d", userRef.element.user_level));
         }
      }

      View split;
      if(shouldShowUserLevel && shouldShowUserType) {
         split = this.vSplit;
         if(split != null) {
            split.setVisibility(View.VISIBLE);
         }
      } else {
         split = this.vSplit;
         if(split != null) {
            split.setVisibility(View.GONE);
         }
      }

      if(shouldShowUserLevel) {
         levelText = this.tvLevel;
         if(levelText != null) {
            levelText.setVisibility(View.VISIBLE);
         }
      } else {
         levelText = this.tvLevel;
         if(levelText != null) {
            levelText.setVisibility(View.GONE);
         }
      }

      LinearLayout typeLayout;
      if(shouldShowUserType) {
         typeLayout = this.llType;
         if(typeLayout != null) {
            typeLayout.setVisibility(View.VISIBLE);
         }
      } else {
         typeLayout = this.llType;
         if(typeLayout != null) {
            typeLayout.setVisibility(View.GONE);
         }
      }

      ImageView expiredView;
      if(userRef.element.expired == 1) {
         expiredView = this.ivExpired;
         if(expiredView == null) {
            Intrinsics.throwNpe();
         }

         expiredView.setVisibility(View.VISIBLE);
         expiredView = this.ivExpired;
         if(expiredView == null) {
            Intrinsics.throwNpe();
         }

         expiredView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               SchemaRouter.openSchema(MineFragment.this.getContext(), userRef.element.expired_schema);
            }
         });
      } else {
         expiredView = this.ivExpired;
         if(expiredView == null) {
            Intrinsics.throwNpe();
         }

         expiredView.setVisibility(View.GONE);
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
               child.setVisibility(View.VISIBLE);
            }
         }

         root = this.getView();
         if(root != null) {
            child = root.findViewById(R.id.rl_mine_login);
            if(child != null) {
               child.setVisibility(View.GONE);
            }
         }

         this.updateUserUI();
         incomeText = this.tvShareIncome;
         if(incomeText == null) {
            Intrinsics.throwNpe();
         }

         incomeText.setVisibility(View.VISIBLE);
      } else {
         root = this.getView();
         if(root != null) {
            child = root.findViewById(R.id.rl_mine_loged);
            if(child != null) {
               child.setVisibility(View.GONE);
            }
         }

         root = this.getView();
         if(root != null) {
            child = root.findViewById(R.id.rl_mine_login);
            if(child != null) {
               child.setVisibility(View.VISIBLE);
            }
         }

         RelativeLayout bindLayout = this.rlSystemBind;
         if(bindLayout == null) {
            Intrinsics.throwNpe();
         }

         bindLayout.setVisibility(View.GONE);
         // The 书豆 and 书券 row sits outside rl_mine_loged, so its counts go back to 0 here.
         this.mineBanlanceText.setText("0");
         this.tvBond.setText("0");
         incomeText = this.tvShareIncome;
         if(incomeText == null) {
            Intrinsics.throwNpe();
         }

         incomeText.setVisibility(View.GONE);
      }

      TextView shareText = this.tvMineHeaderShareText;
      if(shareText == null) {
         Intrinsics.throwNpe();
      }

      FunctionConfig config = FunctionConfig.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(config, "FunctionConfig.getInstance()");
      shareText.setText(config.getShareText());
      this.updateRedPoint();
   }

   public final void onEventMainThread(@NotNull LoginEvent event) {
      this.updateUI();
   }

   public final void onEventMainThread(@NotNull LogoutEvent event) {
      this.updateUI();
   }

   public final void onEventMainThread(@NotNull AccountObtainEvent event) {
      this.updateUserUI();
   }

   public final void onEventMainThread(@NotNull ReddotEvent event) {
      this.updateRedPoint();
   }

   public final void onEventMainThread(@NotNull NightModeChangeEvent event) {
      Switch nightSwitch = this.switchNightMode;
      if(nightSwitch == null) {
         Intrinsics.throwNpe();
      }

      nightSwitch.setChecked(event.nightMode);
   }
}
