/*
 * Serializable profile aggregate that combines a user's info, album, position, gifts, VIP data,
 * feature lists and latest post. It also carries viewer-relative flags such as friendship, follow
 * and online state, and a distance. Its static dealDetail builds a slash-separated summary line
 * from the address, distance, education and meeting features.
 */
package com.jy.makef.bean;

import android.text.TextUtils;

import com.jy.makef.professionalwork.Mine.bean.ActiveBean;
import com.jy.makef.professionalwork.Mine.bean.FeatureBean;
import com.jy.makef.professionalwork.Mine.bean.GiftBean;
import com.jy.makef.professionalwork.Mine.bean.MineVipBean;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    public List<AlbumBean> userAlbumList;
    public PositionBean userPosition;

    public UserInfro userInfo;
    public List<GiftBean> giftInfoList;
    public MineVipBean vipInfo;
    public VipBean userVip;

    public List<FeatureBean> meetingList;
    public List<FeatureBean> socialList;
    public boolean friends; // 是否好友
    public boolean focusState; // 是否关注
    public int onlineState; // 是否在线
    public boolean hasLook; // 是否已查看
    public boolean wxLookState; // 是否已查看微信
    public double distance; // 距离
    public ActiveBean releaseNews; // Dynamic实体
    public List<Image> releaseNewsImgList; // 动态图片

    /**
     * Builds the summary line by appending each present segment followed by "/", then dropping the
     * final separator.
     */
    public static final String dealDetail(User item){
        StringBuffer sb = new StringBuffer();
        String end = "/";
        // A null user yields an empty string. Otherwise the distance is always appended, so the
        // result is never empty.
        if (item == null) {
            return "";
        }
        PositionBean pb = item.userPosition;
        // A missing position or an empty address skips the segment entirely, so no empty "//"
        // appears.
        if (pb != null && !TextUtils.isEmpty(pb.addr)) {
            sb.append(pb.addr);
            sb.append(end);
        }
        // Always appended, because Java formats the double directly: 3.5 gives "3.5km" and 0 gives
        // "0.0km".
        sb.append(item.distance + "km");
        sb.append(end);
        UserInfro ui = item.userInfo;
        if (ui != null && !TextUtils.isEmpty(ui.education)) {
            sb.append(item.userInfo.education + end);
        }
        List<FeatureBean> list = item.meetingList;
        if (list != null && list.size() > 0) {
            for (int m = 0; m < item.meetingList.size(); m++) {
                FeatureBean ft = item.meetingList.get(m);
                // Null entries are skipped, and each feature name gets its own trailing separator.
                if (ft != null) {
                    sb.append(ft.featureName);
                    sb.append(end);
                }
            }
        }
        String detail = sb.toString();
        if (!TextUtils.isEmpty(detail)) {
            // Every segment ends with "/", so exactly one character is cut: "Park/3.5km/Hiking/"
            // becomes "Park/3.5km/Hiking".
            if (detail.endsWith(end)) {
                return detail.substring(0, detail.length() - 1);
            }
        }
        return sb.toString();
    }
}
