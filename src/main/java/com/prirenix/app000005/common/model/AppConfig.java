/*
 * Holds app configuration parsed by fastjson, mapping each field from a JSON key through
 * JSONField. Nested objects and strings start with defaults, so a key missing from the JSON keeps
 * that default. Every class is Serializable, so the whole tree can be serialized, and a nested
 * type without it would make that fail. The guide items read the channelPop, indexPop, newWelfare
 * and signInfo types to decide which screens to show.
 */
package com.prirenix.app000005.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable{
    @JSONField(name = "index_page")
    public String indexPage = "";//index首页跳转
    @JSONField(name = "icons")
    public Icons icons = new Icons();//书架悬浮框,精华悬浮框
    @JSONField(name = "voice_packet_info")
    public VoicePacket voicePacket = new VoicePacket();//语音包下载
    @JSONField(name = "show_getdeal")
    public int showGetDeal;//福利页
    @JSONField(name = "show_update_benefits")
    public int showUpdateBenefits;//福利页
    @JSONField(name = "benefits_link")
    public String benefitsLink = "";//福利页跳转链接
    @JSONField(name = "show_share_money")
    public int showShareMoney;
    @JSONField(name = "share_money_name")
    public String shareMoneyName = "分享赚";
    @JSONField(name = "show_wechat_login")
    public int showWechatLogin;
    @JSONField(name = "show_recommend")
    public int showRecommend;
    @JSONField(name = "tuijian_schema")
    public String tuijianSchema = "";
    @JSONField(name = "bind_phone_info")
    public String bindPhoneInfo = "";
    @JSONField(name = "find_update_timestamp")
    public long findUpdateTimestamp;
    @JSONField(name = "lee_sent")
    public long leeSent = 600000;//10min
    @JSONField(name = "splash_screen")
    public SplashScreen splashScreen = new SplashScreen();

    /**
     * GoodBookGuide reads this: a non-empty schema makes the good-book screen due.
     */
    @JSONField(name = "channel_pop")
    public ChannelPop channelPop = new ChannelPop();
    @JSONField(name = "index_pop")
    public IndexPop indexPop = new IndexPop();
    /**
     * UpdateGiftGuide compares this time with the time stored for the current user.
     */
    @JSONField(name = "new_welfare")
    public NewWelfare newWelfare = new NewWelfare();
    /**
     * AutoCheckInGuide reads this: a nonzero flag and a time above the stored one show the
     * check-in screen.
     */
    @JSONField(name = "sign_info")
    public SignInfo signInfo = new SignInfo();

    /**
     * flag 0 turns check-in off. time is only compared with the last stored value, so each new
     * value must be larger to show again.
     */
    public static class SignInfo  implements Serializable {
        @JSONField(name = "flag")
        public int flag;
        @JSONField(name = "icon")
        public String icon = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "btn")
        public String buttonText = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "first")
        public String firstLine = "";
        @JSONField(name = "second")
        public String secondLine = "";
        @JSONField(name = "time")
        public long time; //时间戳
    }

    /**
     * Inherits summary, pic, title, btnText and schema from ChannelPop. createTime is appended to
     * GoodBookGuide's shown key, so a new value counts as a new popup.
     */
    public static class IndexPop extends ChannelPop {
        @JSONField(name = "ctime")
        public String createTime = "";
        @JSONField(name = "type")
        public int type = 0;
    }

    /**
     * flag 0 turns the gift off; a larger time than the stored one shows it again.
     */
    public static class NewWelfare  implements Serializable {
        @JSONField(name = "flag")
        public int flag;
        @JSONField(name = "link")
        public String link = "";
        @JSONField(name = "time")
        public long time; //时间戳
    }

    public static class ChannelPop  implements Serializable {
        @JSONField(name = "summary")
        public String summary = "";
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "btn_text")
        public String btnText = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * duration defaults to 3 when absent, and the list starts empty rather than null, so it can be
     * iterated without a null check when the key is missing.
     */
    public static class SplashScreen implements Serializable{
        @JSONField(name = "duration")
        public int duration = 3;//默认显示时长
        @JSONField(name = "list")
        public ArrayList<SplashItem> list = new ArrayList<>();
    }

    public static class SplashItem implements Serializable{
        @JSONField(name = "pic_url")
        public String picUrl = "";//闪屏url
        @JSONField(name = "start_time")
        public int startTime;//起始时间
        @JSONField(name = "end_time")
        public int endTime;//结束时间
        @JSONField(name = "pic_size")
        public int picSize;
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name ="splash_screen_id")
        public String splashScreenId = "";
    }

    public static class Icons implements Serializable {
        @JSONField(name = "bookshelf")
        public IconEntry bookshelf = new IconEntry();
        @JSONField(name = "essence")
        public IconEntry essence = new IconEntry();
    }

    public static class IconEntry implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";//悬浮框的图片
        @JSONField(name = "url")
        public String url = "";//跳转链接
        @JSONField(name = "schema")
        public String schema = "";//跳转链接协议
        @JSONField(name = "enable_cancel")
        public int enableCancel;//是否可以取消
    }

    public static class VoicePacket implements Serializable {
        @JSONField(name = "sv")
        public String soVersion = "";
        @JSONField(name = "so_url")
        public String soUrl = "";//语音包so库下载
        @JSONField(name = "data_url")
        public String dataUrl = "";//语音包数据下载
    }
}
