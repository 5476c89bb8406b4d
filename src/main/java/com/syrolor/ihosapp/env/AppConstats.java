/*
 * Gathers fixed values the app shares: a charset name and an agent string, the name of a
 * preferences store and the names of keys read and written there, two code-to-name place tables,
 * and a few static settings. Nothing here is computed or checked, and other code reads the fields
 * directly, so changing a key value moves where data is stored or found rather than causing an
 * error. The towns and plates tables are linked only by code prefix: every plate code has nine
 * digits, and its first six equal a code in towns. The last four fields are not final and can be
 * reassigned while the app runs.
 */
package com.syrolor.ihosapp.env;

/**
 * Every member is static, so callers reach them through the class name and need no instance.
 */
public class AppConstats {
    /**
     * A charset name in the string form that Java APIs such as String.getBytes(String) and
     * URLEncoder.encode(String, String) accept.
     */
    public static final String UTF8 = "UTF-8";
    /**
     * A bare client name with no version part attached.
     */
    public static final String HTTP_AGENT = "iHosApp";

    public static final String EXTERNAL_DIR_NAME = "_iHosData";
    /**
     * Name of the preferences store; changing it makes values saved under the old name unreachable
     * through this constant.
     */
    public static final String SHARE_PREFERENCES_NAME = "iHosPreferences";
    /**
     * These two key values begin with an underscore, as do the remind, follow, viewed and latest
     * keys, NEED_STARTUP_WHEN_BOOT and FUNCTION_PARAM_NAME; every key value in this class is
     * distinct, so no two settings share a slot.
     */
    public static final String PREFERENCE_DATA_LOCATION = "_dataLocation";
    public static final String DATA_LOCATION_TYPE = "_dataLocationType";

    /**
     * The UP_ values are plain camelCase names without the leading underscore, so none of them can
     * collide with the underscore-prefixed keys.
     */
    public static final String UP_TRUENAME = "trueName";
    public static final String UP_COMPANYNAME = "companyName";
    public static final String UP_USERNAME = "userName";
    public static final String UP_MOBILE = "mobile";
    public static final String UP_LOGINPWD = "loginPwd";
    public static final String UP_USERAUTH = "userAuth";

    public static final String UP_WORKTOWN = "workTown";

    public static final String UP_LEASTDAYS = "leastDays";
    public static final String UP_SOFTLEVELLABEL = "softLevelLabel";
    public static final String UP_SOFTLEVEL = "softLevel";

    public static final String UP_SEX = "sex";

    /**
     * Two separate keys, so the dynamic and static host values are stored and replaced
     * independently.
     */
    public static final String UP_V2DYNAMICPICHOST = "v2DynamicPicHost";
    public static final String UP_V2STATICPICHOST = "v2StaticPicHost";

    /**
     * State and time use separate keys, so each can be read or overwritten without touching the
     * other.
     */
    public static final String ACCOUNT_REMIND_STAT_VARNAME = "_accountRemindStat";
    public static final String ACCOUNT_REMIND_TIME_VARNAME = "_accountRemindTime";
    public static final String PER_FOLLOW_STAT_VARNAME = "_perFollowAsstStat";

    public static final String WEBHOUSE_REMIND_STAT_VARNAME = "_webhouseRemindStat";
    public static final String VIEWED_WEBHOUSE_IDS = "_viewedWebHouseId";
    public static final String MOSTLATE_WEBHOUSE_ID = "_mostLateWebHouseId";

    /**
     * The three VCALL keys keep a name, a phone and a time under parallel names, and a caller must
     * write all three to keep them in step.
     */
    public static final String VCALL_NAME = "vCallName";
    public static final String VCALL_PHONE = "vCallPhone";
    public static final String VCALL_TIME = "vCallTime";

    /**
     * Unlike LAST_LOGIN_DATE_VAR, this value ends in an underscore, so any key built by appending
     * text to it differs from "lastLoginDate" at the tenth character and cannot collide with it.
     */
    public static final String LAST_LOGIN_KEY = "lastLogin_";
    public static final String LAST_LOGIN_DATE_VAR = "lastLoginDate";
    public static final String NEED_STARTUP_WHEN_BOOT = "_autoStartWhenBoot";

    public static final String FUNCTION_PARAM_NAME = "_function_name";

    /**
     * Each row is {code, name}: index 0 is a six-digit code kept as a String, so match it with
     * equals, and index 1 is the display name. Rows are not in code order; for example, 110108 is
     * first and 110101 is ninth.
     */
    public static final String[][] towns = {{"110108", "海淀"}, {"110107", "石景山"}, {"110109", "门头沟"}, {"110104", "宣武"},
            {"110103", "崇文"}, {"110106", "丰台"}, {"110105", "朝阳"}, {"110102", "西城"}, {"110101", "东城"},
            {"110114", "昌平"}, {"110115", "大兴"}, {"110116", "怀柔"}, {"110117", "平谷"}, {"110111", "房山"},
            {"110112", "通州"}, {"110113", "顺义"}, {"110090", "周边"}, {"110229", "延庆"}, {"110228", "密云"}};
    /**
     * Each row is {code, name}, and its nine-digit code is the town code followed by three digits
     * counting up from 001. Rows follow the same town order as towns, so each town's plates form
     * one contiguous run; the first 48 rows, for example, all start with 110108. Names can repeat
     * (车公庄 is under both 110108 and 110102, and 石景山 is both a town and a plate), so look plates up
     * by code.
     */
    public static final String[][] plates = {{"110108001", "公主坟"}, {"110108002", "北京大学"}, {"110108003", "双榆树"},
            {"110108004", "中关村"}, {"110108005", "北太平庄"}, {"110108006", "魏公村"}, {"110108007", "大钟寺"},
            {"110108008", "五道口"}, {"110108009", "学院路"}, {"110108010", "蓟门桥"}, {"110108011", "航天桥"},
            {"110108012", "二里庄"}, {"110108013", "知春路"}, {"110108014", "车道沟"}, {"110108015", "上地"},
            {"110108016", "圆明园"}, {"110108017", "甘家口"}, {"110108018", "农大"}, {"110108019", "牡丹园"},
            {"110108020", "定慧寺"}, {"110108021", "紫竹桥"}, {"110108022", "皂君庙"}, {"110108023", "万柳"},
            {"110108024", "西三旗"}, {"110108025", "清河"}, {"110108026", "小西天"}, {"110108027", "西山"},
            {"110108028", "苏州桥"}, {"110108029", "马连洼"}, {"110108030", "车公庄"}, {"110108031", "颐和园"},
            {"110108032", "黄庄"}, {"110108033", "四季青"}, {"110108034", "玉泉路"}, {"110108035", "五棵松"},
            {"110108036", "军博"}, {"110108037", "清华园"}, {"110108038", "万泉河"}, {"110108039", "万寿寺"},
            {"110108040", "八里庄"}, {"110108041", "西二旗"}, {"110108042", "永定路"}, {"110108043", "世纪城"},
            {"110108044", "交大东路"}, {"110108045", "田村"}, {"110108046", "白石桥"}, {"110108047", "人民大学"},
            {"110108048", "西北旺"}, {"110107001", "老古城"}, {"110107002", "苹果园"}, {"110107003", "八角"},
            {"110107004", "鲁谷"}, {"110107005", "杨庄"}, {"110107006", "模式口"}, {"110107007", "八宝山"},
            {"110107008", "古城"}, {"110107009", "八大处"}, {"110107010", "石景山"}, {"110107011", "永乐"},
            {"110107012", "老山"}, {"110107013", "高井"}, {"110107014", "金顶街"}, {"110109001", "大峪"},
            {"110109002", "双峪"}, {"110109003", "永定镇"}, {"110109004", "三家店"}, {"110109005", "河滩"},
            {"110109006", "东辛房"}, {"110109007", "城子"}, {"110104001", "长椿街"}, {"110104002", "广安门"},
            {"110104003", "陶然亭"}, {"110104004", "天宁寺"}, {"110104005", "白纸坊"}, {"110104006", "马连道"},
            {"110104007", "牛街"}, {"110104008", "虎坊桥"}, {"110104009", "大栅栏"}, {"110104010", "宣武门"},
            {"110104011", "大观园"}, {"110104012", "先农坛"}, {"110103001", "东花市"}, {"110103002", "崇文门"},
            {"110103003", "光明楼"}, {"110103004", "天坛"}, {"110103005", "广渠门内"}, {"110103006", "永定门"},
            {"110103007", "龙潭湖"}, {"110103008", "前门"}, {"110103009", "磁器口"}, {"110106001", "方庄"},
            {"110106002", "西罗园"}, {"110106003", "六里桥"}, {"110106004", "洋桥"}, {"110106005", "西客站"},
            {"110106006", "角门"}, {"110106007", "木樨园"}, {"110106008", "赵公口"}, {"110106009", "马家堡"},
            {"110106010", "刘家窑"}, {"110106011", "菜户营"}, {"110106012", "成寿寺"}, {"110106013", "大红门"},
            {"110106014", "西局"}, {"110106015", "北大地"}, {"110106016", "科技园区"}, {"110106017", "卢沟桥"},
            {"110106018", "草桥"}, {"110106019", "嘉园"}, {"110106020", "左安门"}, {"110106021", "岳各庄"},
            {"110106022", "玉泉营"}, {"110106023", "右安门"}, {"110106024", "青塔"}, {"110106025", "蒲黄榆"},
            {"110106026", "丽泽桥"}, {"110106027", "长辛店"}, {"110106028", "云岗"}, {"110106029", "花乡"},
            {"110106030", "和义"}, {"110106031", "丰台体育馆"}, {"110106032", "东高地"}, {"110106033", "新发地"},
            {"110106034", "太平桥"}, {"110106035", "七里庄"}, {"110106036", "五里店"}, {"110106037", "宋家庄"},
            {"110106038", "看丹桥"}, {"110105001", "团结湖"}, {"110105002", "燕莎"}, {"110105003", "国展"},
            {"110105004", "望京"}, {"110105005", "国贸"}, {"110105006", "三元桥"}, {"110105007", "红庙"},
            {"110105008", "十里堡"}, {"110105009", "东八里庄"}, {"110105010", "劲松"}, {"110105011", "亚运村"},
            {"110105012", "朝阳公园"}, {"110105013", "酒仙桥"}, {"110105014", "北沙滩"}, {"110105015", "定福庄"},
            {"110105016", "管庄"}, {"110105017", "双井"}, {"110105018", "潘家园"}, {"110105019", "东大桥"},
            {"110105020", "安贞"}, {"110105021", "西坝河"}, {"110105022", "芍药居"}, {"110105023", "垡头"},
            {"110105024", "十八里店"}, {"110105025", "大山子"}, {"110105026", "北工大"}, {"110105027", "亚运村小营"},
            {"110105028", "小红门"}, {"110105029", "朝青"}, {"110105030", "首都机场"}, {"110105031", "石佛营"},
            {"110105032", "马甸"}, {"110105033", "柳芳"}, {"110105034", "来广营"}, {"110105035", "花家地"},
            {"110105036", "广渠路"}, {"110105037", "工体"}, {"110105038", "高碑店"}, {"110105039", "豆各庄"},
            {"110105040", "东坝"}, {"110105041", "CBD"}, {"110105042", "朝阳门"}, {"110105043", "常营"},
            {"110105044", "奥林匹克公园"}, {"110105045", "安慧桥"}, {"110105046", "亚奥"}, {"110105047", "北苑"},
            {"110105048", "百子湾"}, {"110105049", "大望路"}, {"110105050", "双桥"}, {"110105051", "甘露园"},
            {"110105052", "欢乐谷"}, {"110105053", "四惠"}, {"110105054", "惠新西街"}, {"110105055", "媒体村"},
            {"110105056", "华威桥"}, {"110105057", "太阳宫"}, {"110105058", "惠新里"}, {"110105059", "小关"},
            {"110102001", "复兴门"}, {"110102002", "阜成门"}, {"110102003", "西单"}, {"110102004", "木樨地"},
            {"110102005", "德胜门"}, {"110102006", "三里河"}, {"110102007", "月坛"}, {"110102008", "金融街"},
            {"110102009", "六铺炕"}, {"110102010", "积水潭"}, {"110102011", "展览路"}, {"110102012", "西便门"},
            {"110102013", "什刹海"}, {"110102014", "官园"}, {"110102015", "车公庄"}, {"110102016", "鼓楼大街"},
            {"110102017", "地安门"}, {"110102018", "礼士路"}, {"110102019", "小马厂"}, {"110102020", "新街口"},
            {"110102021", "西直门"}, {"110101001", "王府井"}, {"110101002", "灯市口"}, {"110101003", "东四十条"},
            {"110101004", "东直门"}, {"110101005", "安定门"}, {"110101006", "雍和宫"}, {"110101007", "和平里"},
            {"110101008", "建国门"}, {"110101009", "北新桥"}, {"110101010", "东四"}, {"110101011", "交道口"},
            {"110101012", "东单"}, {"110101013", "金宝街"}, {"110101014", "朝阳门内"}, {"110114001", "立水桥"},
            {"110114002", "小汤山"}, {"110114003", "回龙观"}, {"110114004", "天通苑"}, {"110114005", "北七家"},
            {"110114006", "霍营"}, {"110114007", "沙河"}, {"110114008", "南口"}, {"110114009", "百善镇"},
            {"110114010", "昌平县城"}, {"110114011", "阳坊"}, {"110115001", "西红门"}, {"110115002", "黄村"},
            {"110115003", "亦庄"}, {"110115004", "旧宫"}, {"110116001", "怀柔"}, {"110117001", "平谷"},
            {"110111001", "窦店"}, {"110111002", "琉璃河"}, {"110111003", "良乡"}, {"110111004", "行宫"},
            {"110111005", "周口店"}, {"110111006", "房山城关"}, {"110111007", "太平庄"}, {"110111008", "燕山"},
            {"110111009", "闫村"}, {"110111010", "韩村河"}, {"110111011", "长阳"}, {"110112001", "西上园"},
            {"110112002", "梨园"}, {"110112003", "通州北苑"}, {"110112004", "临河里"}, {"110112005", "新华大街"},
            {"110112006", "新华联"}, {"110112007", "果园"}, {"110112008", "北关"}, {"110112009", "玉桥"},
            {"110112010", "乔庄"}, {"110112011", "九棵树"}, {"110112012", "运河大街"}, {"110112013", "武夷花园"},
            {"110112014", "玉带河"}, {"110112015", "焦王庄"}, {"110112016", "潞苑"}, {"110112017", "马驹桥"},
            {"110112018", "土桥"}, {"110113001", "温榆河"}, {"110113002", "顺义城"}, {"110113003", "空港工业区"},
            {"110113004", "马坡"}, {"110113005", "京顺高速路"}, {"110113006", "天竺"}, {"110113007", "中央别墅区"},
            {"110113008", "后沙峪"}, {"110113009", "杨镇"}, {"110113010", "潮白河"}, {"110090001", "燕郊"},
            {"110090002", "香河"}, {"110090003", "固安"}, {"110090004", "涿州"}, {"110229001", "八达岭"},
            {"110229002", "张山营"}, {"110228001", "密云"}};
    /**
     * Not final, so any code can change it at runtime, and later readers see the new value; it
     * starts at 1.
     */
    public static int CONNECTOR_VERSION = 1;
    /**
     * These three URLs are plain static Strings that can also be reassigned. The service URL is
     * the directory URL plus a final m segment, the city URL ends the same way, and only the
     * directory URL ends with a slash.
     */
    public static String userCenterServiceUrl = "http://user.service.example/m";
    public static String userCenterDirUrl = "http://user.service.example/";
    public static String cityServiceUrl = "http://bj.service.example/m";
}
