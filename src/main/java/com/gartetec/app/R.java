package com.gartetec.app;

public final class R {
	public static final class anim {
		public static final int app_refresh_progress = 0x7f040000;
		/**
		 * 底部弹出的Dialog样式
		 * <p>
		 * <code>
		 * style useage<br/>
		 * &lt;style name="style" parent="AppBaseTheme"&gt;<br/>
		 * &nbsp;&nbsp;&lt;item name="android:windowInNimationStyle"&gt;@anim/slide_in_from_bottom&lt;/item&gt;<br/>
		 * &nbsp;&nbsp;&lt;item name="android:windowOutNimationStyle"&gt;@anim/slide_out_to_bottom&lt;/item&gt;<br/>
		 * &lt;/style&gt;
		 * <br/>
		 * 在AndroidManifest.xml中如下使用<br/>
		 * &lt;activity android:theme="@style/style"/&gt;<br/>
		 * </code>
		 * </p>
		 */
		public static final int slide_in_from_bottom = 0x7f040001;
		/**
		 * 上滑进入的Dialog样式 <br/>
		 * style useage<br/>
		 * <code>
		 * &lt;style name="style" parent="AppBaseTheme"&gt;<br/>
		 * &nbsp;&nbsp;&lt;item name="android:windowInNimationStyle"&gt;@anim/slide_in_from_top&lt;/item&gt;<br/>
		 * &nbsp;&nbsp;&lt;item name="android:windowOutNimationStyle"&gt;@anim/slide_out_to_top&lt;/item&gt;<br/>
		 * &lt;/style&gt;
		 * <br/>
		 * 在AndroidManifest.xml中如下使用<br/>
		 * &lt;activity android:theme="@style/style"/&gt;<br/>
		 * </code>
		 */
		public static final int slide_in_from_top = 0x7f040002;
		/**
		 * 下滑消失的Dialog样式
		 * <p>
		 * 同{@link R.anim#slide_in_from_bottom}如何使用
		 * </p>
		 */
		public static final int slide_out_to_bottom = 0x7f040003;
		/**
		 * 上滑消失的Dialog样式
		 * <p>
		 * 同{@link R.anim#slide_in_from_top}如何使用
		 * </p>
		 */
		public static final int slide_out_to_top = 0x7f040004;
	}

	public static final class attr {
		public static final int border_color = 0x7f010001;
		public static final int border_colors = 0x7f010003;
		public static final int border_width = 0x7f010000;
		public static final int border_widths = 0x7f010002;
		public static final int ptrAdapterViewBackground = 0x7f010014;
		public static final int ptrAnimationStyle = 0x7f010010;
		public static final int ptrDrawable = 0x7f01000a;
		public static final int ptrDrawableBottom = 0x7f010016;
		public static final int ptrDrawableEnd = 0x7f01000c;
		public static final int ptrDrawableStart = 0x7f01000b;
		public static final int ptrDrawableTop = 0x7f010015;
		public static final int ptrHeaderBackground = 0x7f010005;
		public static final int ptrHeaderSubTextColor = 0x7f010007;
		public static final int ptrHeaderTextAppearance = 0x7f01000e;
		public static final int ptrHeaderTextColor = 0x7f010006;
		public static final int ptrListViewExtrasEnabled = 0x7f010012;
		public static final int ptrMode = 0x7f010008;
		public static final int ptrOverScroll = 0x7f01000d;
		public static final int ptrRefreshableViewBackground = 0x7f010004;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010013;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010011;
		public static final int ptrShowIndicator = 0x7f010009;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000f;
	}

	public static final class color {
		public static final int background = 0x7f050000;
		public static final int bg_graywhite = 0x7f050001;
		public static final int bg_graywhited7 = 0x7f050002;
		/**
		 * 自定义Dialog按钮样式
		 * <p>
		 * 1.enble = "true"
		 * <ul>
		 * <li>当按钮被点击时:normal == press</li>
		 * <li>当按钮聚焦时:normal == focus == press</li>
		 * </ul>
		 * </p>
		 * <p>
		 * 2.enble = "false"：normal == disable
		 * </p>
		 * <p>
		 * 3.普通状态：normal
		 * </p>
		 */
		public static final int dialog_btn = 0x7f050003;
		/**
		 * 新闻列表中每天的新闻之间的线段颜色
		 */
		public static final int line_redside_news = 0x7f050004;
		/**
		 * 边框白色线段
		 */
		public static final int line_whiteside = 0x7f050005;
		public static final int radiobg_normal = 0x7f050006;
		public static final int radiobg_press = 0x7f050007;
		public static final int transparent = 0x7f050008;
		/**
		 * 大红色透明色
		 */
		public static final int txtcolor_red = 0x7f050009;
		public static final int umeng_socialize_color_group = 0x7f05000a;
		public static final int umeng_socialize_comments_bg = 0x7f05000b;
		public static final int umeng_socialize_divider = 0x7f05000c;
		public static final int umeng_socialize_edit_bg = 0x7f05000d;
		public static final int umeng_socialize_grid_divider_line = 0x7f05000e;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f05000f;
		public static final int umeng_socialize_list_item_textcolor = 0x7f050010;
		public static final int umeng_socialize_shareactivity = 0x7f050011;
		public static final int umeng_socialize_shareactivitydefault = 0x7f050012;
		public static final int umeng_socialize_text_friends_list = 0x7f050013;
		public static final int umeng_socialize_text_share_content = 0x7f050014;
		public static final int umeng_socialize_text_time = 0x7f050015;
		public static final int umeng_socialize_text_title = 0x7f050016;
		public static final int umeng_socialize_text_ucenter = 0x7f050017;
		public static final int umeng_socialize_ucenter_bg = 0x7f050018;
		public static final int umeng_socialize_web_bg = 0x7f050019;
		public static final int color_radiobutton = 0x7f05001a;
		public static final int listitem_bg_selector = 0x7f05001b;
	}

	public static final class dimen {
        public static final int alphabet_size=0x7f060000;
        public static final int header_footer_left_right_padding = 0x7f060001;
        public static final int header_footer_top_bottom_padding = 0x7f060002;
        public static final int indicator_corner_radius = 0x7f060003;
        public static final int indicator_internal_padding = 0x7f060004;
        public static final int indicator_right_padding = 0x7f060005;
		public static final int umeng_socialize_pad_window_height = 0x7f060006;
		public static final int umeng_socialize_pad_window_width = 0x7f060007;
	}

	public static final class drawable {
		public static final int app_icon_loading = 0x7f020000;
		public static final int back = 0x7f020001;
		public static final int border_bg = 0x7f020002;
		public static final int bottom_bg = 0x7f020003;
		public static final int btn_et_clear = 0x7f020004;
		public static final int btn_share = 0x7f020005;
		public static final int check_box_d = 0x7f020006;
		public static final int check_box_p = 0x7f020007;
		public static final int checkbox_selector = 0x7f020008;
		/**
		 * Dialog关闭按钮背景
		 */
		public static final int close = 0x7f020009;
		public static final int corners_bg = 0x7f02000a;
		public static final int dark_dialog_line = 0x7f02000b;
		public static final int default_ptr_flip = 0x7f02000c;
		public static final int default_ptr_rotate = 0x7f02000d;
		/**
		 * 对话框按钮选择器（包含确定，取消按钮）
		 */
		public static final int dialog_btn_selector = 0x7f02000e;
		public static final int focus = 0x7f02000f;
		public static final int ic_launcher = 0x7f020010;
		public static final int ic_menu_logout = 0x7f020011;
		/**
		 * 下拉label上的图片（箭头:弧形箭头）
		 */
		public static final int indicator_arrow = 0x7f020012;
		public static final int indicator_bg_bottom = 0x7f020013;
		public static final int indicator_bg_top = 0x7f020014;
		public static final int info = 0x7f020015;
		public static final int input = 0x7f020016;
		/**
		 * 极光通知图标
		 */
		public static final int jpush_notification_icon = 0x7f020017;
		/**
		 * 左右各一排红边框
		 */
		public static final int line_bg = 0x7f020018;
		/**
		 * title及左右边框的背景样式
		 */
		public static final int line_coner = 0x7f020019;
		public static final int line_coner1 = 0x7f02001a;
		public static final int loading_bg = 0x7f02001b;
		public static final int loading_img = 0x7f02001c;
		public static final int login = 0x7f02001d;
		/**
		 * 登录界面记住密码或记住账号背景框
		 */
		public static final int login_box_background = 0x7f02001e;
		/**
		 * 登录界面-登录按钮未抬起样式
		 */
		public static final int login_btn_dedalut = 0x7f02001f;
		/**
		 * 登录界面-登录按钮未点击样式
		 */
		public static final int login_btn_up = 0x7f020020;
		/**
		 * 登录界面-密码是否可见 隐藏
		 */
		public static final int login_eye_close = 0x7f020021;
		/**
		 * 登录界面-密码是否可见 可见
		 */
		public static final int login_eye_open = 0x7f020022;
		/**
		 * APP logo
		 */
		public static final int logo = 0x7f020023;
		public static final int member = 0x7f020024;
		public static final int more = 0x7f020025;
		public static final int notice = 0x7f020026;
		public static final int picture_dialog_bg = 0x7f020027;
		/**
		 * 新闻图片对话框中按钮背景（关闭）
		 */
		public static final int picture_menu_close = 0x7f020028;
		/**
		 * 保存图片按钮背景
		 */
		public static final int picture_menu_save = 0x7f020029;
		public static final int point_bg = 0x7f02002a;
		public static final int point_focured = 0x7f02002b;
		public static final int point_nomal = 0x7f02002c;
		public static final int pulltorefresh_down_arrow = 0x7f02002d;
		public static final int pulltorefresh_up_arrow = 0x7f02002e;
		/**
		 * 密码背景
		 */
		public static final int pwd = 0x7f02002f;
		public static final int radiobtn_selector = 0x7f020030;
		public static final int red_coner = 0x7f020031;
		/**
		 * 消息小红点
		 */
		public static final int red_dot = 0x7f020032;
		public static final int red_news = 0x7f020033;
		public static final int register = 0x7f020034;
		/**
		 * 网络错误，重试按钮（未点击）
		 */
		public static final int retry_btn_default = 0x7f020035;
		/**
		 * 网络错误，重试按钮（点击时）
		 */
		public static final int retry_btn_press = 0x7f020036;
		/**
		 * 列表出错时重试按钮的选择器
		 * <ul>
		 * <li>false:default</li>
		 * <li>true:press</li>
		 * </ul>
		 */
		public static final int retry_btn_selector = 0x7f020037;
		public static final int search = 0x7f020038;
		public static final int slid_line = 0x7f020039;
		public static final int splash = 0x7f02003a;
		public static final int stripes = 0x7f02003b;
		public static final int tiledstripes = 0x7f02003c;
		public static final int title_back = 0x7f02003d;
		/**
		 * 右上角关闭对话框背景
		 */
		public static final int title_corners_bg = 0x7f02003e;
		/**
		 * 对话框标题按钮
		 */
		public static final int title_dialog_btn = 0x7f02003f;
		public static final int top_bg = 0x7f020040;
		public static final int umeng_socialize_back_icon = 0x7f020041;
		public static final int umeng_socialize_btn_bg = 0x7f020042;
		public static final int umeng_socialize_copy = 0x7f020043;
		public static final int umeng_socialize_copyurl = 0x7f020044;
		public static final int umeng_socialize_delete = 0x7f020045;
		public static final int umeng_socialize_edit_bg = 0x7f020046;
		public static final int umeng_socialize_fav = 0x7f020047;
		public static final int umeng_socialize_menu_default = 0x7f020048;
		public static final int umeng_socialize_more = 0x7f020049;
		public static final int umeng_socialize_qq = 0x7f02004a;
		public static final int umeng_socialize_qzone = 0x7f02004b;
		public static final int umeng_socialize_share_music = 0x7f02004c;
		public static final int umeng_socialize_share_video = 0x7f02004d;
		public static final int umeng_socialize_share_web = 0x7f02004e;
		public static final int umeng_socialize_sina = 0x7f02004f;
		public static final int umeng_socialize_wechat = 0x7f020050;
		public static final int umeng_socialize_wxcircle = 0x7f020051;
		public static final int user = 0x7f020052;
		public static final int user_icon_d = 0x7f020053;
		public static final int user_icon_p = 0x7f020054;
		/**
		 * 登录界面-登录按钮背景状态选择器
		 */
		public static final int userbtn_selector = 0x7f020055;
		public static final int weibosdk_common_shadow_top = 0x7f020056;
		public static final int weibosdk_empty_failed = 0x7f020057;
		public static final int widget_right_icon = 0x7f020058;
	}

	public static final class id {
		/**
		 * 正文网页
		 */
		public static final int Webcontent = 0x7f07002a;
		public static final int both = 0x7f070002;
		public static final int bt_alias = 0x7f070065;
		public static final int bt_tag = 0x7f070063;
		public static final int btn_register_code = 0x7f07003f;
		/**
		 * 信件回复发送按钮
		 */
		public static final int btn_send_comment = 0x7f07002c;
		public static final int bu_setTime = 0x7f070068;
		/**
		 * 对话框取消
		 */
		public static final int buttonClose = 0x7f070058;
		/**
		 * 对话框保存
		 */
		public static final int buttonSave = 0x7f070057;
		public static final int cb_checknew = 0x7f070019;
		public static final int cb_friday = 0x7f07006d;
		public static final int cb_monday = 0x7f070069;
		public static final int cb_push = 0x7f070017;
		public static final int cb_saturday = 0x7f07006e;
		public static final int cb_sunday = 0x7f07006f;
		public static final int cb_thursday = 0x7f07006c;
		public static final int cb_tuesday = 0x7f07006a;
		public static final int cb_wednesday = 0x7f07006b;
		public static final int checkBox1 = 0x7f070036;
		public static final int checkBox2 = 0x7f070037;
		/**
		 * 对话框选择按钮
		 */
		public static final int check_btn = 0x7f07005a;
		public static final int close_btn = 0x7f07005b;
		/**
		 * 更新提示信息
		 */
		public static final int content = 0x7f070054;
		public static final int dialog_view = 0x7f070030;
		public static final int disabled = 0x7f070003;
		public static final int end_time = 0x7f070071;
		public static final int et_alias = 0x7f070064;
		public static final int et_comment = 0x7f07002b;
		public static final int et_login_password = 0x7f07003b;
		public static final int et_login_username = 0x7f07003a;
		public static final int et_myinfoedit_name = 0x7f07000e;
		public static final int et_register_code = 0x7f070040;
		public static final int et_tag = 0x7f070062;
		public static final int fl_inner = 0x7f07005f;
		public static final int flip = 0x7f070009;
		public static final int gotoregister = 0x7f070042;
		public static final int gridview = 0x7f070000;
		public static final int gv_type = 0x7f07004c;
		/**
		 * 图文和标题水平滚动
		 */
		public static final int hScrollView1 = 0x7f070047;
		public static final int hScrollView2 = 0x7f070043;
		public static final int icon = 0x7f07001d;
		/**
		 * 注册验证码区域
		 */
		public static final int id_getcode_view = 0x7f07003d;
		public static final int imageView = 0x7f07002d;
		public static final int imageView1 = 0x7f070029;
		public static final int img = 0x7f070031;
		public static final int iv_eye = 0x7f07003c;
		public static final int iv_mess_close = 0x7f07004b;
		/**
		 * 个人定制标签区
		 */
		public static final int lay_ala_tag = 0x7f07004d;
		/**
		 * 精选区
		 */
		public static final int lay_choiceness = 0x7f070052;
		/**
		 * 个人信息预留标签区
		 */
		public static final int lay_info_tag = 0x7f070050;
		public static final int lay_mess = 0x7f070049;
		/**
		 * 原创区
		 */
		public static final int lay_originals = 0x7f07004f;
		public static final int lay_register_code = 0x7f07003e;
		public static final int lay_search = 0x7f070077;
		public static final int layout_point = 0x7f07001b;
		public static final int layout_root = 0x7f070061;
		public static final int line = 0x7f070045;
		/**
		 * 上滑加载更多
		 */
		public static final int line_down = 0x7f070025;
		/**
		 * 下滑刷新
		 */
		public static final int line_up = 0x7f070024;
		public static final int loadMoreButton = 0x7f070033;
		public static final int login = 0x7f070041;
		/**
		 * 新闻列表
		 */
		public static final int lv_news = 0x7f070055;
		/**
		 * 对话框图片
		 */
		public static final int m_icon = 0x7f070020;
		/**
		 * 对话框文本内容
		 */
		public static final int m_text = 0x7f070022;
		/**
		 * 对话框标题
		 */
		public static final int m_title = 0x7f070021;
		public static final int manualOnly = 0x7f070004;
		/**
		 * 私信内容
		 */
		public static final int mess_content = 0x7f070026;
		/**
		 * 私信发送日期
		 */
		public static final int mess_date = 0x7f070023;
		public static final int my_head = 0x7f07000c;
		public static final int my_toedit = 0x7f070011;
		public static final int pagers = 0x7f07001a;
		public static final int passwd = 0x7f070035;
		/**
		 * 点窗口
		 */
		public static final int point_group = 0x7f07001c;
		/**
		 * 加载区域
		 */
		public static final int progress_bar_parent = 0x7f070082;
		public static final int pullDownFromTop = 0x7f070005;
		public static final int pullFromEnd = 0x7f070006;
		public static final int pullFromStart = 0x7f070007;
		public static final int pullUpFromBottom = 0x7f070008;
		/**
		 * 下拉刷新背景图
		 */
		public static final int pull_to_refresh_image = 0x7f07005e;
		/**
		 * 下拉刷新进度
		 */
		public static final int pull_to_refresh_progress = 0x7f07005d;
		public static final int pull_to_refresh_sub_text = 0x7f070060;
		public static final int pull_to_refresh_text = 0x7f07005c;
		public static final int radioGroup1 = 0x7f070048;
		public static final int radioGroup2 = 0x7f070044;
		public static final int redDotView = 0x7f070027;
		public static final int refresh_list_footer_text = 0x7f07002f;
		/**
		 * 根布局
		 */
		public static final int root = 0x7f070083;
		public static final int rotate = 0x7f07000a;
		public static final int rel_checknew = 0x7f070018;
		public static final int rel_editinfo = 0x7f07000f;
		public static final int rel_head = 0x7f07000b;
		public static final int rel_logout = 0x7f070012;
		public static final int rel_loreset = 0x7f070014;
		public static final int rel_myinfoedit_name = 0x7f07000d;
		public static final int rel_push = 0x7f070016;
		public static final int save = 0x7f070038;
		public static final int searchName = 0x7f070078;
		public static final int setStyle1 = 0x7f070066;
		public static final int setStyle2 = 0x7f070067;
		public static final int socialize_image_view = 0x7f070072;
		public static final int socialize_text_view = 0x7f070073;
		public static final int source = 0x7f070053;
		public static final int start_time = 0x7f070070;
		public static final int sure = 0x7f070039;
		public static final int text = 0x7f07001f;
		public static final int textView1 = 0x7f070056;
		public static final int time = 0x7f070028;
		public static final int tipContent = 0x7f070059;
		public static final int tipTextView = 0x7f070032;
		public static final int title = 0x7f07001e;
		public static final int titleLeft = 0x7f070074;
		public static final int titleName = 0x7f070075;
		public static final int titleRight = 0x7f070076;
		public static final int titleRightImageView = 0x7f070079;
		public static final int tv_choice_more = 0x7f070051;
		public static final int tv_item = 0x7f07007a;
		/**
		 * 私信内容
		 */
		public static final int tv_mess = 0x7f07004a;
		public static final int tv_nickname = 0x7f070010;
		public static final int tv_orig_more = 0x7f07004e;
		public static final int tv_tologout = 0x7f070013;
		public static final int tv_toreset = 0x7f070015;
		public static final int tv_typename = 0x7f07002e;
		public static final int umeng_back = 0x7f07007d;
		public static final int umeng_del = 0x7f07008b;
		public static final int umeng_image_edge = 0x7f070088;
		public static final int umeng_share_btn = 0x7f07007e;
		public static final int umeng_share_icon = 0x7f070089;
		public static final int umeng_socialize_follow = 0x7f07007f;
		public static final int umeng_socialize_follow_check = 0x7f070080;
		public static final int umeng_socialize_share_bottom_area = 0x7f070087;
		public static final int umeng_socialize_share_edittext = 0x7f070085;
		public static final int umeng_socialize_share_titlebar = 0x7f070084;
		public static final int umeng_socialize_share_word_num = 0x7f070086;
		public static final int umeng_socialize_titlebar = 0x7f07007b;
		public static final int umeng_title = 0x7f07007c;
		public static final int umeng_web_title = 0x7f07008a;
		public static final int username = 0x7f070034;
		public static final int viewPager = 0x7f070046;
		public static final int webView = 0x7f070081;
		/**
		 * 正文内容
		 */
		public static final int webview = 0x7f070001;
	}

	public static final class layout {
		public static final int activity_base = 0x7f030000;
		public static final int activity_myinfoedit = 0x7f030001;
		public static final int activity_usersetting = 0x7f030002;
		public static final int ad_layout = 0x7f030003;
		public static final int customer_notitfication_layout = 0x7f030004;
		public static final int customer_notitfication_layout_one = 0x7f030005;
		public static final int item_mess = 0x7f030006;
		public static final int item_new = 0x7f030007;
		public static final int item_news_detail = 0x7f030008;
		public static final int item_news_picture = 0x7f030009;
		public static final int item_type = 0x7f03000a;
		public static final int line_hor = 0x7f03000b;
		public static final int list_empty_fail = 0x7f03000c;
		public static final int loading_dialog = 0x7f03000d;
		public static final int loadmore = 0x7f03000e;
		public static final int login = 0x7f03000f;
		public static final int login_new = 0x7f030010;
		public static final int main = 0x7f030011;
		public static final int main_new = 0x7f030012;
		public static final int news_detail = 0x7f030013;
		public static final int news_detail_new = 0x7f030014;
		public static final int news_list = 0x7f030015;
		public static final int news_picture = 0x7f030016;
		public static final int news_picture_menu = 0x7f030017;
		public static final int notitfication_dialog = 0x7f030018;
		public static final int pay_result = 0x7f030019;
		public static final int pull_to_refresh_header = 0x7f03001a;
		public static final int pull_to_refresh_header_horizontal = 0x7f03001b;
		public static final int pull_to_refresh_header_vertical = 0x7f03001c;
		public static final int push_set_dialog = 0x7f03001d;
		public static final int radiobutton = 0x7f03001e;
		public static final int set_push_time = 0x7f03001f;
		public static final int socialize_share_menu_item = 0x7f030020;
		public static final int start = 0x7f030021;
		public static final int title = 0x7f030022;
		public static final int title_new = 0x7f030023;
		public static final int toast_dialog = 0x7f030024;
		public static final int txt_list_item = 0x7f030025;
		public static final int umeng_socialize_oauth_dialog = 0x7f030026;
		public static final int umeng_socialize_share = 0x7f030027;
	}

	public static final class string {
		public static final int alias_hint = 0x7f080000;
		public static final int app_loading_fail = 0x7f080001;
		public static final int app_loading_none = 0x7f080002;
		public static final int app_name = 0x7f080003;
		public static final int error_alias_empty = 0x7f080004;
		public static final int error_network = 0x7f080005;
		public static final int error_style_empty = 0x7f080006;
		public static final int error_tag_empty = 0x7f080007;
		public static final int error_tag_gs_empty = 0x7f080008;
		public static final int hello = 0x7f080009;
		public static final int hello_world = 0x7f08000a;
		public static final int logining = 0x7f08000b;
		public static final int pay_result_callback_msg = 0x7f08000c;
		public static final int pay_result_tip = 0x7f08000d;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f08000e;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f08000f;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f080010;
		public static final int pull_to_refresh_pull_label = 0x7f080011;
		public static final int pull_to_refresh_refreshing_label = 0x7f080012;
		public static final int pull_to_refresh_release_label = 0x7f080013;
		public static final int pull_to_refresh_tap_label = 0x7f080014;
		public static final int setting_su = 0x7f080015;
		public static final int style_hint = 0x7f080016;
		public static final int tag_hint = 0x7f080017;
		public static final int title_activity_base = 0x7f080018;
		public static final int updateurl = 0x7f08004d;
		public static final int umeng_example_home_btn_plus = 0x7f080019;
		public static final int umeng_socialize_cancel_btn_str = 0x7f08001a;
		public static final int umeng_socialize_content_hint = 0x7f08001b;
		public static final int umeng_socialize_female = 0x7f08001c;
		public static final int umeng_socialize_mail = 0x7f08001d;
		public static final int umeng_socialize_male = 0x7f08001e;
		public static final int umeng_socialize_send_btn_str = 0x7f08001f;
		public static final int umeng_socialize_share = 0x7f080020;
		public static final int umeng_socialize_sharetodouban = 0x7f080021;
		public static final int umeng_socialize_sharetolinkin = 0x7f080022;
		public static final int umeng_socialize_sharetorenren = 0x7f080023;
		public static final int umeng_socialize_sharetosina = 0x7f080024;
		public static final int umeng_socialize_sharetotencent = 0x7f080025;
		public static final int umeng_socialize_sharetotwitter = 0x7f080026;
		public static final int umeng_socialize_sina = 0x7f080027;
		public static final int umeng_socialize_sms = 0x7f080028;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f080029;
		public static final int umeng_socialize_text_alipay_key = 0x7f08002a;
		public static final int umeng_socialize_text_dingding_key = 0x7f08002b;
		public static final int umeng_socialize_text_douban_key = 0x7f08002c;
		public static final int umeng_socialize_text_dropbox_key = 0x7f08002d;
		public static final int umeng_socialize_text_evernote_key = 0x7f08002e;
		public static final int umeng_socialize_text_facebook_key = 0x7f08002f;
		public static final int umeng_socialize_text_facebookmessager_key = 0x7f080030;
		public static final int umeng_socialize_text_flickr_key = 0x7f080031;
		public static final int umeng_socialize_text_foursquare_key = 0x7f080032;
		public static final int umeng_socialize_text_googleplus_key = 0x7f080033;
		public static final int umeng_socialize_text_instagram_key = 0x7f080034;
		public static final int umeng_socialize_text_kakao_key = 0x7f080035;
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f080036;
		public static final int umeng_socialize_text_line_key = 0x7f080037;
		public static final int umeng_socialize_text_linkedin_key = 0x7f080038;
		public static final int umeng_socialize_text_more_key = 0x7f080039;
		public static final int umeng_socialize_text_pinterest_key = 0x7f08003a;
		public static final int umeng_socialize_text_pocket_key = 0x7f08003b;
		public static final int umeng_socialize_text_qq_key = 0x7f08003c;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f08003d;
		public static final int umeng_socialize_text_renren_key = 0x7f08003e;
		public static final int umeng_socialize_text_sina_key = 0x7f08003f;
		public static final int umeng_socialize_text_tencent_key = 0x7f080040;
		public static final int umeng_socialize_text_tumblr_key = 0x7f080041;
		public static final int umeng_socialize_text_twitter_key = 0x7f080042;
		public static final int umeng_socialize_text_vkontakte_key = 0x7f080043;
		public static final int umeng_socialize_text_waitting_share = 0x7f080044;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f080045;
		public static final int umeng_socialize_text_weixin_fav_key = 0x7f080046;
		public static final int umeng_socialize_text_weixin_key = 0x7f080047;
		public static final int umeng_socialize_text_wenxin_fav = 0x7f080048;
		public static final int umeng_socialize_text_whatsapp_key = 0x7f080049;
		public static final int umeng_socialize_text_ydnote_key = 0x7f08004a;
		public static final int umeng_socialize_text_yixin_key = 0x7f08004b;
		public static final int umeng_socialize_text_yixincircle_key = 0x7f08004c;
	}

	public static final class style {
		public static final int ACPLDialog = 0x7f090000;
		public static final int CustomWindowTitleBackground = 0x7f090001;
		public static final int Theme_UMDefault = 0x7f090002;
		public static final int Theme_UMDialog = 0x7f090003;
		public static final int Title = 0x7f090004;
		public static final int appstart_dialog = 0x7f090005;
		/**
		 * 对话框主题
		 */
		public static final int loading_dialog = 0x7f090006;
		public static final int notice_dialog = 0x7f090007;
		public static final int picture_dialog = 0x7f090008;
		public static final int push_alias = 0x7f090009;
		public static final int push_style = 0x7f09000a;
		public static final int push_tag = 0x7f09000b;
		public static final int radioButton = 0x7f09000c;
		/**
		 * 吐司主题
		 */
		public static final int toast_dialog = 0x7f09000d;
		/**
		 * 分享底个按钮图标
		 */
		public static final int umeng_socialize_action_bar_item_im = 0x7f09000e;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f09000f;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f090010;
		public static final int umeng_socialize_divider = 0x7f090011;
		public static final int umeng_socialize_edit_padding = 0x7f090012;
		public static final int umeng_socialize_list_item = 0x7f090013;
		public static final int umeng_socialize_popup_dialog = 0x7f090014;
	}
	
	public static final class styleable {
		public static final int[] CircleImageView = { 0x7f010000, 0x7f010001 };
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int[] CircleImageViews = { 0x7f010002, 0x7f010003 };
		public static final int CircleImageViews_border_colors = 1;
		public static final int CircleImageViews_border_widths = 0;
		/** Attributes that can be used with a PullToRefresh style. */
		public static final int[] PullToRefresh = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
				0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		 * The style-resource used to set up the animation used when the
		 * View is refreshing. <p>Corresponds to attribute:
		 * ptr:ptrAnimationStyle.
		 */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		 * A drawable to use for the Header (and Footer) Loading Views. If this
		 * isn't explicitly set, the Drawable from the style will be used.
		 * <p>Corresponds to attribute: ptr:ptrDrawable.
		 */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		 * A drawable to use for the Header (and Footer) Loading Views when
		 * the list is being scrolled to the bottom. If this isn't explicitly
		 * set, the Drawable from 'ptrDrawable' will be used.
		 * <p>Corresponds to attribute: ptr:ptrDrawableBottom.
		 */
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		 * A drawable to use for the Header Loading View at the End of the 
		 * View. If this isn't explicitly set, the Drawable from 'ptrDrawable'
		 * will be used.
		 * <p>Corresponds to attribute: ptr:ptrDrawableEnd.
		 */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		 * A drawable to use for the Header Loading View at the Start of the 
		 * View. If this isn't explicitly set, the Drawable from 'ptrDrawable'
		 * will be used.
		 * <p>Corresponds to attribute: ptr:ptrDrawableStart.
		 */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		/**
		 * The Drawable to use for the Header Loading View.
		 * <p>Corresponds to attribute: ptr:ptrHeaderBackground.
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
	}
}
