/*
 * Resolves region codes and builds picker data from the bundled pca-code.json, a tree of CityBean
 * entries nested province, city and area through their children lists. Every public method loads
 * and parses the whole file again through GetJsonDataUtil and GsonUtils, so no state is kept
 * between calls. getProvice, getCity and getArea return name lists whose indexes line up level by
 * level, and getAddressCode maps such an index triple back to an area code.
 */
package com.jy.makef.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jy.makef.MyApplication;
import com.jy.makef.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class AddressUtils {

    public static final String getAddress(String code) {
        // An empty or null code returns "" before the file is read.
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String json = GetJsonDataUtil.getJson(MyApplication.getInstance(), "pca-code.json");
        List<CityBean> list = GsonUtils.getInstants().GsonArray(json, new TypeToken<List<CityBean>>() {
        }.getType());
        // Depth-first search: a province is tested before its cities and a city before its areas,
        // so the first entry in file order whose code matches wins, and the result joins the names
        // along its path with no separator, e.g. a city match gives the province name followed by
        // the city name.
        for (int i = 0; i < list.size(); i++) {
            CityBean province = list.get(i);
            if (code.equals(province.code)) {
                return province.name;
            }
            List<CityBean> cities = province.children;
            if (cities != null && cities.size() > 0) {
                for (int j = 0; j < cities.size(); j++) {
                    CityBean city = cities.get(j);
                    if (code.equals(city.code)) {
                        return province.name + city.name;

                    }
                    List<CityBean> areas = city.children;
                    if (areas != null && areas.size() > 0) {
                        for (int k = 0; k < areas.size(); k++) {
                            CityBean area = areas.get(k);
                            if (code.equals(area.code)) {
                                return province.name + city.name + area.name;
                            }
                        }
                    }
                }
            }
        }
        // When nothing matches, the code itself comes back, so callers can still display
        // something.
        return code;
    }

    public static String getAddressCode(int provinceIndex, int cityIndex, int areaIndex) {
        String json = GetJsonDataUtil.getJson(MyApplication.getInstance(), "pca-code.json");
        List<CityBean> list = GsonUtils.getInstants().GsonArray(json, new TypeToken<List<CityBean>>() {
        }.getType());
        // Expects indexes taken from the getProvice, getCity and getArea lists; an out-of-range
        // index makes List.get throw IndexOutOfBoundsException, and a null children list at either
        // level throws NullPointerException.
        return list.get(provinceIndex).children.get(cityIndex).children.get(areaIndex).code;
    }

    public static List<String> getProvice() {
        String json = GetJsonDataUtil.getJson(MyApplication.getInstance(), "pca-code.json");
        List<CityBean> list = GsonUtils.getInstants().GsonArray(json, new TypeToken<List<CityBean>>() {
        }.getType());
        List<String> pros = new ArrayList<>();
        // Province names in file order; position i here matches position i in the outer lists of
        // getCity and getArea.
        for (int i = 0; i < list.size(); i++) {
            pros.add(list.get(i).name);
        }
        return pros;
    }

    //省市
    public static final List<List<String>> getCity() {
        // Builds one inner list of city names per province, in the same order as getProvice; every
        // province needs a non-null children list or the loop throws.
        String json = GetJsonDataUtil.getJson(MyApplication.getInstance(), "pca-code.json");
        List<CityBean> list = GsonUtils.getInstants().GsonArray(json, new TypeToken<List<CityBean>>() {
        }.getType());
        List<List<String>> city = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<String> citys = new ArrayList<>();
            List<String> areas = new ArrayList<>();
            for (int j = 0; j < list.get(i).children.size(); j++) {
                citys.add(list.get(i).children.get(j).name);
            }
            city.add(citys);
        }
        return city;
    }

    //省市区
    public static List<List<List<String>>> getArea() {
        String json = GetJsonDataUtil.getJson(MyApplication.getInstance(), "pca-code.json");
        List<CityBean> list = GsonUtils.getInstants().GsonArray(json, new TypeToken<List<CityBean>>() {
        }.getType());
        List<List<List<String>>> areas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<List<String>> provinceAreas = new ArrayList<>();
            for (int j = 0; j < list.get(i).children.size(); j++) {
                List<String> cityAreas = new ArrayList<>();
                List<CityBean> bean = new ArrayList<>();
                // A city without areas still gets one entry, the name of a new CityBean, so each
                // city keeps a slot and the [province][city] indexes stay aligned with getCity.
                if (list.get(i).children.get(j).children == null || list.get(i).children.get(j).children.size() == 0) {
                    CityBean bean1 = new CityBean();
                    cityAreas.add(bean1.name);
                } else {
                    bean = list.get(i).children.get(j).children;
                    List<String> strings = new ArrayList<>();
                    for (int k = 0; k < bean.size(); k++) {
                        strings.add(bean.get(k).name);
                    }
                    cityAreas.addAll(strings);
                }
                provinceAreas.add(cityAreas);
            }
            areas.add(provinceAreas);
        }
        return areas;
    }

    private static final String getCityCode(String msg, List<CityBean> list) {
        return "";
    }
}
