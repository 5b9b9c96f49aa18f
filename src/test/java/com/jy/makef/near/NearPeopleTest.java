package com.jy.makef.near;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Near.view.NearPeopleFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** C1 nearby people and C2 their filter. */
public class NearPeopleTest extends NearBase {

    /** C1: standing where 李梦瑶 is, she heads the list at 0 km; the others follow by distance. */
    @Test
    public void nearbyPeopleByDistance() {
        at("23.129", "113.2668", "广东省", "广州市", "越秀区");
        MainActivity main = main("13800000002");
        NearPeopleFragment people = nearTab(main, 0, NearPeopleFragment.class);
        RecyclerView list = people.getView().findViewById(R.id.listview);
        waitUntil("nearby people", () -> count(list) > 0);
        assertEquals(7, count(list));
        View first = row(list, 0);
        assertEquals("李梦瑶", text(first, R.id.tv_name));
        assertEquals("0.0km  ·  在线", text(first, R.id.tv_online));
        assertEquals("幼儿教师·广东省广州市越秀区", text(first, R.id.tv_intro));
        // Shenzhen users come last: about 100 km away.
        String last = text(row(list, 6), R.id.tv_online);
        double km = Double.parseDouble(last.substring(0, last.indexOf("km")));
        assertEquals(true, km > 90 && km < 120);
        assertEquals(View.GONE, people.getView().findViewById(R.id.rl_pic).getVisibility());
    }
}
