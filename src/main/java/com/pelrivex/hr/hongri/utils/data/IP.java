/*
 * Gathers the server addresses the app calls as static strings, each made by joining baseUrl with
 * a fixed path, plus two mutable strings at the end. baseUrl comes from the hongri.baseUrl system
 * property, which is read once when the class is first initialized, so setting the property
 * afterwards changes nothing. Static fields initialize in textual order and baseUrl is not a
 * compile-time constant, so it must stay above every field that uses it; otherwise those fields
 * would read it as null and begin with "null". Addresses ending in "/" or "=" expect a value to be
 * concatenated on, and no encoding is done here.
 */
package com.pelrivex.hr.hongri.utils.data;

public class IP {
    /**
     * Every constant below is built from this host, so changing it moves all of them
     * at once. The system property hongri.baseUrl points it at another server.
     */
    public static final String baseUrl = System.getProperty("hongri.baseUrl", "https://app-server.example:8081");


    //登录
    public final static String login = baseUrl + "/interfaces/app/login";//登录

    //首页
    public final static String list_banner = baseUrl + "/interfaces/app/adv/listbanner";//首页广告图

    //商品
    public final static String goods_list = baseUrl + "/interfaces/app/product/list/";//获取商品列表
    /**
     * Ends in a slash, so a concatenated value becomes the last path segment; appending product
     * code A1 gives baseUrl + "/interfaces/app/product/loadbycode/A1".
     */
    public final static String shang_pin_jian_jie = baseUrl + "/interfaces/app/product/loadbycode/";//商品简介
    public final static String scroll_notice = baseUrl + "/interfaces/app/scrollbar/list";//获取滚动公告
    /**
     * Like the product list and introduction addresses, this one takes its argument as a trailing
     * path segment rather than as a query parameter.
     */
    public final static String load_five_range_prices = baseUrl + "/interfaces/app/product/loadfiverangeprices/";//获取五档交易
    public final static String deal = baseUrl + "/interfaces/app/order/findtodaydeal";//成交
    /**
     * Because of the trailing slash, the caller joins its value straight onto the end, so that
     * value must not start with another slash or the path gets a double slash.
     */
    public final static String history_tihuo = baseUrl + "/interfaces/app/bill/record/";//提货
    public final static String storehouse = baseUrl + "/interfaces/app/consignment/storehouse";//再入市
    public final static String wei_tuo = baseUrl + "/interfaces/app/order/findtodayuserorder";//交割总揽--委托
    /**
     * Shares the /interfaces/app/bill/ prefix with history_tihuo, ti_huo_shen_qing, findbybillno
     * and findbyproductcode, so a move of that service on the server means editing all five
     * constants.
     */
    public final static String record = baseUrl + "/interfaces/app/bill/recordoftoday/";//交割总揽--提货
    public final static String product_detail = baseUrl + "/interfaces/app/product/loadproductdetail/";//商品详情
    public final static String yu_shou = baseUrl + "/interfaces/app/product/listapply/";//预售列表

    //交割
    public final static String qiang_gou = baseUrl + "/interfaces/app/order/rob";//抢购
    public final static String chong_zhi = baseUrl + "/interfaces/app/user/recharge";//充值
    public final static String apply_rushi_again = baseUrl + "/interfaces/app/consignment/apply";//重新申请再入市
    /**
     * Ends in a slash, so the appended value becomes a path segment; the top-up address chong_zhi
     * above takes nothing appended.
     */
    public final static String chong_zhi_record = baseUrl + "/interfaces/app/recharge/list/";//充值记录
    public final static String buy = baseUrl + "/interfaces/app/order/buy";//求购
    public final static String shen_gou_use = baseUrl + "/interfaces/app/apply/use";//闪购使用
    public final static String shen_gou_weishiyong = baseUrl + "/interfaces/app/apply/notuse";//闪购取消使用
    public final static String sale = baseUrl + "/interfaces/app/order/sell";//求售
    /**
     * The appended value becomes the last segment; for example, 42 gives baseUrl +
     * "/interfaces/app/order/retreatorder/42".
     */
    public final static String che_dan = baseUrl + "/interfaces/app/order/retreatorder/";//撤单
    public final static String shen_gou_apply = baseUrl + "/interfaces/app/order/apply"; // 闪购申请
    public final static String yi_gou = baseUrl + "/interfaces/app/order/listuserpurchased";//已购
    public final static String is_exit = baseUrl + "/interfaces/app/isexit";//判断退出是否成功
    public final static String history_weituo = baseUrl + "/interfaces/app/order/findhistoryuserorder";//历史委托
    public final static String historydeal = baseUrl + "/interfaces/app/order/findhistorydeal";//历史成交
    public final static String hui_yuan_zhi_jia = baseUrl + "/interfaces/app/vip/list"; // 会员直价
    public final static String cheng_jiao = baseUrl + "/interfaces/app/product/loaddealbyday/";//按日成交
    public final static String gong_yi_center = baseUrl + "/interfaces/app/welfare/list";//慈善公益
    public final static String is_exit_message = baseUrl + "/interfaces/app/message/unread";//是否有新消息
    public final static String xi_tong_wen_zhang = baseUrl + "/interfaces/app/systemdesc/detail";//系统文章

    //闪购
    public final static String shen_gou_count = baseUrl + "/interfaces/app/apply/chancecount";//闪购 可抢购次数
    public final static String shen_gou_list = baseUrl + "/interfaces/app/user/applylistbychance";//闪购 列表
    public final static String shen_gou_zhong_jiang = baseUrl + "/interfaces/app/apply/winprize";//闪购 中奖列表
    /**
     * This and the next two /apply/ list addresses all end in a slash and differ only in their
     * last path word, so each is completed by appending one segment.
     */
    public final static String shen_gou_zige_keyong = baseUrl + "/interfaces/app/apply/listcanuse/";//闪购 资格可用
    public final static String shen_gou_zige_shixiao = baseUrl + "/interfaces/app/apply/listoutdate/";//闪购 资格失效
    public final static String shen_gou_zige_weiJiHuo = baseUrl + "/interfaces/app/apply/listinactive/";  //闪购 未激活
    public final static String zi_jin_guanli = baseUrl + "/interfaces/app/withdraw/ablewithdraw";//资金管理

    //我的
    public final static String user_info = baseUrl + "/interfaces/app/user/userinfo";//个人简介信息
    public final static String user_home = baseUrl + "/interfaces/app/user/userhome";//个人主页
    public final static String phonenumber = baseUrl + "/interfaces/app/helpline/phonenumber";//页面问题电话
    /**
     * Completed by appending one path segment; message_detail further down has no slash and takes
     * nothing appended.
     */
    public final static String message_list = baseUrl + "/interfaces/app/message/list/";//消息列表
    public final static String address_list = baseUrl + "/interfaces/app/useraddress/list";//地址列表
    public final static String completeinfo = baseUrl + "/interfaces/app/user/completeinfo";//完善信息
    public final static String trade = baseUrl + "/interfaces/app/user/holder";//交易统计
    public final static String uploadimg = baseUrl + "/interfaces/app/user/uploadimg";//上传头像
    public final static String add_collect = baseUrl + "/interfaces/app/user/addcollect";//个人主页收藏
    public final static String add_update = baseUrl + "/interfaces/app/useraddress/addupdate";//增加地址
    public final static String editUserInfo = baseUrl + "/interfaces/app/user/edituserinfo";//修改信息
    public final static String forget_pwd = baseUrl + "/interfaces/app/user/resetpassword";//忘记密码
    /**
     * Unlike add_collect above, this one ends in a slash and is completed with a trailing path
     * segment.
     */
    public final static String delete_collect = baseUrl + "/interfaces/app/user/delcollect/";//删除收藏
    public final static String delete_address = baseUrl + "/interfaces/app/useraddress/invalid";//删除地址
    public final static String delete_bank_card = baseUrl + "/interfaces/app/bankcard/delete";//删除银行卡
    public final static String collect_list = baseUrl + "/interfaces/app/user/listcollect";//收藏列表
    public final static String logOut = baseUrl + "/interfaces/app/logout";//注销
    /**
     * Holds the same path as old_email further down; the two are separate constants, so editing
     * one leaves the other still pointing at vaildoldemail.
     */
    public final static String new_email = baseUrl + "/interfaces/app/user/vaildoldemail";  //新邮箱
    /**
     * Sending, checking (checkCode) and sending by email (update_email) all sit under
     * /interfaces/app/captcha/.
     */
    public final static String getCode = baseUrl + "/interfaces/app/captcha/send";  // 验证码
    public final static String regist = baseUrl + "/interfaces/app/regist";  //注册
    public final static String renZheng = baseUrl + "/interfaces/app/user/auditrealname";  //认证
    public final static String newMobilePhone = baseUrl + "/interfaces/app/user/newmobilephone";  // 更换手机号
    public final static String update_email = baseUrl + "/interfaces/app/captcha/sendbyemail";  // 绑定新邮箱  sendbyemail
    public static final String update_pwd = baseUrl + "/interfaces/app/user/updatepassword";  // 修改密码
    public final static String reset_deal_pwd = baseUrl + "/interfaces/app/user/resettradepassword";//重置交易密码
    public final static String old_email = baseUrl + "/interfaces/app/user/vaildoldemail";  // 验证旧邮箱
    public final static String oldMobilePhone = baseUrl + "/interfaces/app/user/oldmobilephone";  // 验证旧手机号
    public final static String market_watch = baseUrl + "/interfaces/app/marketwatch/list";//市场观察

    //开户流程
    public final static String years = baseUrl + "/interfaces/app/order/listpulishedyear";//年份

    //会员大厅
    public final static String sheng_shi_qu = baseUrl + "/interfaces/app/area/loadbyparentcode";//省分城市
    public final static String ti_huo_shen_qing = baseUrl + "/interfaces/app/bill/apply";//提货申请
    public final static String findbybillno = baseUrl + "/interfaces/app/bill/findbybillno";//找回
    public final static String findbyproductcode = baseUrl + "/interfaces/app/bill/findbyproductcode";//提货去找回

    public final static String message_detail = baseUrl + "/interfaces/app/message/loadbyid";//消息详情
    public final static String notice_list = baseUrl + "/interfaces/app/notice/list";//公告列表
    public final static String point_detail = baseUrl + "/interfaces/app/opint/detail";//兑换详情

    public final static String checkCode = baseUrl + "/interfaces/app/captcha/check";//忘记密码验证码

    /**
     * The product code is appended after "code=".
     */
    public final static String KLine = baseUrl + "/echart/demo.html?code=";//K线图


    public final static String zai_ru_shi_findbyresellno = baseUrl + "/interfaces/app/consignment/findbyresellno";//再入市 找回2
    /**
     * Together with findbyresellno above and findbyuserid below, this shares /consignment/ with
     * storehouse and apply_rushi_again, which makes five addresses on that prefix.
     */
    public final static String zai_ru_shi_findbyproduct = baseUrl + "/interfaces/app/consignment/findbyproduct";//再入市 去找回1
    public final static String history_zai_ru_shi = baseUrl + "/interfaces/app/consignment/findbyuserid";//再入市历史
    public final static String notice_detail = baseUrl + "/interfaces/app/notice/loadnoticedetail";//公告详情

    /**
     * This and the next three share addresses each end in a slash and take one appended segment;
     * share_count below does not.
     */
    public final static String share_yi_tuijian = baseUrl + "/interfaces/app/share/shared/";//奖励红积分
    public final static String share_you_xiao = baseUrl + "/interfaces/app/share/sharedofvalid/";//系统消耗积分
    public final static String share_yi_shiyong = baseUrl + "/interfaces/app/share/used/";//已使用
    public final static String share_wei_shi_yong = baseUrl + "/interfaces/app/share/notuse/";//未使用
    public final static String share_count = baseUrl + "/interfaces/app/share/count";//注册人数和红积分
    /**
     * Points at systemhtmldesc/detail, which is a different path from the systemdesc/detail used
     * by xi_tong_wen_zhang, though both are under /interfaces/app/.
     */
    public final static String share_wx = baseUrl + "/interfaces/app/systemhtmldesc/detail";
    /**
     * A page address outside /interfaces/app/; the value appended after "referee=" becomes that
     * query parameter's value, so appending 123 ends the address with ?referee=123.
     */
    public final static String share_url = baseUrl + "/user/zhuce.html?referee=";//分享的网址
    public final static String ti_xian_card_list = baseUrl + "/interfaces/app/withdraw/listcard";//提现银行卡列表
    /**
     * Appending page 3 gives baseUrl + "/interfaces/app/withdraw/listwithdraw/3"; the by-time
     * variant on the next line has no slash.
     */
    public final static String ti_xian_record = baseUrl + "/interfaces/app/withdraw/listwithdraw/";//提现记录分页 pageno
    public final static String ti_xian_record_byTime = baseUrl + "/interfaces/app/withdraw/listwithdrawbytime";//根据时间查询的提现记录
    public final static String ti_xian_addcard = baseUrl + "/interfaces/app/withdraw/addcard";//添加银行卡
    public final static String ti_xian_apply = baseUrl + "/interfaces/app/withdraw/addwithdraw";//提现申请

    /**
     * This and the other notice.html addresses below differ only in the type value; each ends with
     * "id=", so appending 7 here gives baseUrl + "/article/notice.html?type=gonggao&id=7".
     */
    public final static String h5_gong_gao = baseUrl + "/article/notice.html?type=gonggao&id=";//公告
    public final static String h5_xi_tong = baseUrl + "/article/notice.html?type=xitong&id=";//系统
    /**
     * Already carries both of its query parameters, so it is used as is, with nothing appended.
     */
    public final static String h5_jifen = baseUrl + "/user/zhuanpan.html?activityid=2&lotterytype=APPLY_POINT_LOTTERY";//积分转盘
    public final static String h5_shi_chang_guancha = baseUrl + "/article/notice.html?type=shichang&id=";//市场
    public final static String h5_hui_yuan_center = baseUrl + "/article/notice.html?type=huiyuan&id=";//会员
    public final static String h5_gong_yi = baseUrl + "/article/notice.html?type=gongyi&id=";//公益
    public final static String h5_gundong_gong_gao = baseUrl + "/article/notice.html?type=gundong&id=";//滚动公告
    /**
     * Not final and not built from baseUrl: it starts empty, and any assignment elsewhere changes
     * it for all code that reads it afterwards.
     */
    public static String main_url = "";
    /**
     * Same as main_url: a mutable shared string that starts empty and does not depend on baseUrl.
     */
    public static String image_url = "";
}
