package com.jy.makef.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.makef.AppTestBase;
import com.jy.makef.MainActivity;
import com.jy.makef.R;

import org.junit.Test;

public class ProbeTest extends AppTestBase {
    @Test
    public void probe() {
        loginAs("13800000002");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ll_page4);
        idleFor(100);
        View mine = main.getSupportFragmentManager().findFragmentByTag("MINE").getView();
        RecyclerView rv = mine.findViewById(R.id.listview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        idleFor(2000);
        System.out.println("ITEMS " + rv.getAdapter().getItemCount() + " " + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("CHILD " + rv.getChildAt(i));
    }
}
