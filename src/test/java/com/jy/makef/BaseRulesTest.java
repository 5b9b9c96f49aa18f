package com.jy.makef;

import android.view.View;

import com.jy.makef.base.view.adapter.BaseViewHolder;
import com.jy.makef.bean.PositionBean;
import com.jy.makef.bean.User;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.http.IGsonFactory;
import com.jy.makef.http.XService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.annotation.Annotation;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Rules of the base classes, network and beans that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Test
    public void answersAndBeansConvert() throws Exception {
        // a JSON null in a boolean field reads as false
        assertFalse(XService.getInstance().new BooleanNullAdapter().fromJson("null"));
        // the response converter hands back the parsed answer
        Object user = IGsonFactory.create(false).responseBodyConverter(UserInfro.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), "{\"nickname\":\"小雨\"}"));
        assertEquals("小雨", ((UserInfro) user).nickname);
        // a user with a position can be passed between screens
        User withPosition = new User();
        withPosition.userPosition = new PositionBean();
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(withPosition);
    }

    @Test
    public void amountsRoundWhateverThePhoneLanguage() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            View row = new View(RuntimeEnvironment.getApplication());
            assertEquals(2.5, new BaseViewHolder(row, RuntimeEnvironment.getApplication()).formatDouble(2.499), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
