/*
 * Wraps one named shared-preferences file, opened in multi-process mode, for typed reads and
 * writes of settings keyed by the string constants declared here. Each write builds an editor and
 * commits it synchronously before returning. Beans and bean lists are stored as Gson JSON strings,
 * and their readers return a fresh default bean or an empty list when nothing usable is stored.
 * Two static helpers separately turn a serializable List into a Base64 string of Java-serialized
 * bytes and back, without touching preferences.
 */
package com.zc.sq.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.com.syrabex.common.utils.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zc.sq.shop.bean.DriverComposBean;
import com.zc.sq.shop.bean.TaiHaoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SpUtils {
    /**
     * Preferences handle, set in the constructor and used by every instance method.
     */
    private SharedPreferences sp;
    /**
     * File name passed to getSharedPreferences; changing it points every instance at a different,
     * empty store.
     */
    private static final String NAME = "zcsoft";
    public static final String CHAAT_TYPE01 = "chart_01";
    public static final String CHAAT_TYPE02 = "chart_02";
    public static final String CHAAT_TYPE03 = "chart_03";
    public static final String CHAAT_TYPE04 = "chart_04";
    public static final String CHAAT_TYPE05 = "chart_05";
    public static final String CHAAT_TYPE06 = "chart_06";
    public static final String COM_NAME = "com_name";
    public static final String COMPANY_ID = "company_id";/*公司ID*/
    public static final String COMPANY_NAME = "company_name";/*公司名称*/
    public static final String CORRELATION_ID = "correlation_id";/*公司关联id*/
    public static final String CORRELATION_PERSON = "correlation_person";/*公司关联人*/
    public static final String CORRELATION_TYPE = "correlation_type";/*公司关联类型*/
    /**
     * 快捷 设置  记账
     **/
    public static final String IS_SETTING = "is_setting";
    public static final String SET_SHORTCUT = "set_shortcut";
    public static final String ACCOUNT_SET_NAME = "account_set_name";
    public static final String DEPARTMENT_ID = "department_id";    /*部门存ID*/
    public static final String DEPARTMENT_NAME = "department_name";/*部门存NAME*/

    public static final String OPERATOR_ID = "operator_id";/*操作员存ID*/
    public static final String OPERATOR_NAME = "operator_name";/*操作员存NAME*/

    public static final String SPECIAL_CLIENT_ID = "special_client_id";/*存储的省市区或往来单位ID*/
    public static final String SPECIAL_CLIENT_NAME = "special_client_name";/*存储的省市区或往来单位NAME*/

    /*电商相关*/
    public static final String ZT_ID = "zt_id";/*自提点ID*/
    public static final String ZT_NAME = "zt_name";/*自提点NAME*/

    public static final String DIY_ID = "diy_id";
    public static final String DIY_NAME = "diy_name";
    public static final String IP_ADDRESS = "ip_address";
    public static final String INSTORE_SAVETYPE = "inStoreSaveType";
    public static final String OUTSTORE_SAVETYPE = "outStoreApplySaveType";
    public static final String SPECIAL_SAVE_SIGN = "special_save_sign";
    public static final String CLASSNAME = "class_name";
    public static final String USER_NAME = "user_name";
    public static final String PWD = "pwd";
    public static final String POST = "post";
    public static final String IP_HISTRY = "ip_histry";
    public static final String TOKEN_ID = "token_id";
    public static final String BASE_URL = "base_url";
    public static final String SESSIONID = "sessionId";
    public static final String LOCATING_INTERVAL = "locating_interval";
    public static final String LOCATING_START_TIME = "locating_start_time";
    public static final String LOCATING_END_TIME = "locating_end_time";
    public static final String LOGIN_SIGN = "login_sign";

    //新版本标记
    public static final String NEW_VERSION_SIGN = "new_version_sign";
    /**
     * 支付 客户
     **/
    public static final String PAY_NAME = "pay_name";
    public static final String PAY_IDCARD = "pay_idCard";
    public static final String PAY_CARD_NUMBER = "pay_card_number";
    /*增加推送开关*/
    public static final String OPEN_VOICE = "client_open_voice";
    public static final String OPEN_SHOCK = "client_open_shock";
    public static final String OPEN_MSG = "client_open_msg";
    public static final String IS_REM = "is_rem";
    public static final String IS_SETTINGSHORCURT = "is_settingshorcurt";
    public static final String MALL_SGIN = "mall_sgin";
    public static final String SHOW_NEW_CLIENT = "show_new_client";/*是否显示新增加选单位*/
    public static final String SHOW_OTHER_CLIENT = "show_other_client";/*是否显示其他选单位*/
    /**
     * Unlike the constants above, these keys are non-final static fields, so they can be
     * reassigned at runtime, and every later read or write then uses the new key.
     */
    public static String LLJson = "json";
    public static String ChuKunumber = "chukudanhao";
    public static String ResignTime = "currentOperatorResignTime";//获取下班时间

    public static String token = "token";

    public static String isOk = "isok";

    public static String zhiFuID = "zhifuid";

    //获取分类fragment
    public static int orderFragment = 0;

    //获得保存物流公司id
    public static String freightComId = "freightComId";
    //获得保存物流公司名称
    public static String freightComName = "freightComName";
    //保存新订单的订单id
    public static String payOrderId = "payorderid";
    //保存新订单的订单号
    public static String orderNum = "ordernumber";
    //保存车辆属性
    public static String carType = "CartType";
    public static String clearTime = "clearTime";
    public static String clearNow = "clearNow";
    public static final String compersinnelWorkLogIsNewPage = "compersinnelWorkLogIsNewPage";
    //客户领料的驾驶员选择
    public static String clientInStoreOrderId = "clientInStoreOrderId";

    /**
     * Private, so instances come from getInstance; the context is used only here to fetch the
     * named preferences file.
     */
    private SpUtils(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
        }
    }


    public static SpUtils getInstance(Context context) {
        // Returns a new wrapper on every call. Because all wrappers open the same named file, a
        // value written through one instance is visible when read through another.
        return new SpUtils(context);
    }


    /**
     * 按类型存储String、Integer或Boolean值，其他类型忽略
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        // A null value matches none of the instanceof tests and writes nothing, so put cannot
        // clear a key; use remove for that.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);

        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);

        }
        // commit writes synchronously on the calling thread, even when no branch matched, and its
        // boolean result is discarded.
        editor.commit();
    }

    /**
     * 将对象转换为json字符串保存
     */
    public void saveObject(String key, DriverComposBean driverCompos) {
        Gson gson = new Gson();
        // Gson serialises the bean's fields; a null bean is stored as the JSON text null.
        String json = gson.toJson(driverCompos);
        sp.edit().putString(key, json).commit();
    }

    /**
     * 获取保存的Object对象，没有时返回新的空对象
     */
    public DriverComposBean getObject(String key) {
        String json = sp.getString(key, "");
        DriverComposBean driverCompos = JsonUtils.parse(json, DriverComposBean.class);
        // If parsing gives null, a new bean with two empty strings and the current time in
        // milliseconds is returned so callers never receive null. That bean is not written back.
        if (driverCompos == null) {
            driverCompos = new DriverComposBean("", "", System.currentTimeMillis());
        }
        return driverCompos;
    }





    /**
     * putString, putInt and putBoolean each commit immediately. Reading a key with a typed getter
     * that does not match the stored type throws ClassCastException.
     */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    /**
     * Always writes under the fixed key listStr1, kept apart from the listStr key used by
     * putListString, although both lists hold the same element type.
     */
    public void putListChuku(List<TaiHaoBean> indexCategoryList) {
        // 创建json对象
        Gson gson = new Gson();
        // 将List数组转换为json字符串
        String listStr = gson.toJson(indexCategoryList);
        // 保存到SharedPreferences文件
        sp.edit().putString("listStr1", listStr).commit();
    }

    //调用方法：mSpUtils.getListChuku();
    public List<TaiHaoBean> getListChuku() {
        // 获取SharedPreferences文件中保存的json字符串
        String listStr = sp.getString("listStr1", "");
        // 创建json对象
        Gson gson = new Gson();
        // 将字符串转换为特定的List，下面的意思是转换为List数组对象
        List<TaiHaoBean> tempList = gson.fromJson(listStr, new TypeToken<List<TaiHaoBean>>() {
        }.getType());
        // Gson returns null for the empty-string default, so an unset key yields an empty, mutable
        // ArrayList rather than null.
        if (tempList == null) {
            tempList = new ArrayList<TaiHaoBean>();
        }
        return tempList;
    }

    /**
     * Same as putListChuku but under the key listStr, so the two lists are stored and replaced
     * independently.
     */
    public void putListString(List<TaiHaoBean> indexCategoryList) {
        // 创建json对象
        Gson gson = new Gson();
        // 将List数组转换为json字符串
        String listStr = gson.toJson(indexCategoryList);
        // 保存到SharedPreferences文件
        sp.edit().putString("listStr", listStr).commit();
    }

    //调用方法：mSpUtils.getListString();
    public List<TaiHaoBean> getListString() {
        // 获取SharedPreferences文件中保存的json字符串
        String listStr = sp.getString("listStr", "");
        // 创建json对象
        Gson gson = new Gson();
        // 将字符串转换为特定的List，下面的意思是转换为List数组对象
        List<TaiHaoBean> tempList = gson.fromJson(listStr, new TypeToken<List<TaiHaoBean>>() {
        }.getType());
        if (tempList == null) {
            tempList = new ArrayList<TaiHaoBean>();
        }
        return tempList;
    }


    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * The default is returned only when the key is absent.
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Removing an absent key still commits and changes nothing.
     */
    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

    /**
     * The list and all its elements must be Serializable, or writeObject throws
     * NotSerializableException. The bytes are Base64-encoded with line breaks (DEFAULT flag), and
     * String2SceneList reverses this.
     */
    public static String SceneList2String(List sceneList) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的readObject方法可以还原它
        oos.writeObject(sceneList);

        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        String sceneListString = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));

        // 关闭objectOutputStream
        oos.close();

        return sceneListString;
    }

    /**
     * Expects text produced by SceneList2String. Malformed Base64 makes decode throw
     * IllegalArgumentException, and the cast throws ClassCastException if the stream holds
     * something other than a List.
     */
    public static List String2SceneList(String sceneListString)
            throws StreamCorruptedException, IOException, ClassNotFoundException {
        List sceneList;
        // The platform charset is acceptable for getBytes here because Base64 output is plain
        // ASCII.
        byte[] mobileBytes = Base64.decode(sceneListString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
        // Deserialisation needs the element classes to be loadable, otherwise
        // ClassNotFoundException propagates to the caller.
        sceneList = (List) ois.readObject();
        ois.close();
        return sceneList;
    }


}
