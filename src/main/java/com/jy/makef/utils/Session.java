/*
 * Process-wide singleton that keeps the current User in memory and reads and writes several
 * SharedPreferences files. These hold the login name and password, the Ali name and account, the
 * chat counters, the serialized user, token and failure count, and a user name and password pair.
 * Objects are stored as fastjson strings and read back with JSON.parseObject. getUser reloads the
 * in-memory user from storage, setUser replaces it, clearJsonUser empties both, and isLogin
 * reports on that user. The chat methods share a JSON list of seen chat ids, so a per-key counter
 * rises only once for each distinct id.
 */
package com.jy.makef.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.login.bean.UserToken;

import java.util.ArrayList;
import java.util.List;

public class Session {
     /**
      * volatile makes the double-checked locking in getInstance publish a fully built instance to
      * other threads.
      */
     private volatile static Session INSTANCE;
     private User mUser;

     /**
      * Reads INSTANCE directly, so getInstance must have run first. Returns true only while a user
      * set through setUser or loaded by getUser has not yet been cleared.
      */
     public static boolean isLogin() {

          return INSTANCE.mUser != null;
     }
     private Session(){

     }
     public static final int IDENTITY_NEW_HOUSE = 1;
     public static final int IDENTITY_DISTRIBUTION = 2;
     public static final int IDENTITY_NEW_HOUS_QUDAO = 3;
     public static final int IDENTITY_SECOND_HAND_HOUSE = 4;
     public static final int IDENTITY_TAKE_PHOTO_MAN = 5;
     public static final int IDENTITY_CREDIT_CARD = 6;
     public static final int IDENTITY_NONOPE = 7;
     /**
      * The unsynchronized check skips the lock once the instance exists. The second check, inside
      * the lock, stops two threads that both passed the first check from creating two instances.
      */
     public static Session getInstance(){
          if(INSTANCE==null)
               synchronized (Session.class){
                    if(INSTANCE==null){
                         INSTANCE = new Session();
                    }
               }
          return INSTANCE;
     }
     public static final String LOGIN_INFRO ="login_infro";
     public static final String ALI_INFRO ="ali_infro";
     public static final String USER_JSON = "user_json";
     public static final String USER_INFRO = "user_infro";
     public static final String ROLE_NUMBER = "role_number";
     public static final String SHARE_PIC = "share_pic";
     public static final String CHAT_INFRO = "chat_infro";
     public static final String LEADER_IS_INS = "leader_is_ins";
     public static final String VERSION_INS = "version_ins";
     public static final String ICON_ARRAY = "icon_array";
     public static final String SEARCH_KEY = "saerch_history";
     public static final String SITE_ID = "site_id";

     /**
      * 保存登陆名称
      * @param context
      * @param name
      */
     public void saveLoginName(Context context,String name){
          // The login name and password live in the LOGIN_INFRO file under the keys phone and
          // password. The getters return an empty string when nothing was saved.
          SharedPreferences mSharedPreferences = context.getSharedPreferences(LOGIN_INFRO, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.putString("phone",name);
          edit.apply();//提交修改
     }
     /**
      * 保存登陆密码
      * @param context
      * @param psw
      */
     public void saveLoginPsw(Context context,String psw){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(LOGIN_INFRO, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.putString("password",psw);
          edit.apply();//提交修改
     }
     /**
      * 获取登陆名字
      * @param context
      * @return String
      */
     public String getLoginName(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(LOGIN_INFRO, Context.MODE_PRIVATE);
          return mSharedPreferences.getString("phone","");
     }
     /**
      * 获取登陆密码
      * @param context
      * @return String
      */
     public String getLoginPsw(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(LOGIN_INFRO, Context.MODE_PRIVATE);
          return mSharedPreferences.getString("password","");
     }

     /**
      * 保存支付宝名称
      * @param context
      * @param name
      */
     public void saveAliName(Context context,String name){
          // The Ali name and account are kept in the ALI_INFRO file under aliname and aliacccount,
          // and readers must use the same key spelling.
          SharedPreferences mSharedPreferences = context.getSharedPreferences(ALI_INFRO, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.putString("aliname",name);
          edit.apply();//提交修改
     }
     public void saveAliAccount(Context context,String account){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(ALI_INFRO, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.putString("aliacccount",account);
          edit.apply();//提交修改
     }
     /**
      * 支付宝昵称
      * @param context
      * @return
      */
     public String getAliName(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(ALI_INFRO, Context.MODE_PRIVATE);
          return mSharedPreferences.getString("aliname","");
     }

     /**
      * 支付宝账号
      * @param context
      * @return
      */
     public String getAliAccount(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(ALI_INFRO, Context.MODE_PRIVATE);
          return mSharedPreferences.getString("aliacccount","");
     }

     /**
      * 保存消息
      * @param context
      * @param key
      *
      */
     public void saveChatCount(Context context,String key,String chatId){
          // Raises the counter under key by one for each chatId not yet in the stored id list. For
          // example, the first call for key k with id a sets k to 1 and the list to [a]. Repeating
          // id a leaves k at 1, and a call with id b sets k to 2 and the list to [a, b].
          SharedPreferences mSharedPreferences = context.getSharedPreferences(CHAT_INFRO, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          String hisChatId = getChatId(context);
          int count = getChatCount(context,key,chatId);
          // A zero count means this key has never been counted, so the id list is reset before the
          // first id is recorded. The list is shared by all keys, so a first count for any key
          // empties it.
          if(count==0) {
               clearChatId(context);
               edit.putInt(key, count+1);
               edit.apply();
               // saveChatId runs after clearChatId has applied, and apply updates the in-memory
               // preferences at once. saveChatId therefore reads the emptied list and stores just
               // this id.
               saveChatId(context,chatId);
               return;
          }
          else{
               List<String> strings = GsonUtils.getInstants().GsonArray(hisChatId,new TypeToken<List<String>>(){}.getType());
               // A stored list that is missing, unparsable or empty is handled like a first count.
               if(strings==null||strings.size()==0){
                     clearChatId(context);
                    edit.putInt(key, count+1);
                    edit.apply();
                    saveChatId(context,chatId);
                    return;
               }
               boolean has = false;
                for(int i = 0;i<strings.size();i++){
                     String chat = strings.get(i);
                     if(!TextUtils.isEmpty(chat)&&chat.equals(chatId)){
                          has = true;
                          break;
                     }
                }
                // An id already in the list leaves the counter unchanged.
                if(has)
                     return;
               edit.putInt(key, count+1);
               edit.apply();
               saveChatId(context,chatId);
          }


     }

     /**
      * Returns the stored counter for key, or 0 when there is none; chatId does not affect the
      * result.
      */
     public int getChatCount(Context context,String key,String chatId){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(CHAT_INFRO, Context.MODE_PRIVATE);
         return mSharedPreferences.getInt(key,0);
     }

     public void saveChatId(Context context,String chatId){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(CHAT_INFRO, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          List<String> strings = new ArrayList<>();
          String id = getChatId(context);
          // Appends chatId to the stored list, starting a new list when the stored text does not
          // parse to one. Duplicates are not filtered here; saveChatCount checks for them before
          // calling.
          List<String> chatIds = GsonUtils.getInstants().GsonArray(id,new TypeToken<List<String>>(){}.getType());
          if(chatIds==null)
               strings = new ArrayList<>();
          else
               strings = chatIds;
          strings.add(chatId);
          edit.putString("chatId", JSONObject.toJSONString(strings));
          edit.apply();
     }
     public String getChatId(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(CHAT_INFRO, Context.MODE_PRIVATE);
          return mSharedPreferences.getString("chatId", "");
     }

     public void clearChatId(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(CHAT_INFRO, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          // Stores an empty string instead of removing the key, so getChatId then returns the same
          // value as when nothing was ever saved.
          edit.putString("chatId", "");
          edit.apply();//提交修改
     }

     /**
      * 保存token
      * @param context
      * @param userToken
      */
     public void saveUserToken(Context context,UserToken userToken){
          // The token, the user and the failure count share the USER_JSON file, so clearJsonUser
          // removes all three together.
          SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_JSON, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.putString("usertoken", JSON.toJSONString(userToken));
          edit.apply();//提交修改
     }
     public void saveJsonUser(Context context,User user){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_JSON, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.putString("user", JSON.toJSONString(user));
          edit.apply();//提交修改
     }

     /**
      * Stores a failure count under the key count. getFail returns 0 when none is stored or after
      * clearJsonUser.
      */
     public void saveFail(Context context,int count){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_JSON, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.putInt("count", count);
          edit.apply();//提交修改
     }
     public int getFail(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_JSON, Context.MODE_PRIVATE);
          return mSharedPreferences.getInt("count",0);
     }
    public User getJsonUser(Context context){
         SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_JSON, Context.MODE_PRIVATE);
         // A null default is passed, so with no saved user fastjson receives null text.
         String json = mSharedPreferences.getString("user",null);
         return JSON.parseObject(json,User.class);
     }
     public void clearJsonUser(Context context){
          // Clears the in-memory user as well as the file. This is the only path shown that makes
          // isLogin false again, since setUser ignores null.
          mUser = null;
          SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_JSON, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.clear();
          edit.apply();//提交修改;
     }

     public UserToken getUserToken(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_JSON, Context.MODE_PRIVATE);
          String json = mSharedPreferences.getString("usertoken","");
          return JSON.parseObject(json,UserToken.class);
     }

     /**
      * Replaces the in-memory user with whatever is stored, so it also drops a user that was set
      * through setUser but never saved.
      */
     public User getUser(Context context) {
          mUser = getJsonUser(context);
          return mUser;
     }
     public void setUser(User user) {
          if(user!=null)
               this.mUser = user;
     }

     /**
      * 保存用户名密码
      * @param context
      * @param userName
      * @param psw
      */
     public void saveUserName(Context context,String userName,String psw){
          // Writes to the USER_INFRO file, which getUserPsw reads; getUserName instead takes the
          // name from the stored token.
          SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFRO, Context.MODE_PRIVATE);
          SharedPreferences.Editor edit = mSharedPreferences.edit();//获取编辑器
          edit.putString("username",userName);
          edit.putString("userpsw",psw);
          edit.apply();//提交修改
     }
     /**
      * 获取用户名
      * @param context
      * @return
      */
     public String getUserName(Context context){
          // Returns an empty string when getUserToken yields null.
          UserToken userToken = getUserToken(context);
          if(userToken==null)
               return "";
          return userToken.username;
     }
     /**
      * 获取用户密码
      * @param context
      * @return
      */
     public String getUserPsw(Context context){
          SharedPreferences mSharedPreferences = context.getSharedPreferences(USER_INFRO, Context.MODE_PRIVATE);
          return mSharedPreferences.getString("userpsw","");
     }




}
